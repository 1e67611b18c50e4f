package com.talvetix.tortoise.shop.model;

import com.talvetix.tortoise.common.model.CartItem;
import com.talvetix.tortoise.common.model.PaymentBean;
import java.util.List;

public class ConfirmOrderRespBean {

	private List<CartItem> goodsList;
	private double weight;
	private double sum;
	private double reduce;
	private double proReduce;
	private double finalSum;
	private List<Address> addressList;
	private List<PaymentBean> paymentList;

	public void setGoodsList(List<CartItem> goodsList) {
		this.goodsList = goodsList;
	}

	public List<CartItem> getGoods() {
		return goodsList;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}

	public void setReduce(double reduce) {
		this.reduce = reduce;
	}

	public void setProReduce(double proReduce) {
		this.proReduce = proReduce;
	}

	public void setFinalSum(double finalSum) {
		this.finalSum = finalSum;
	}

	public double getTotalPrice() {
		return finalSum;
	}

	public void setAddressList(List<Address> addressList) {
		this.addressList = addressList;
	}

	public List<Address> getAddresses() {
		return addressList;
	}

	public void setPaymentList(List<PaymentBean> paymentList) {
		this.paymentList = paymentList;
	}

	public List<PaymentBean> getPayments() {
		return paymentList;
	}
}
