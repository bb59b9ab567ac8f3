package com.nortero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortero.R;

import java.util.List;

/**
 * 热词和搜索历史的适配器, 每个词一个文字标签.
 */
public class TextLinearoutAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> mListKeys;

	public TextLinearoutAdapter(Context mContext) {
		mInflater = LayoutInflater.from(mContext);
	}

	public void setdata(List<String> mListKeys) {
		this.mListKeys = mListKeys;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null == mListKeys ? 0 : mListKeys.size();
	}

	@Override
	public Object getItem(int pos) {
		return mListKeys.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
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
