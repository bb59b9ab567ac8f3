/*
 * Carries six string fields for one entry: an id, the hotwords text, a search count, a search
 * type, a goods id and a goods icon. Every field, including the count, is kept as a String, so a
 * caller that needs a number must parse it. The no-argument constructor leaves all six fields null
 * until the setters fill them.
 */
package com.nortero.bean;

public class HotkeyItem {

	String id;
	String hotwords;
	String searchcount;
	String searchtype;
	String goodsid;
	String goodsicon;

	public HotkeyItem(String id, String hotwords, String searchcount,
			String searchtype, String goodsid, String goodsicon) {
		this.id = id;
		this.hotwords = hotwords;
		this.searchcount = searchcount;
		this.searchtype = searchtype;
		this.goodsid = goodsid;
		this.goodsicon = goodsicon;
	}
	
	public HotkeyItem() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHotwords() {
		return hotwords;
	}

	public void setHotwords(String hotwords) {
		this.hotwords = hotwords;
	}

	public String getSearchcount() {
		return searchcount;
	}

	public void setSearchcount(String searchcount) {
		this.searchcount = searchcount;
	}

	public String getSearchtype() {
		return searchtype;
	}

	public void setSearchtype(String searchtype) {
		this.searchtype = searchtype;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getGoodsicon() {
		return goodsicon;
	}

	public void setGoodsicon(String goodsicon) {
		this.goodsicon = goodsicon;
	}



}
