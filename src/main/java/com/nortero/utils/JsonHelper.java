/*
 * Turns one goods element into a GoodsItem through setters, returning null for a null element.
 * img, title, price, discount and url must all be present, or JSONException is thrown.
 */
package com.nortero.utils;

import com.nortero.bean.GoodsItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装服务器请求数据解析的过程
 * 
 * 
 */
public class JsonHelper {


	public static GoodsItem getGoodsFromJson(JSONObject json) throws JSONException {
		GoodsItem goods = null;
		if(json == null){
			return goods;
		}
		goods = new GoodsItem();
		goods.setIcon(json.getString("img"));
		goods.setTitle(json.getString("title"));
		goods.setPrice(json.getString("price"));
		goods.setOriginalPrice(json.getString("price"));
		goods.setSalesVolume(json.getString("discount"));
		goods.setUrl(json.getString("url"));
		return goods;
	}
}
