/*
 * Robolectric tests for the personal centre, the settings screen's cache size and clearing, the
 * version check, about and logout, and the feedback form. Robolectric only records started
 * services, so checkByUser and checkAtStart take the queued intent and run UpdateService by hand,
 * waiting until it stops itself before reading the latest dialog. setVersion changes the installed
 * versionName that the app compares with the server's version, and otherApp supplies a second
 * package to send the check broadcasts from. Feedback is checked against the records the server
 * keeps in server.kept.
 */
package com.nortero;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nortero.bean.StoreConfig;
import com.nortero.commonview.UpdateDialog;
import com.nortero.services.UpdateService;
import com.nortero.ui.AboutActivity;
import com.nortero.ui.AttentionActivity;
import com.nortero.ui.FeekbackActivity;
import com.nortero.ui.IndexActivity;
import com.nortero.ui.PersonalActivity;
import com.nortero.ui.SettingActivity;
import com.nortero.ui.WebviewActivity;
import com.nortero.utils.ResponseCodeValue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The personal centre, settings (cache, update check, about, logout) and feedback.
 */
public class PersonalTest extends WithStandIn {

	/**
	 * Reached from home's personal button, so the intent is the one the app builds.
	 */
	static PersonalActivity personal() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.personalButton).performClick();
		return Robolectric.buildActivity(PersonalActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
	}

	static Intent click(android.app.Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Returns the intent the click queued, or null if it started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void personalCentreOpensItsPages() {
		PersonalActivity personal = personal();
		assertEquals("个人中心", ((TextView) personal.findViewById(R.id.title)).getText().toString());

		Intent login = click(personal, R.id.login);
		WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, login).setup().get();
		assertEquals("我的淘宝", ((TextView) web.findViewById(R.id.title)).getText().toString());
		// The login row opens the web screen titled with its title extra, loading the login url.
		assertEquals(WebviewActivity.url_taobao_login, shadowOf((WebView) web.findViewById(R.id.tb_webview)).getLastLoadedUrl());

		int[] rows = { R.id.layout_shoppingcart, R.id.layout_logistics, R.id.layout_order };
		String[] urls = { WebviewActivity.url_taobao_shopping_cart, WebviewActivity.url_taobao_logistics, WebviewActivity.url_taobao_order };
		String[] titles = { "淘宝购物车", "淘宝物流", "淘宝订单" };
		// The three arrays are parallel: row i must pass url i and title i.
		for (int i = 0; i < rows.length; i++) {
			Intent page = click(personal, rows[i]);
			assertEquals(urls[i], page.getStringExtra("url"));
			assertEquals(titles[i], page.getStringExtra("title"));
		}
		assertEquals(AttentionActivity.class.getName(), click(personal, R.id.layout_attention).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(), click(personal, R.id.layout_setting).getComponent().getClassName());
		assertEquals(FeekbackActivity.class.getName(), click(personal, R.id.layout_feekback).getComponent().getClassName());
		personal.findViewById(R.id.back_image).performClick();
		assertTrue(personal.isFinishing());
	}

	/**
	 * Creates dir if needed and writes a file named "cache" plus the size, holding that many zero
	 * bytes; write(dir, 2048) gives cache2048 of 2048 bytes.
	 */
	static void write(File dir, int bytes) throws Exception {
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "cache" + bytes));
		out.write(new byte[bytes]);
		out.close();
	}

	@Test
	public void settingsShowAndClearTheCache() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		write(app.getCacheDir(), 2048);
		write(new File(app.getExternalCacheDir(), "images"), 1024);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView size = (TextView) settings.findViewById(R.id.cache_size);
		// 2048 bytes in the internal cache plus 1024 under the external images directory make
		// 3072, shown as 3KB.
		assertEquals("3KB", size.getText().toString());

		settings.findViewById(R.id.layout_clear_cache).performClick();
		waitFor(() -> size.getText().toString().equals("0B"));
		// Clearing deletes the files and the images directory itself, and the label drops to 0B.
		assertFalse(new File(app.getCacheDir(), "cache2048").exists());
		assertFalse(new File(app.getExternalCacheDir(), "images").exists());

		settings.findViewById(R.id.layout_clear_cache).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("没有需要清理的垃圾"));
		// With nothing left, clearing shows a message dialog that closes itself within 1000 ms.
		idleFor(1000);
		assertFalse(dialog.isShowing());
	}

	/** Runs the update check that the settings screen starts, with this installed version. */
	static Dialog checkByUser(SettingActivity settings, String version) throws Exception {
		setVersion(version);
		settings.findViewById(R.id.layout_check_upgrade).performClick();
		assertFalse(settings.findViewById(R.id.layout_check_upgrade).isEnabled());
		Intent check = shadowOf(settings).getNextStartedService();
		assertEquals("nortero_check_version_upgade_by_user", check.getAction());
		// Runs the queued check with flags 0 and start id 1.
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, check).create().startCommand(0, 1);
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		assertTrue(settings.findViewById(R.id.layout_check_upgrade).isEnabled());
		return ShadowDialog.getLatestDialog();
	}

	/** Another app installed beside this one. */
	static Context otherApp() throws Exception {
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other.app";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
		return RuntimeEnvironment.getApplication().createPackageContext("com.other.app", 0);
	}

	static void setVersion(String version) {
		Application app = RuntimeEnvironment.getApplication();
		// Changes the installed package's versionName in place, so the app reads the new version.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
	}

	@Test
	public void checkByUserOffersANewerVersion() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Dialog dialog = checkByUser(settings, "1.0");
		assertTrue(dialog instanceof UpdateDialog);
		assertEquals(asList("发现新版本 1.2", "1.首页新增超低折扣\n2.修复已知问题", "取消", "确定"), texts(dialog.getWindow().getDecorView()));
		// The version offered is also saved under new_version in the adfox_version preferences.
		assertEquals("1.2", settings.getSharedPreferences("adfox_version", 0).getString("new_version", null));

		// The same action from outside the app shows nothing.
		ShadowDialog.reset();
		// Same action and extra as the app's own result, but sent from the other package.
		otherApp().sendBroadcast(new Intent("nortero_check_version_by_user").putExtra("nortero_cheack_version_status", "nortero_status_no"));
		waitFor(() -> true);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void checkByUserForcedSameVersionServerDownAndServerError() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Dialog forced = checkByUser(settings, "0.9");
		// At 0.9 the dialog offers only a confirm button, while 1.0 and 1.1 also get cancel.
		assertEquals(asList("发现新版本 1.2", "1.首页新增超低折扣\n2.修复已知问题", "确定"), texts(forced.getWindow().getDecorView()));
		forced.findViewById(R.id.positiveButton).performClick();
		Intent download = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// Confirming opens the download url with a VIEW intent.
		assertEquals("http://api.shop.example/download/nortero-1.2.apk", download.getDataString());

		assertTrue(texts(checkByUser(settings, "1.2").getWindow().getDecorView()).contains("当前版本为最新版本"));
		// A version equal to the server's reports up to date; "abc" gets the server-error message.
		assertTrue(texts(checkByUser(settings, "abc").getWindow().getDecorView()).contains("服务器错误，请稍后尝试"));
		server.stop();
		try {
			// With the server stopped, the check reports a connection failure; finally restarts
			// the server either way.
			assertTrue(texts(checkByUser(settings, "1.0").getWindow().getDecorView()).contains("连接服务器失败，请检查网络连接"));
		} finally {
			server.start();
		}
	}

	/**
	 * Creating the home screen queues a start-up check with its own action; if that check shows a
	 * dialog, confirming it must open the download url.
	 */
	static Dialog checkAtStart(String version) throws Exception {
		setVersion(version);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Intent check = shadowOf(index).getNextStartedService();
		assertEquals("nortero_check_version_upgade", check.getAction());
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, check).create().startCommand(0, 1);
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null) {
			dialog.findViewById(R.id.positiveButton).performClick();
			Intent download = shadowOf(index).getNextStartedActivity();
			assertEquals("http://api.shop.example/download/nortero-1.2.apk", download.getDataString());
		}
		return dialog;
	}

	@Test
	public void startUpCheckShowsTheUpdateDialogOnlyForANewerVersion() throws Exception {
		Dialog dialog = checkAtStart("1.1");
		assertEquals(asList("发现新版本 1.2", "1.首页新增超低折扣\n2.修复已知问题", "取消", "确定"), texts(dialog.getWindow().getDecorView()));
		// Reset clears the earlier dialog, so a null result really means no dialog this time.
		ShadowDialog.reset();
		assertNull(checkAtStart("1.2"));

		// The same action from outside the app shows nothing.
		StoreConfig other = new StoreConfig("1.3", "http://other.example/app.apk", "", "", "0", "0", "", "");
		// A StoreConfig offering 1.3 from another package must not open a dialog.
		otherApp().sendBroadcast(new Intent("nortero_check_version").putExtra("nortero_update_storeconfig", other));
		waitFor(() -> true);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aboutShowsTheAboutPageAndLogoutLoadsTheLogoutPage() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Intent about = click(settings, R.id.layout_about_us);
		AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals(ResponseCodeValue.about_url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		settings.findViewById(R.id.logout).performClick();
		// Logout loads its url into the settings screen's own web view.
		assertEquals(WebviewActivity.url_taobao_logout, shadowOf((WebView) settings.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/**
	 * Fills the text, sets the contact only when given, and taps send.
	 */
	static FeekbackActivity feedback(String text, String contact) {
		FeekbackActivity feedback = Robolectric.buildActivity(FeekbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.feekback_info)).setText(text);
		if (contact != null) {
			((EditText) feedback.findViewById(R.id.contact_information)).setText(contact);
		}
		feedback.findViewById(R.id.right_button_2).performClick();
		return feedback;
	}

	@Test
	public void feedbackIsSentAndTheContactRemembered() throws Exception {
		FeekbackActivity sent = feedback("这个应用很好用", "qq12345");
		waitFor(() -> sent.isFinishing());
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		// The last kept record holds the form fields: text, contact, installed version "1.0" and
		// the ckey.
		Map<String, String> record = server.kept.get(server.kept.size() - 1);
		assertEquals("这个应用很好用", record.get("fcontent"));
		assertEquals("qq12345", record.get("fcontact"));
		assertEquals("1.0", record.get("sv"));
		assertEquals("nortero", record.get("ckey"));

		FeekbackActivity again = Robolectric.buildActivity(FeekbackActivity.class).setup().get();
		// The contact from the sent feedback is filled in on the next visit.
		assertEquals("qq12345", ((EditText) again.findViewById(R.id.contact_information)).getText().toString());
	}

	@Test
	public void feedbackTooShortOrWithTheServerDownIsNotSent() throws Exception {
		feedback("", null);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		feedback("好用好用", null);
		// Four characters are refused, as is empty text, each with its own toast and without a
		// request.
		assertEquals("内容不能小于5个字噢！", ShadowToast.getTextOfLatestToast());

		server.stop();
		try {
			FeekbackActivity failed = feedback("这个应用很好用", null);
			waitFor(() -> "亲，失败了，请重新提交！".equals(ShadowToast.getTextOfLatestToast()));
			// A failed send keeps the screen open with the text still in place for another try.
			assertFalse(failed.isFinishing());
			assertEquals("这个应用很好用", ((EditText) failed.findViewById(R.id.feekback_info)).getText().toString());
		} finally {
			server.start();
		}
	}
}
