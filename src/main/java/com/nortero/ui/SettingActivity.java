/*
 * Shows a settings screen that totals and clears the app's internal and external cache
 * directories, asks UpdateService for a version check and reacts to its reply broadcast, and holds
 * a WebView used for the login and logout pages. onCreate fills cacheFiles before initView and
 * initData, and initData sums those directories into cache_size. A tap on the clear row either
 * flashes a notice or runs CleanTask, which deletes each cache tree off the main thread and writes
 * "0B" back through OnCleanCacheListener. The upgrade row is disabled while a check is pending and
 * re-enabled in handleUpgrade, and handler dismisses short-lived dialogs one second after they
 * appear.
 */
package com.nortero.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortero.R;
import com.nortero.bean.StoreConfig;
import com.nortero.services.UpdateService;
import com.nortero.utils.CommonDialog;
import com.nortero.utils.CommonMethod;
import com.nortero.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity {

	TextView titleView;
	WebView mWebView;
	TextView cache_size;
	View checknewView;
	/**
	 * Internal and external cache roots; getExternalCacheDir can return null, so every loop over
	 * this list skips null entries.
	 */
	List<File> cacheFiles = new ArrayList<File>();
	/**
	 * Dialog owned by the upgrade check: the progress dialog while waiting, then whichever result
	 * dialog handleUpgrade shows.
	 */
	Dialog mCurrentDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Filled before initData and before any clean, because both iterate this list.
		cacheFiles.add(this.getCacheDir());
		cacheFiles.add(this.getExternalCacheDir());
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initView, which onCreate runs on every creation.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	void initView() {
		titleView = (TextView) this.findViewById(R.id.title);
		mWebView = (WebView) findViewById(R.id.webview);
		cache_size = (TextView) findViewById(R.id.cache_size);
		checknewView = findViewById(R.id.layout_check_upgrade);

		findViewById(R.id.logout).setOnClickListener(listener);
		findViewById(R.id.layout_clear_cache).setOnClickListener(listener);
		findViewById(R.id.back_image).setOnClickListener(listener);
		findViewById(R.id.layout_about_us).setOnClickListener(listener);
		checknewView.setOnClickListener(listener);

		// Loads the login page URL shared with WebviewActivity; the logout row later loads the
		// logout URL into this same WebView.
		mWebView.loadUrl(WebviewActivity.url_taobao_login);
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link in this same WebView instead of handing it to another app;
				// returning true tells the WebView the load was handled here.
				view.loadUrl(url);
				return true;
			}
		});
		receiver = new updateReceiver();
		IntentFilter filter = new IntentFilter("nortero_check_version_by_user");
		// Only senders holding the named permission can deliver the reply that handleUpgrade
		// reads.
		registerReceiver(receiver, filter, "com.nortero.permission.CHECK_VERSION", null);
		titleView.setText("设置");
	}

	private void initData() {
		long totalCache = 0L;
		// Sums each non-null root, e.g. 1200 bytes internal plus a null external directory passes
		// 1200 to formatSize.
		for (int i = 0; i < cacheFiles.size(); i++) {
			if (cacheFiles.get(i) != null) {
				totalCache += Utils.cacheSize(cacheFiles.get(i));
			}
		}
		cache_size.setText(Utils.formatSize(totalCache));
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.layout_clear_cache: {
				clearCache();

				break;
			}
			case R.id.layout_check_upgrade: {
				checkUpgrade();

				break;
			}
			case R.id.layout_about_us: {
				startActivity(new Intent(SettingActivity.this, AboutActivity.class));

				break;
			}
			case R.id.logout: {
				mWebView.loadUrl(WebviewActivity.url_taobao_logout);
				break;
			}
			case R.id.back_image: {
				SettingActivity.this.finish();
				break;
			}
			default:
				break;
			}

		}
	};
	/**
	 * Each case only dismisses the Dialog in msg.obj; what just marks the sender: 1 from
	 * CleanTask, 2 from the missing-status alert, 3 from the empty-cache notice.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ProgressDialog pDialog = (ProgressDialog) msg.obj;
				pDialog.dismiss();
				break;
			case 2:
				Dialog dialog = (Dialog) msg.obj;
				dialog.dismiss();
				break;
			case 3:
				Dialog nodatadialog = (Dialog) msg.obj;
				nodatadialog.dismiss();
				break;

			default:
				break;
			}
		}
	};

	void clearCache() {
		// Decides by the displayed text, not a measured size: only the exact label "0B" skips
		// cleaning, and that is also the text CleanTask writes, so a second tap right after a
		// clean shows the notice.
		if (cache_size.getText().toString().equals("0B")) {
			ProgressDialog pDialog = new ProgressDialog(this);
			View view = View.inflate(this, R.layout.no_garbage_data, null);
			// ProgressDialog builds its own content when first shown, so the custom layout is set
			// afterwards to replace it.
			pDialog.show();
			pDialog.setContentView(view);
			Message msg = Message.obtain();
			msg.what = 3;
			msg.obj = pDialog;
			// Closes the notice after one second through handler case 3.
			handler.sendMessageDelayed(msg, 1000L);
		} else {
			cleanData(this.getCacheDir().getAbsolutePath(), new OnCleanCacheListener() {

				@Override
				public void onCleanData(String result) {
					cache_size.setText(result);
				}
			}, this);
		}
	}

	void checkUpgrade() {

		mCurrentDialog = CommonDialog.showProgressDialog(this, "正在检查更新");
		// Stays disabled until handleUpgrade runs, so a second check cannot start while one is
		// pending.
		checknewView.setEnabled(false);
		checknewView.setClickable(false);
		Intent iUpgrade = new Intent(this, UpdateService.class);
		// The reply arrives under a different action, nortero_check_version_by_user, which is the
		// one filtered in initView.
		iUpgrade.setAction("nortero_check_version_upgade_by_user");
		startService(iUpgrade);

	}

	/**
	 * 开始清理
	 * 
	 * @param path
	 * @param cleanListener
	 * @param context
	 */
	public void cleanData(String path, OnCleanCacheListener cleanListener, Context context) {
		// Constructing CleanTask shows its progress dialog at once, before execute starts the
		// background work; the result reaches cleanListener on the main thread.
		new CleanTask(cleanListener, context).execute(path);
	}

	/**
	 * 实现清理
	 * 
	 * @param file
	 */
	public void cleanGarbage(File file) {
		// Deletes depth-first, so a directory is already empty when its own delete runs; a missing
		// file is skipped, and the boolean returned by delete is ignored. The root passed in is
		// deleted too, not only emptied.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				// listFiles returns null on an I/O error, and that case falls to the plain delete
				// below.
				File files[] = file.listFiles();
				if (files != null && files.length != 0) {
					for (File f : files) {
						cleanGarbage(f);
					}
					file.delete();
				} else {
					file.delete();
				}
			}
		}
	}

	/**
	 * Shows a progress dialog from construction, clears every cache root in the background, then
	 * switches the dialog to a finished state and closes it about a second later. It must be built
	 * on the main thread, because its constructor creates and shows the dialog.
	 */
	private class CleanTask extends AsyncTask<String, Void, String> {
		private OnCleanCacheListener cleanListener;
		ProgressDialog pDialog;
		View view;
		ProgressBar progressBar_clean_garbage;
		ImageView imageView_clean;
		TextView text_clean;
		
		public CleanTask(OnCleanCacheListener cleanListener, Context context) {
			this.cleanListener = cleanListener;
			pDialog = new ProgressDialog(context);
			view = View.inflate(SettingActivity.this, R.layout.clean_garbage_layout, null);
			progressBar_clean_garbage  = (ProgressBar)view.findViewById(R.id.progressBar_clean_garbage);
			progressBar_clean_garbage.setVisibility(View.VISIBLE);
			imageView_clean = (ImageView)view.findViewById(R.id.imageView_clean);
			imageView_clean.setVisibility(View.GONE);
			text_clean = (TextView) view.findViewById(R.id.text_clean);
			text_clean.setText("垃圾清理中");
			pDialog.show();
			pDialog.setContentView(view);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Clears each non-null cache root that still exists, covering both internal and
			// external storage.
			for (int i = 0; i < cacheFiles.size(); i++) {
				if (cacheFiles.get(i) != null) {
					if (cacheFiles.get(i).exists()) {
						cleanGarbage(cacheFiles.get(i));
					}
				}
			}
			// Fixed result: the label becomes "0B" without re-measuring, which is the exact text
			// clearCache compares against.
			return "0B";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so the listener can set cache_size directly.
			cleanListener.onCleanData(result);
			

			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = pDialog;
			// Dismissal is queued before the content swap below, so the finished state stays
			// visible for about one second.
			handler.sendMessageDelayed(msg, 1000L);
			imageView_clean.setVisibility(View.VISIBLE);
			progressBar_clean_garbage.setVisibility(View.INVISIBLE);
			text_clean.setText("垃圾清理完成");
			pDialog.setContentView(view);
			
		}
	}

	public interface OnCleanCacheListener {
		public void onCleanData(String result);
	}

	updateReceiver receiver;

	/**
	 * Dismisses the pending progress dialog and passes the user-triggered check result to
	 * handleUpgrade.
	 */
	class updateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("nortero_check_version_by_user")) {

				if (mCurrentDialog != null) {
					mCurrentDialog.dismiss();
				}
				handleUpgrade(intent);

			}

		}
	}

	/**
	 * Maps the status extra to a dialog kept in mCurrentDialog. A new version shows the update
	 * dialog and saves its version string; the other statuses, known or unknown, show an OK
	 * dialog; a missing status shows an alert closed after one second; with no extras no dialog
	 * appears.
	 */
	private void handleUpgrade(Intent intent) {

		Bundle extras = intent.getExtras();
		if (extras != null) {
			String status = extras.getString("nortero_cheack_version_status");
			if (status != null) {
				if (status.equals("nortero_status_newversion")) {
					StoreConfig mStoreConfig = intent.getParcelableExtra("nortero_update_storeconfig");
					System.out.println("mStoreConfig-->" + mStoreConfig);
					mCurrentDialog = CommonMethod.showUpdateDailag(SettingActivity.this, mStoreConfig);

					// 保存最新版本地
					SharedPreferences shareVersion = getSharedPreferences("adfox_version", Activity.MODE_PRIVATE);
					// commit writes synchronously, so the version is stored before the method goes
					// on.
					SharedPreferences.Editor VersionEditor = shareVersion.edit();
					VersionEditor.putString("new_version", mStoreConfig.getLastesversion());
					VersionEditor.commit();

				} else if (status.equals("nortero_status_no")) {

					// 弹出对话框提示用户已是最新版本
					mCurrentDialog = CommonDialog.messageDialogOK(SettingActivity.this, "检查更新", "当前版本为最新版本", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				} else if (status.equals("nortero_status_nonet")) {

					mCurrentDialog = CommonDialog.messageDialogOK(SettingActivity.this, "检查更新", "连接服务器失败，请检查网络连接", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				} else if (status.equals("nortero_status_someerror")) {

					mCurrentDialog = CommonDialog.messageDialogOK(SettingActivity.this, "检查更新", "服务器错误，请稍后尝试", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				} else {

					mCurrentDialog = CommonDialog.messageDialogOK(SettingActivity.this, "检查更新", "未知", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage("网络异常，无法获取最新版本！");
				 Dialog dialog = builder.show();
				 Message msg = Message.obtain();
				 msg.what =2;
				 msg.obj = dialog;
				 handler.sendMessageDelayed(msg, 1000L);
			}
		}
		// Reached on every path, including missing extras, so the row is re-enabled once a reply
		// arrives.
		checknewView.setEnabled(true);
		checknewView.setClickable(true);
	}

}
