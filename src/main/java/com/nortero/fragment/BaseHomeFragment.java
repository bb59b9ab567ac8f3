/*
 * Shows a paged goods list whose network results pass through a content provider. getData asks for
 * page current_page+1 using the stored parameters plus "page". A successful reply stores that
 * page's "data" array as one row under uri, and page 1 first clears the URI. Loader id 1 reads
 * every row, turns each row's JSON array into GoodsItems and gives the combined list to the
 * adapter, so each loaded page adds a row and the list grows. Pulling down resets to page 0, and
 * getMore asks for the next page. Each new request cancels any earlier one still pending.
 */
package com.nortero.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nortero.adapter.ListViewAdapter;
import com.nortero.bean.GoodsItem;
import com.nortero.bean.JsonGoods;
import com.nortero.db.MyContentProvider;
import com.nortero.ui.GoodsDetailsActivity;
import com.nortero.ui.WebviewActivity;
import com.nortero.utils.BeanUtils;
import com.nortero.utils.ResponseCodeValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseHomeFragment extends BasePullRefushListFragment{
	
	ListViewAdapter adapter;
	Map<String, String> requestParm = new HashMap<String, String>();
	/**
	 * Content URI that both caches the fetched pages and feeds the loader; the constructors
	 * replace this default.
	 */
	Uri uri = MyContentProvider.ANKO_GOODS_URI;
	
	/**
	 * Ensures the goods loader is registered only once for this fragment instance.
	 */
	boolean isInitLoad = false;
	AsyncHttpClient asynclient = new AsyncHttpClient();

	/**
	 * Last page received successfully; 0 means none yet, so the next request asks for page 1.
	 */
	protected int current_page = 0;
	/**
	 * Set only by the parameter constructor, so initData fetches at once instead of showing the
	 * cached rows alone.
	 */
	boolean initing_getdata = false;
	
	@Override
	public void onDestroy() {
		// Cancels pending requests so their callbacks stop reaching a destroyed fragment.
		asynclient.cancelAllRequests(true);
		super.onDestroy();
	}
	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Message 0 is consumed with no action; every other message goes to the default
			// Handler handling.
			case 0:{
				
				break;
			}
			
			default: super.handleMessage(msg);
			}
		}
	};
	public BaseHomeFragment(Uri uri){
		this.uri = uri;
	}
	
	public BaseHomeFragment(){
		this(MyContentProvider.ANKO_GOODS_99_URI);
	}
	
	/**
	 * Passes false because no views exist yet to show a fetch; initing_getdata defers the first
	 * fetch to initData.
	 */
	public BaseHomeFragment(Map<String, String> requestParm, Uri uri) {
		this(uri);
		setRequestParm(requestParm, false);
		initing_getdata = true;
	}
	public void setRequestParm(Map<String, String> requestParm){
		setRequestParm(requestParm, true);
	}
	/**
	 * Replacing the parameters resets the page to 0, so the next fetch is page 1 and clears the
	 * old cached rows.
	 */
	public void setRequestParm(Map<String, String> requestParm, boolean bRunnowFlag){
		this.requestParm = requestParm;
		current_page = 0;
		if(bRunnowFlag) getData();
	}
	
	/**
	 * Copies every stored parameter, then adds the requested page number.
	 */
	RequestParams getRequestParm(int page){
		RequestParams params = new RequestParams();
		Set<String> set =requestParm.keySet();
		for(String key : set) {
			String value = requestParm.get(key);
			params.put(key, value);
		}
		params.put("page", page);
		return params;
	}
	
	@Override
	void initView() {
		adapter = new ListViewAdapter(getActivity());
		// Compares references, so only the exact ANKO_GOODS_399_URI instance switches the adapter
		// to the low-discount layout.
		if(MyContentProvider.ANKO_GOODS_399_URI == uri)
		    adapter.setType(ListViewAdapter.EM_TYPE_LOW_DISCOUNT);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				// The position would count header views added by subclasses, so the row id is cast
				// to an index into the adapter instead.
				GoodsItem goodsInfo = (GoodsItem)adapter.getItem((int)id);
				Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
				intent.putExtra("goods_id", goodsInfo.getId());
				intent.putExtra("url", goodsInfo.getUrl());
				intent.putExtra("content", goodsInfo.getContent());
				startActivity(intent);
			}
		});
	}

	@Override
	void initData() {
		// The loader starts before any fetch, so cached rows can show while the network request is
		// still pending.
		initCursorLoader();
		if(initing_getdata){
			showLoadingView();
			getData(); 
		}
		
	}

	@Override
	void doSamethingforListView(ListView listView) {

	}

	@Override
	void getMore() {
		// current_page moves only when a fetch succeeds, so getMore after a failure asks for the
		// same page again.
		getData();
	}

	@Override
	void refreshData() {
		current_page = 0;
		getData();
	}

	@Override
	boolean isShowLoadingOnRefreshing() {
		// Returning false keeps the current list visible during a pull-down instead of switching
		// to the loading view.
		return false;
	}

	@Override
	void onClickCart() {
		Intent intent = new Intent(getActivity(), WebviewActivity.class);
		intent.putExtra("url", WebviewActivity.url_taobao_shopping_cart);
		this.startActivity(intent);
	}
	

	void initCursorLoader() {
		if(!isInitLoad){
			isInitLoad = true;
			getLoaderManager().initLoader(1, null,
					new LoaderManager.LoaderCallbacks<Cursor>() {
						@Override
						public Loader<Cursor> onCreateLoader(int id,
								Bundle args) {
							return new CursorLoader(getActivity(), uri,
									null, null, null, null);
						}

						@Override
						public void onLoadFinished(Loader<Cursor> loader,Cursor cursor) {
							if (cursor != null) {
								List<GoodsItem> items = new ArrayList<GoodsItem>();
								cursor.moveToFirst();
								// Each row holds one fetched page. After pages 1 and 2 there are
								// two rows, and items collects the goods of both.
								while (!cursor.isAfterLast()) {
									JsonGoods.Reader reader=new JsonGoods.Reader(cursor);
									JsonGoods jsongoods = reader.reader(cursor);
									JSONArray arr;
									try {
										arr = new JSONArray(jsongoods.getContent());
										for (int i = 0; arr != null && i < arr.length(); i++) {
											GoodsItem item = BeanUtils.getGoodsItemFromJSON((JSONObject) arr.get(i));
											items.add(item);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Switches to the list as soon as any parsed goods exist, even
									// if a later row fails to parse.
									if(items!=null && items.size()>0) 
										showDataView();
									cursor.moveToNext();
								}
								// Replaces the adapter's whole data set, including with an empty
								// list when no row parsed.
								adapter.changeData(items);
							}

						}

						@Override
						public void onLoaderReset(Loader<Cursor> loader) {
						}
		});
		}
	}
	
	void getData(){
		asynclient.cancelAllRequests(true);
		// The target page is captured before the request. current_page only advances in onSuccess,
		// so a failed call leaves the next request on the same page.
		final int page = current_page + 1;
		asynclient.get("http://api.example/index.php",getRequestParm(page), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				if (getActivity() == null)
					return;
				current_page = page;
				// Page 1 starts a new listing, so every cached page is deleted before the new
				// array is inserted.
				if(1 == current_page) 
					getActivity().getContentResolver().delete(uri, null, null);
				if (ResponseCodeValue.CODE_SUCCESS_INT == statusCode) {
					try {
						JSONArray arr = response.getJSONArray("data");
						if (arr != null) {
						    ContentValues values = new ContentValues();
						    values.put("content",arr.toString());
							getActivity().getContentResolver().insert(uri, values);
						}
						// There are three outcomes. An empty adapter with an empty page shows the
						// no-data view and stops paging. A filled adapter with an empty page only
						// stops paging. A page that has items keeps paging enabled and shows the
						// list. The adapter count here still reflects the loader's previous load.
						if (adapter.getCount() == 0 && (arr == null || arr.length() == 0)) {
							showNoDataView();
							afterGetMoreSucess(false);
						}else if( arr == null || arr.length() == 0 ){
							afterGetMoreSucess(false);
						}else{
							if (arr.length() > 0){
								afterGetMoreSucess(true);
								showDataView();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				System.out.println(TAG+ " 请求失败-—ads———"+ statusCode);
				throwable.printStackTrace();
				// With nothing shown yet the no-network view replaces the list. Otherwise the list
				// stays visible and only the loading footer reports the failure.
				if (adapter.getCount() == 0) {
					showNoNetView();
				} else {
					showDataView();
					afterGetMoreFailure(true);
				}
			}
		});
	}
	
}
