/*
 * Feeds a grid of categories. setdata swaps in a list and notifies observers. getView inflates or
 * reuses an item_category view, sets the name, and asks the shared ImageLoader to fetch the image
 * with the default icon options.
 */
package com.nortero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortero.R;
import com.nortero.bean.CategoryItem;
import com.nortero.utils.Utils;

import java.util.List;

/**
 * 分类网格的适配器, 每个分类显示图片和名称.
 */
public class CategoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CategoryItem> items;
	protected DisplayImageOptions options = Utils.getDefultIconDisplayImageOptions();

	public CategoryAdapter(Context mContext) {
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later edits to it show up on the next redraw.
	 * Passing null makes the grid empty.
	 */
	public void setdata(List<CategoryItem> items) {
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
		// The position doubles as the id, so ids are not stable across setdata calls.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A recycled view keeps its layout; only the text and the image are bound again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_category, parent, false);
		}
		CategoryItem item = items.get(pos);
		((TextView) convertView.findViewById(R.id.category_name)).setText(item.getCatname());
		ImageLoader.getInstance().displayImage(item.getImage(),
				(ImageView) convertView.findViewById(R.id.image), options);
		return convertView;
	}
}
