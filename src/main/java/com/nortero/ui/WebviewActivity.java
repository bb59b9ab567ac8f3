/*
 * Hosts a full-screen WebView for taobao and tmall mobile pages, opened with a URL and optional
 * title taken from the starting intent. initView wires a WebViewClient that runs script on page
 * start and finish and switches to a no-network view on load errors. It also wires a
 * WebChromeClient that keeps a loading overlay up until progress reaches 100. The web view,
 * loading view and no-network view are toggled together, and the refresh button restores the
 * loading state and reloads. SettingActivity also reads the URL constants.
 */
package com.nortero.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nortero.R;
import com.nortero.utils.Utils;

public class WebviewActivity extends FragmentActivity {

	public static final String url_taobao_shopping_cart = "http://h5.m.taobao.com/awp/base/cart.htm";
	public static final String url_taobao_logout = "http://login.m.taobao.com/logout.htm";
	public static final String url_taobao_login = "http://my.m.taobao.com/myTaobao.htm";
	public static final String url_taobao_logistics = "http://h5.m.taobao.com/awp/mtb/olist.htm?sta=5";
	public static final String url_taobao_order = "http://h5.m.taobao.com/awp/mtb/olist.htm?sta=4";

	private WebView mWebView;
	private View nonetView;
	private View loadingView;
	/**
	 * Script for the login page that sets the text of the second matching section element to a
	 * fixed label.
	 */
	static final String js = "document.querySelectorAll(\".c-inav section\")[1].innerText = \"淘宝会员登录\"";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, since window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_taobao);

		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	void initView() {
		nonetView = findViewById(R.id.view_nonet);
		loadingView = findViewById(R.id.view_loading);
		findViewById(R.id.nodata_reflush).setOnClickListener(listener);
		findViewById(R.id.back_image).setOnClickListener(listener);
		findViewById(R.id.back_title).setOnClickListener(listener);
		mWebView = (WebView) findViewById(R.id.tb_webview);
		WebSettings wSet = mWebView.getSettings();
		// JavaScript and DOM storage are both needed by the javascript: URLs loaded below, which
		// write localStorage and page elements.
		wSet.setJavaScriptEnabled(true);

		wSet.setDomStorageEnabled(true);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView itself load every link.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				// Sets localStorage.closeDate one year ahead on each page start: 365*24*3600*1000
				// adds 31,536,000,000 ms to the current time.
				mWebView.loadUrl("javascript:localStorage.closeDate="
				+ "new Date().getTime() + 365*24*3600*1000");

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The login-page script runs first, then one site script chosen by host substring;
				// a URL containing both taobao.com and tmall.com gets only the taobao script.
				if (url.startsWith("http://login.m.taobao.com/login.htm")) {
					mWebView.loadUrl("javascript:" + WebviewActivity.js);
				}
				if (url.contains("taobao.com")) {
					mWebView.loadUrl("javascript:" + Utils.getTaobaoJs());
				} else if (url.contains("tmall.com")) {
					mWebView.loadUrl("javascript:" + Utils.getTianmaoJs());
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// onProgressChanged checks the no-network view's visibility, so later progress
				// updates do not bring the web view back.
				loadingView.setVisibility(View.GONE);
				mWebView.setVisibility(View.GONE);
				nonetView.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The web view is made visible on every progress update unless the no-network view
				// shows. The loading overlay hides only at 100.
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
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
			}
		});
		// Starting state: web view and loading overlay shown, no-network view hidden, the same
		// state the refresh button restores.
		mWebView.setVisibility(View.VISIBLE);
		nonetView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		mWebView.loadUrl(url);
		TextView titleView = (TextView) this.findViewById(R.id.title);
		// Without a title extra, a fixed label is shown.
		if (title == null) {
			title = "我的淘宝";
		}
		titleView.setText(title);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only key-down back presses that have page history. The login URL carrying
		// tpl_redirect_url is excluded, so back from it leaves the activity instead of stepping
		// back in history.
		if ((mWebView != null) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()
			&& !mWebView.getUrl().startsWith("http://login.m.taobao.com/login.htm?tpl_redirect_url")) {
				mWebView.goBack();
				return true;

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// Falls through to back_image, so both views close the activity.
			case R.id.back_title:

			case R.id.back_image: {
				finish();
				break;
			}
			case R.id.nodata_reflush: {
				mWebView.setVisibility(View.VISIBLE);
				nonetView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				// Reloads the current page; the overlay hides again once progress reaches 100.
				mWebView.reload();
				break;
			}

			default:
				break;
			}

		}
	};

}
