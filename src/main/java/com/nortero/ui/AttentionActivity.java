/*
 * Lists followed goods from the content provider through a CursorLoader. Each row's content column
 * holds a product's json, which is parsed back into a GoodsItem and given to the adapter. The
 * follow button deletes that goods_id from the provider without touching the adapter, so the list
 * changes only when the loader delivers a new cursor. Tapping a row opens GoodsDetailsActivity
 * with the id, url and raw json.
 */
package com.nortero.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortero.R;
import com.nortero.adapter.ListViewAdapter;
import com.nortero.bean.GoodsItem;
import com.nortero.db.MyContentProvider;
import com.nortero.utils.BeanUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注: 列出在商品详情中收藏的商品, 点关注按钮取消收藏, 点一行打开商品详情.
 */
public class AttentionActivity extends FragmentActivity {

	ListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		((TextView) findViewById(R.id.title)).setText(R.string.my_attention);
		findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.list_view);
		// Shown in place of the list while the adapter has no rows.
		listView.setEmptyView(findViewById(R.id.no_attention));
		adapter = new ListViewAdapter(this);
		adapter.setType(ListViewAdapter.EM_TYPE_ATTENATION);
		adapter.setListener(new ListViewAdapter.OnClickItemListener() {
			@Override
			public void onClick(int position) {
				GoodsItem item = (GoodsItem) adapter.getItem(position);
				getContentResolver().delete(MyContentProvider.ANKO_ATTENTION_URI, "goods_id=?",
						new String[] { item.getId() });
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoodsItem item = (GoodsItem) adapter.getItem(position);
				Intent intent = new Intent(AttentionActivity.this, GoodsDetailsActivity.class);
				intent.putExtra("goods_id", item.getId());
				intent.putExtra("url", item.getUrl());
				intent.putExtra("content", item.getContent());
				startActivity(intent);
			}
		});
		initCursorLoader();
	}

	void initCursorLoader() {
		// Loader id 1. initLoader reuses an existing loader across configuration changes instead
		// of querying again.
		getSupportLoaderManager().initLoader(1, null, new LoaderManager.LoaderCallbacks<Cursor>() {
			@Override
			public Loader<Cursor> onCreateLoader(int id, Bundle args) {
				// Null projection, selection and sort order: every column of every row, in the
				// provider's default order.
				return new CursorLoader(AttentionActivity.this, MyContentProvider.ANKO_ATTENTION_URI,
						null, null, null, null);
			}

			@Override
			public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
				if (data != null) {
					List<GoodsItem> items = new ArrayList<GoodsItem>();
					int column_id = data.getColumnIndex("content");
					// On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is
					// skipped and the adapter gets an empty list.
					data.moveToFirst();
					while (!data.isAfterLast()) {
						try {
							items.add(BeanUtils.getGoodsItemFromJSON(new JSONObject(data.getString(column_id))));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						data.moveToNext();
					}
					adapter.changeData(items);
				}
			}

			@Override
			public void onLoaderReset(Loader<Cursor> loader) {
			}
		});
	}
}
