/*
 * Pairs a product with a Channel value: getStatus returns the Channel given to setResult, and
 * getGoods returns the GoodsBean given to setGoods.
 */
package com.talvetix.tortoise.shop.model;

import com.talvetix.tortoise.common.model.Channel;

public class ProductDetailBean {

	private Channel result;
	private GoodsBean goods;

	public void setResult(Channel result) {
		this.result = result;
	}

	public Channel getStatus() {
		return result;
	}

	public GoodsBean getGoods() {
		return goods;
	}

	public void setGoods(GoodsBean goods) {
		this.goods = goods;
	}
}
