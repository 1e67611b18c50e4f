/*
 * Holds one order as a flat set of values, almost all kept as the strings they were set with,
 * including amounts, freight and times, so any arithmetic or date handling happens in the caller.
 * Most fields have only a setter, and the few that are read back go through getters with their own
 * names. OrderDetail and OrderSummaryBean extend it and reach the id through getOrderId.
 */
package com.talvetix.tortoise.shop.model;

import com.talvetix.tortoise.common.model.CartItem;
import java.util.List;

public class Order {

	/**
	 * Read back only through getOrderId; OrderDetail keeps a separate orderId field that this
	 * getter does not see.
	 */
	private String id;
	private String orderNo;
	private String userId;
	/**
	 * The only numeric field besides the list. OrderDetail adds a setPayType(String) overload that
	 * stores text in its own field and leaves this int untouched.
	 */
	private int payType;
	private String distribution;
	private String status;
	private String payStatus;
	private String distributionStatus;
	private String acceptName;
	private String country;
	private String province;
	private String city;
	private String area;
	private String address;
	private String mobile;
	/**
	 * Money values are strings, so an empty or non-numeric value passes through unchecked until a
	 * caller parses it.
	 */
	private String realAmount;
	private String payableFreight;
	private String realFreight;
	private String payTime;
	private String sendTime;
	private String createTime;
	private String completionTime;
	private String invoice;
	private String postscript;
	private String note;
	private String ifDel;
	private String insured;
	private String payFee;
	private String invoiceTitle;
	private String taxes;
	private String promotions;
	private String orderAmount;
	private String discount;
	private String prop;
	private String acceptTime;
	private String exp;
	private String point;
	private String type;
	private String tradeNo;
	private String takeself;
	private String checkcode;
	private String activeId;
	private String sellerId;
	private String isCheckout;
	/**
	 * The order's line items, stored and returned as the same list reference; getItems gives null
	 * when no setter has run.
	 */
	private List<CartItem> orderGoods;

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setDistributionStatus(String distributionStatus) {
		this.distributionStatus = distributionStatus;
	}

	public void setAcceptName(String acceptName) {
		this.acceptName = acceptName;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setRealAmount(String realAmount) {
		this.realAmount = realAmount;
	}

	public void setPayableFreight(String payableFreight) {
		this.payableFreight = payableFreight;
	}

	public void setRealFreight(String realFreight) {
		this.realFreight = realFreight;
	}

	/**
	 * Returns realFreight, not payableFreight; the two are set independently and never compared
	 * here.
	 */
	public String getFee() {
		return realFreight;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returns createTime as the raw string it was given, with no parsing or formatting.
	 */
	public String getTime() {
		return createTime;
	}

	public void setCompletionTime(String completionTime) {
		this.completionTime = completionTime;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setIfDel(String ifDel) {
		this.ifDel = ifDel;
	}

	public void setInsured(String insured) {
		this.insured = insured;
	}

	public void setPayFee(String payFee) {
		this.payFee = payFee;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public void setTaxes(String taxes) {
		this.taxes = taxes;
	}

	public void setPromotions(String promotions) {
		this.promotions = promotions;
	}

	/**
	 * Returns the promotions value under another name.
	 */
	public String getRedPaper() {
		return promotions;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	/**
	 * Reads orderAmount only; realAmount and discount have no getter, so the total read from this
	 * bean is orderAmount exactly as it was set.
	 */
	public String getTotal() {
		return orderAmount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setProp(String prop) {
		this.prop = prop;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	/**
	 * Returns the point value as a string.
	 */
	public String getScore() {
		return point;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setTakeself(String takeself) {
		this.takeself = takeself;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public void setIsCheckout(String isCheckout) {
		this.isCheckout = isCheckout;
	}

	public void setOrderGoods(List<CartItem> orderGoods) {
		this.orderGoods = orderGoods;
	}

	/**
	 * Same reference that setOrderGoods stored, so edits made through it change this order's list.
	 */
	public List<CartItem> getItems() {
		return orderGoods;
	}
}
