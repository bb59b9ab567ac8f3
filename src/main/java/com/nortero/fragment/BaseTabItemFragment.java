/*
 * Shows a bare ListView filled with 100 generated GoodsItems; no network or provider is involved.
 */
package com.nortero.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nortero.adapter.ListViewAdapter;
import com.nortero.bean.GoodsItem;

import java.util.ArrayList;
import java.util.List;

public class BaseTabItemFragment extends Fragment{
	
	ListViewAdapter adapter;
	ListView listView;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		initData();
		
		return listView;
	}
	
	void initData(){
		adapter = new ListViewAdapter(getActivity(), getTestItems());
		listView.setAdapter(adapter);
	}
	
	List<GoodsItem> getTestItems(){
		List<GoodsItem> items = new ArrayList<GoodsItem>();
		for(int i=0; i< 100; ++i){
			GoodsItem item = new GoodsItem();
			// Every fourth item, at i = 0, 4, 8 and so on, gets type 1 and the rest get type 0, so
			// both row types appear in the list.
			item.setType(i%4==0?1:0);
			item.setIcon("");
			item.setTitle("流行");
			item.setPrice("9.9");
			item.setOriginalPrice("100");
			item.setSalesVolume("500");
			items.add(item);
		}
		return items;
	}
}
