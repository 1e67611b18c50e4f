/*
 * Holds a settled cart: the item list plus five amounts set as doubles. Only the list and finalSum
 * come back out, through getGoods and getTotalPrice.
 */
package com.talvetix.tortoise.shop.model;

import com.talvetix.tortoise.common.model.CartItem;
import java.util.List;

public class SettleOrderRespBean {

	private List<CartItem> goodsList;
	private double weight;
	private double sum;
	private double reduce;
	private double proReduce;
	private double finalSum;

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

	/**
	 * Returns finalSum as it was set; nothing here derives it from sum, reduce or proReduce.
	 */
	public double getTotalPrice() {
		return finalSum;
	}
}
