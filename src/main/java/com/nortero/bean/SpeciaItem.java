/*
 * Holds one special event, fixed at construction. SpecialAdapter shows getSpecialname() as its
 * label.
 */
package com.nortero.bean;

/**
 * 一个专场.
 */
public class SpeciaItem {

	String id;
	String cover;
	String specialname;

	public SpeciaItem(String id, String cover, String specialname) {
		this.id = id;
		this.cover = cover;
		this.specialname = specialname;
	}

	public String getId() {
		return id;
	}

	public String getSpecialname() {
		return specialname;
	}
}
