/*
 * Shows a list of suggestion strings, one TextView row each, and reuses recycled rows through a
 * ViewHolder held in the view tag. setdata swaps the list and triggers a redraw; until it is
 * called, getCount reports zero rows.
 */
package com.nortero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortero.R;

import java.util.List;

public class SearchSuggestKeyAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> mListKeys;
	
	public SearchSuggestKeyAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setdata(List<String> mListKeys){
		this.mListKeys = mListKeys;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return null == mListKeys ? 0 : mListKeys.size();
	}

	@Override
	public Object getItem(int pos) {
		// Only reached for positions below getCount, which is zero while no list is set.
		return mListKeys.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.item_search_key, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.item_searchkey_key);
			convertView.setTag(holder);
		}
		// Set on every call, so a recycled row shows the string for its new position.
		holder.textView.setText((String) getItem(pos));
		return convertView;
	}
	
	class ViewHolder {
		TextView textView;
	}
}
