/*
 * Shows special events as text labels. setdata replaces the list and notifies observers, and
 * getCount treats a null list as empty. getView fills a reused or newly inflated item_text view
 * with the event name.
 */
package com.nortero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortero.R;
import com.nortero.bean.SpeciaItem;

import java.util.List;

/**
 * 热门标签(专场)的适配器, 每个专场一个文字标签.
 */
public class SpecialAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<SpeciaItem> items;

	public SpecialAdapter(Context mContext) {
		mInflater = LayoutInflater.from(mContext);
	}

	public void setdata(List<SpeciaItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null == items ? 0 : items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are positions, so they change whenever the list is replaced.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Inflating against the parent with attachToRoot false gives the view the parent's layout
		// params without adding it; the caller adds it.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_text, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(items.get(pos).getSpecialname());
		return convertView;
	}
}
