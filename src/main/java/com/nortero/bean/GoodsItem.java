/*
 * Holds one product for lists and details. The full constructor fills every field except type. The
 * no-arg constructor leaves strings null and numbers 0 for the setters to fill. content keeps the
 * raw json so AttentionActivity can rebuild the item from a stored row.
 */
package com.nortero.bean;

/**
 * 一件商品. content保存服务器返回的原始json, source为0(淘宝)或1(天猫), type决定列表行的样式.
 */
public class GoodsItem {

	String id;
	String icon;
	String title;
	String price;
	String originalPrice;
	String salesVolume;
	String url;
	String content;
	/**
	 * Only the full constructor sets this; there is no setter.
	 */
	int source;
	/**
	 * Neither constructor sets this, so it stays 0 until setType is called.
	 */
	int type;

	public GoodsItem() {

	}

	public GoodsItem(String id, String icon, String title, String price, String originalPrice,
			String salesVolume, String url, String content, int source) {
		this.id = id;
		this.icon = icon;
		this.title = title;
		this.price = price;
		this.originalPrice = originalPrice;
		this.salesVolume = salesVolume;
		this.url = url;
		this.content = content;
		this.source = source;
	}

	public String getId() {
		return id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getSalesVolume() {
		return salesVolume;
	}

	public void setSalesVolume(String salesVolume) {
		this.salesVolume = salesVolume;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public int getSource() {
		return source;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
