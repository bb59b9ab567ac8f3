/*
 * Holds one category as the grid shows it, fixed at construction. CategoryAdapter reads
 * getCatname() for the label and getImage() for the picture.
 */
package com.nortero.bean;

/**
 * 一个商品分类.
 */
public class CategoryItem {

	String id;
	String catname;
	String image;

	public CategoryItem(String id, String catname, String image) {
		this.id = id;
		this.catname = catname;
		this.image = image;
	}

	public String getId() {
		return id;
	}

	public String getCatname() {
		return catname;
	}

	public String getImage() {
		return image;
	}
}
