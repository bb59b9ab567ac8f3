/*
 * Takes its data, count and getItem from SearchSuggestKeyAdapter and overrides only getView, so
 * each word shows as an item_text label.
 */
package com.nortero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortero.R;

/**
 * 热词和搜索历史的适配器: 数据与搜索提示相同, 每个词显示成一个文字标签.
 */
public class TextLinearoutAdapter extends SearchSuggestKeyAdapter {

	private LayoutInflater mInflater;

	public TextLinearoutAdapter(Context mContext) {
		super(mContext);
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_text, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text)).setText((String) getItem(pos));
		return convertView;
	}
}
