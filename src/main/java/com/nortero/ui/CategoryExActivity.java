/*
 * Shows a grid of categories and a row of tags, and opens GoodsListActivity when either is tapped.
 * Data arrives in two steps. A network request stores the raw JSON response in MyContentProvider.
 * A CursorLoader on the same URI then reads it back, parses it into beans and hands them to the
 * adapter. The category and tag pipelines are separate and identical in shape. They use different
 * URIs, loader ids and JSON shapes: an array for categories, an object for tags.
 */
package com.nortero.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nortero.R;
import com.nortero.adapter.CategoryAdapter;
import com.nortero.adapter.SpecialAdapter;
import com.nortero.bean.CategoryItem;
import com.nortero.bean.SpeciaItem;
import com.nortero.commonview.AutoWrapLinearLayout;
import com.nortero.db.MyContentProvider;
import com.nortero.utils.BeanUtils;
import com.nortero.utils.CommonMethod;
import com.nortero.utils.ResponseCodeValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryExActivity extends FragmentActivity {

	GridView gridview;
	AutoWrapLinearLayout populartags;

	CategoryAdapter categoryAdapter;
	SpecialAdapter popularTagsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_ex);
		initView();
		initData();

	}

	/**
	 * Wires both adapters to their views before initData runs, so loader callbacks always find an
	 * adapter to fill.
	 */
	void initView() {

		categoryAdapter = new CategoryAdapter(this);
		gridview = (GridView) findViewById(R.id.category);
		gridview.setAdapter(categoryAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// A category tap sends type 1, which GoodsListActivity maps to a catid query.
				CategoryItem item = (CategoryItem) categoryAdapter.getItem(position);
				Intent intent = new Intent(CategoryExActivity.this,GoodsListActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("id", item.getId());
				intent.putExtra("title", item.getCatname());
				startActivity(intent);
			}
		});
		((TextView) findViewById(R.id.title)).setText("分类");
		// The header's right button is shown here and routed through the shared listener, which
		// opens search.
		findViewById(R.id.right_button).setVisibility(View.VISIBLE);

		populartags = (AutoWrapLinearLayout) findViewById(R.id.popular_tags);
		popularTagsAdapter = new SpecialAdapter(this);
		populartags.setAdapter(popularTagsAdapter);
		populartags.setMyOnClickItemListener(new AutoWrapLinearLayout.OnClickListener() {
			
			@Override
			public void onClick(int position) {
				// A tag tap sends type 0. GoodsListActivity treats any type other than 1 as a
				// special id (sid) query.
				SpeciaItem item = (SpeciaItem)popularTagsAdapter.getItem(position);
				Intent intent = new Intent(CategoryExActivity.this,GoodsListActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("id", item.getId());
				intent.putExtra("title", item.getSpecialname());
				startActivity(intent);
			}
		});
		findViewById(R.id.back_image).setOnClickListener(listener);
		findViewById(R.id.right_button).setOnClickListener(listener);
	}

	/**
	 * The loaders start before the network calls, so rows already stored from an earlier run can
	 * show first. Fresh responses reach the screen only by being written to the provider.
	 */
	void initData() {
		initCursorLoader();
		getCategoryList();
		getTagList();

	}
	void initCursorLoader() {
		// Loader id 1 reads the stored tag responses. Id 2 below reads categories, so the two ids
		// must stay distinct within this activity.
		getSupportLoaderManager().initLoader(1, null,
				new LoaderManager.LoaderCallbacks<Cursor>() {

					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {
						return new CursorLoader(
								CategoryExActivity.this,
								MyContentProvider.ANKO_GOODS_TAG_URI, null,
								null, null, null);
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader,
							Cursor data) {
						// Each cursor row holds one whole JSON response in its content column, and
						// the items from all rows are joined. A row that fails to parse is logged
						// and skipped, so one bad row does not blank the list.
						if (null != data) {
							List<SpeciaItem> items = new ArrayList<SpeciaItem>();
							int column_id = data.getColumnIndex("content");
							// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop
							// is skipped and the adapter receives an empty list.
							data.moveToFirst();
							while (!data.isAfterLast()) {
								String content = data.getString(column_id);
								try {
									List<SpeciaItem> temp = BeanUtils
											.parseJsonSpecial2List(new JSONObject(
													content));
									if (null != temp && temp.size() > 0) {
										items.addAll(temp);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								data.moveToNext();
							}
							popularTagsAdapter.setdata(items);
						}
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {
					}
				});

		// Reads categories the same way as the tags above, except that each row is parsed as a
		// JSONArray rather than a JSONObject.
		getSupportLoaderManager().initLoader(2, null,
				new LoaderManager.LoaderCallbacks<Cursor>() {

					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {
						return new CursorLoader(
								CategoryExActivity.this,
								MyContentProvider.ANKO_CATEGORY_URI, null,
								null, null, null);
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader,
							Cursor data) {
						if (null != data) {
							List<CategoryItem> items = new ArrayList<CategoryItem>();
							int column_id = data.getColumnIndex("content");
							data.moveToFirst();
							while (!data.isAfterLast()) {
								String content = data.getString(column_id);
								try {
									List<CategoryItem> temp = BeanUtils
											.parseJsonCategory2List(new JSONArray(
													content));
									if (null != temp && temp.size() > 0) {
										items.addAll(temp);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								data.moveToNext();
							}
							categoryAdapter.setdata(items);
						}
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {
					}
				});
	}

	/**
	 * Fetches the tag list and caches the response. Nothing is shown from here; display happens
	 * through loader 1.
	 */
	protected void getTagList() {
		RequestParams params = new RequestParams();
			params.put("m", "special");
			params.put("c", "index");
			params.put("a", "speciallist");

		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://api.example/index.php", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Only a status equal to the success constant is stored. Any other status
						// leaves the previous cached row in place.
						if (ResponseCodeValue.CODE_SUCCESS_INT == statusCode) {
							ContentResolver resolver = getContentResolver();
							ContentValues values = new ContentValues();
							values.put("content", response.toString());
							// Deleting before inserting keeps a single cached response under this
							// URI. Without it the loader would join old and new rows and show
							// duplicate tags.
							resolver.delete(
									MyContentProvider.ANKO_GOODS_TAG_URI, null,
									null);
							resolver.insert(
									MyContentProvider.ANKO_GOODS_TAG_URI,
									values);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						throwable.printStackTrace();
					}
				});
	}

	/**
	 * Same flow as getTagList, but it expects a JSON array and stores it under the category URI
	 * for loader 2.
	 */
	protected void getCategoryList() {
		RequestParams params = new RequestParams();
			params.put("m", "content");
			params.put("c", "index");
			params.put("a", "getcategorys");

		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://api.example/index.php", params,
				new JsonHttpResponseHandler() {
					// On failure only the default handling runs, so the cached categories stay on
					// screen.
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONArray response) {
						if (ResponseCodeValue.CODE_SUCCESS_INT == statusCode) {
							ContentResolver resolver = getContentResolver();
							ContentValues values = new ContentValues();
							values.put("content", response.toString());
							resolver.delete(
									MyContentProvider.ANKO_CATEGORY_URI, null,
									null);
							resolver.insert(
									MyContentProvider.ANKO_CATEGORY_URI,
									values);
						}
					}
				});
	}
	/**
	 * Shared by the back and search buttons. Views with other ids fall through the switch and do
	 * nothing.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_image:
				finish();
				break;
			case R.id.right_button:
				CommonMethod.showSearch(CategoryExActivity.this);
				break;
			}
		}
	};
}
