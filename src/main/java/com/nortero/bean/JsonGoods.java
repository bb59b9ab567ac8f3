/*
 * Pairs an int id with a string content and builds such pairs from database cursor rows. The
 * nested Reader looks up the column indices once, so one Reader can convert many rows of the same
 * cursor in turn.
 */
package com.nortero.bean;

import android.database.Cursor;

public class JsonGoods {

	int id;
	String content;
	
	
	public JsonGoods(int id, String content) {
		this.id = id;
		this.content = content;
	}

	public JsonGoods() {

	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public static class Reader {
		private final int mIdColumnId;

		private final int mContentColumnId;

		/**
		 * getColumnIndexOrThrow fails here when the cursor has no "id" column or no "content"
		 * column.
		 */
		public Reader(Cursor c) {
			mIdColumnId = c.getColumnIndexOrThrow("id");
			mContentColumnId = c.getColumnIndexOrThrow("content");
		}

		/**
		 * Copies the id and content of the cursor's current row.
		 */
		public JsonGoods reader(Cursor cursor) {
			JsonGoods info = new JsonGoods();
			info.setId(cursor.getInt(mIdColumnId));
			info.setContent(cursor.getString(mContentColumnId));
			return info;
		}
	}
}
