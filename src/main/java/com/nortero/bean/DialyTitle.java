/*
 * Holds three text values, banner, showdate and desc, which are set through the constructor or the
 * setters and read back through the getters, with no parsing or checking.
 */
package com.nortero.bean;

public class DialyTitle {

	String banner;

	String showdate;

	String desc;


	public DialyTitle() {
	
	}

	public DialyTitle(String banner, String showdate, String desc) {
		this.banner = banner;
		this.showdate = showdate;
		this.desc = desc;
	}

	
	
	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getShowdate() {
		return showdate;
	}

	public void setShowdate(String showdate) {
		this.showdate = showdate;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	
	
}
