/*
 * Carries one banner ad. Every field is set once by the constructor and afterwards only read
 * through getters. AdView shows getIcon() and passes the whole item to its click listener.
 */
package com.nortero.bean;

/**
 * 一条轮播广告. type为0打开商品, 1打开专场, 2在应用内打开网页, 3用浏览器打开linkto.
 */
public class AdsItem {

	String id;
	String icon;
	int type;
	String linkto;
	String name;
	String url;
	String originalPrice;
	String content;

	public AdsItem(String id, String icon, int type, String linkto, String name, String url,
			String originalPrice, String content) {
		this.id = id;
		this.icon = icon;
		this.type = type;
		this.linkto = linkto;
		this.name = name;
		this.url = url;
		this.originalPrice = originalPrice;
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public String getIcon() {
		return icon;
	}

	public int getType() {
		return type;
	}

	public String getLinkto() {
		return linkto;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
