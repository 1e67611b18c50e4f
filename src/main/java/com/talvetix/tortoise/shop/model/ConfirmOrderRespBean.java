/*
 * Extends the settle answer with the address and payment lists for checkout. Each getter returns
 * the same list reference its setter stored, or null before that setter runs.
 */
package com.talvetix.tortoise.shop.model;

import com.talvetix.tortoise.common.model.PaymentBean;
import java.util.List;

/** The settle answer plus the addresses and payments that checkout offers. */
public class ConfirmOrderRespBean extends SettleOrderRespBean {

	private List<Address> addressList;
	private List<PaymentBean> paymentList;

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
