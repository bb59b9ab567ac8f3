/*
 * Shows a product page in a WebView together with back, cart, share and favourite actions. The
 * page URL, product id and product JSON come from the launching Intent. The favourite state is
 * read from MyContentProvider by a CursorLoader filtered on the product id, and tapping the
 * favourite button inserts or deletes that row. Three views share one area: the WebView, a loading
 * overlay and a no-network view. Page errors, load progress and the refresh button switch between
 * them.
 */
package com.nortero.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortero.R;
import com.nortero.bean.GoodsItem;
import com.nortero.db.MyContentProvider;
import com.nortero.share.ShareHelper;
import com.nortero.utils.BeanUtils;
import com.nortero.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsActivity extends FragmentActivity {

	private WebView mWebView;
	private View backView;
	private View backTitleView;
	private View cartView;
	private View collectView;
	private View shareView;

	private View nonetView;
	private View refresh;
	private View loadingView;
	
	/**
	 * Written only by the loader's onLoadFinished, never by collect() itself. The button follows
	 * the database only as far as the loader delivers new results after a change.
	 */
	boolean isCollect = false;
	String goods_id,content,url;
	GoodsItem goods = null;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tabao);
		initView();
		WebSettings wSet = mWebView.getSettings();
		wSet.setJavaScriptEnabled(true);
		wSet.setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Once a page finishes, a script from Utils is injected, chosen by which of the
				// two host names the URL contains. Other hosts get no script.
				if (url.contains("taobao.com")) {
					mWebView.loadUrl("javascript:" + Utils.getTaobaoJs());
				} else if (url.contains("tmall.com")) {
					mWebView.loadUrl("javascript:" + Utils.getTianmaoJs());
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A load error swaps the page and loading overlay for the no-network view. The
				// refresh button in that view undoes the swap.
				loadingView.setVisibility(View.GONE);
				mWebView.setVisibility(View.GONE);
				nonetView.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress reveals the page unless the no-network view shows. The loading overlay
				// hides only at 100.
				if (nonetView.getVisibility() != View.VISIBLE)
					mWebView.setVisibility(View.VISIBLE);
				if (newProgress == 100) {
					loadingView.setVisibility(View.GONE);
				} else {
					loadingView.setVisibility(View.VISIBLE);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
					boolean isUserGesture, Message resultMsg) {
				return super.onCreateWindow(view, isDialog, isUserGesture,
						resultMsg);
			}

		});
		
		// The screen expects the extras goods_id, content (the product as JSON) and url.
		Intent intent = getIntent();
		goods_id = intent.getStringExtra("goods_id");
		content = intent.getStringExtra("content");
		url = intent.getStringExtra("url");
		mWebView.setVisibility(View.VISIBLE);
		nonetView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		mWebView.loadUrl(url);
		// If content is not valid JSON, goods stays null and the share button then does nothing.
		try {
			goods = BeanUtils.getGoodsItemFromJSON(new JSONObject(content));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setListener();
		initCursorLoader();
	}

	private void initView() {
		backView = findViewById(R.id.go_back);
		backTitleView = findViewById(R.id.back_title);
		cartView = findViewById(R.id.shopping_cart_button);
		collectView = findViewById(R.id.collection_button);
		shareView = findViewById(R.id.share_button);
		mWebView = (WebView) findViewById(R.id.tb_webview);
		nonetView = findViewById(R.id.view_nonet);
		refresh = findViewById(R.id.nodata_reflush);
		loadingView = findViewById(R.id.view_loading);
	}

	private void setListener() {
		backView.setOnClickListener(listener);
		backTitleView.setOnClickListener(listener);
		cartView.setOnClickListener(listener);
		shareView.setOnClickListener(listener);
		collectView.setOnClickListener(listener);
		shareView.setOnClickListener(listener);
		refresh.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.go_back:
			case R.id.back_title:
				finish();
				break;
			case R.id.shopping_cart_button:
				Intent intent = new Intent(GoodsDetailsActivity.this,
						WebviewActivity.class);
				intent.putExtra("url", WebviewActivity.url_taobao_shopping_cart);
				startActivity(intent);
				break;
			case R.id.collection_button:
				collect();
				break;
			case R.id.share_button:
				// Sharing needs the parsed product for its icon, title and URL.
				if (null != goods) {
					ShareHelper.instance().share(GoodsDetailsActivity.this,
							goods.getIcon(), goods.getTitle(), goods.getUrl());

				}
				break;

			// Restores the visibility that onReceivedError changed before reloading. Otherwise
			// onProgressChanged would keep the page hidden while the no-network view stays
			// visible.
			case R.id.nodata_reflush:
				mWebView.setVisibility(View.VISIBLE);
				nonetView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				mWebView.reload();
				break;
			}
		}
	};
	
	void initCursorLoader() {
		getSupportLoaderManager().initLoader(1, null, new LoaderManager.LoaderCallbacks<Cursor>() {

			@Override
			public Loader<Cursor> onCreateLoader(int id, Bundle args) {
				
				// Selects the favourite rows whose goods_id matches the extra. Any matching row
				// counts as collected.
				return new CursorLoader(GoodsDetailsActivity.this,MyContentProvider.ANKO_ATTENTION_URI,null,"goods_id=?",new String[]{goods_id},null);
			}

			@Override
			public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
				if(null!=data){
					// An empty cursor means not collected, so the button gets its normal
					// background. One or more rows gives the selected background.
					isCollect = data.getCount()==0?false:true;
					collectView.setBackgroundResource(isCollect?R.drawable.btn_attention_selection:R.drawable.btn_attention_normal);
				}
				
			}

			@Override
			public void onLoaderReset(Loader<Cursor> loader) {
				
			}
		});
	}
	
	/**
	 * Toggles by the cached isCollect flag. It deletes every row for this goods_id, or inserts the
	 * product id with its raw JSON so the favourite can be rebuilt later.
	 */
	private void collect(){
		if(isCollect){
			getContentResolver().delete(MyContentProvider.ANKO_ATTENTION_URI, "goods_id=?", new String[]{goods_id});
		}else{
			ContentValues values = new ContentValues();
			values.put("goods_id", goods_id);
			values.put("content", content);
			getContentResolver().insert(MyContentProvider.ANKO_ATTENTION_URI, values);
		}
	}

}
