/*
 * Calls app helpers directly rather than through screens: statistics and feedback requests to the
 * local server, MyContentProvider's insert, query, update and delete with their change
 * notifications, the CommonDialog builders, the Utils and Util size, network and cache helpers,
 * the JSON parsers and BaseTabItemFragment's list. Each test builds its own Activity with
 * Robolectric. Where work finishes on another thread, the test polls with WithStandIn.waitFor
 * until the server's kept records or a counter reach the expected value. Tests that send requests
 * clear server.kept at the end, because one static server serves the whole class and
 * feedbackTooLongIsRefusedWithoutSending asserts an empty record list.
 */
package com.nortero;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nortero.adapter.ListViewAdapter;
import com.nortero.bean.DialyTitle;
import com.nortero.bean.GoodsItem;
import com.nortero.bean.StoreConfig;
import com.nortero.db.MyContentProvider;
import com.nortero.fragment.BaseTabItemFragment;
import com.nortero.utils.BeanUtils;
import com.nortero.utils.CommonDialog;
import com.nortero.utils.JsonHelper;
import com.nortero.utils.StatisticsInfo;
import com.nortero.utils.Util;
import com.nortero.utils.Utils;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Calls the first commit offers that no screen reaches.
 */
public class PublicCallsTest extends WithStandIn {

	@Test
	public void statisticsReachTheirPathsWithBaseMapAndAnAcceptedToken() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StatisticsInfo.sendAppStartStatistics(activity);
		StatisticsInfo.sendPageClickStatistics(activity, "首页", "1", "女装", "3");
		StatisticsInfo.sendSearchStatistics(activity, "连衣裙");
		StatisticsInfo.sendSearchRecommingStatistics(activity, "T恤", "8", 2);
		// Each of the four calls sends one request and the server keeps one record per request, so
		// four records means all have arrived, in whatever order their threads finished.
		waitFor(() -> server.kept.size() == 4);
		List<String> paths = new ArrayList<String>();
		for (Map<String, String> record : server.kept) {
			paths.add(record.get("path"));
			// Every record must carry the base parameters sv and svc with these exact values; fox
			// and ppi are only checked to be present.
			assertEquals("1.0", record.get("sv"));
			assertEquals("1", record.get("svc"));
			assertNotNull(record.get("fox"));
			assertNotNull(record.get("ppi"));
		}
		// containsAll rather than an ordered comparison, because the four requests complete in no
		// fixed order.
		assertTrue(paths.containsAll(asList("/android_open.php", "/android_page.php", "/android_search.php", "/android_search_top.php")));
		server.kept.clear();
	}

	@Test
	public void feedbackTooLongIsRefusedWithoutSending() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous handler set a flag the test can read afterwards.
		final boolean[] answered = new boolean[1];
		JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				answered[0] = true;
			}
		};
		// 1025 copies of one character as content; a call with content this long must send
		// nothing.
		StatisticsInfo.sendFeekback(activity, new String(new char[1025]).replace('\0', '长'), "", handler);
		// Normal content, but a 129-character fourth argument; this call must be refused too.
		StatisticsInfo.sendFeekback(activity, "内容正常的反馈", new String(new char[129]).replace('\0', '1'), handler);
		// Gives a request that was wrongly sent half a second to reach the server, then idles the
		// main looper once (the condition is already true), so queued callbacks run before the two
		// checks.
		Thread.sleep(500);
		waitFor(() -> true);
		assertTrue(server.kept.isEmpty());
		assertTrue(!answered[0]);
		// With an empty fourth argument the call must go out; waiting on the flag covers both the
		// request thread and the onSuccess callback.
		StatisticsInfo.sendFeekback(activity, "内容正常的反馈", "", handler);
		waitFor(() -> answered[0]);
		assertEquals(1, server.kept.size());
		server.kept.clear();
	}

	/**
	 * Builds the one-column values every provider test inserts; content is also the column the
	 * queries select and filter on.
	 */
	static ContentValues content(String content) {
		ContentValues values = new ContentValues();
		values.put("content", content);
		return values;
	}

	@Test
	public void providerStoresQueriesUpdatesAndDeletesByTable() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri history = MyContentProvider.ANKO_SEARCH_HISTORY_URI;
		// This cursor only serves to register an observer, whose count shows how many changes the
		// provider reports on the history Uri.
		Cursor observed = resolver.query(history, null, null, null, null);
		final int[] changes = new int[1];
		// The observer's Handler is on the main looper, which waitFor idles, so its onChange calls
		// run during waiting.
		observed.registerContentObserver(new ContentObserver(new Handler(Looper.getMainLooper())) {
			@Override
			public void onChange(boolean selfChange) {
				changes[0]++;
			}
		});
		Uri row = resolver.insert(history, content("a"));
		resolver.insert(history, content("b"));
		resolver.insert(history, content("c"));
		// The first row of a fresh table gets id 1, and the returned Uri is the table Uri with
		// that id appended.
		assertEquals("content://com.nortero.app/search_history/1", row.toString());
		waitFor(() -> changes[0] == 3);

		// The sort string carries a limit clause: rows other than b, highest id first, one row
		// only; with a, b and c inserted in that order, only c comes back.
		Cursor cursor = resolver.query(history, new String[] { "content" }, "content<>?", new String[] { "b" }, "id desc limit 0, 1");
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("c", cursor.getString(0));
		cursor.close();

		// The update renames a to z; deleting every row that is not z then removes b and c (2),
		// and a delete matching nothing returns 0.
		assertEquals(1, resolver.update(history, content("z"), "content=?", new String[] { "a" }));
		assertEquals(2, resolver.delete(history, "content<>?", new String[] { "z" }));
		assertEquals(0, resolver.delete(history, "content=?", new String[] { "none" }));
		// Five changes are three inserts, one update and one delete; the zero-row delete must not
		// notify, since a sixth change would skip past 5 and waitFor would time out.
		waitFor(() -> changes[0] == 5);
		// z is the only history row left, while the goods Uri shows no rows, so each Uri reaches
		// its own table.
		assertEquals(1, HomeTest.rows(history));
		assertEquals(0, HomeTest.rows(MyContentProvider.ANKO_GOODS_URI));
		assertEquals(MyContentProvider.CONTENT_APPS_TYPE, resolver.getType(history));

		// An attention row without goods_id must be refused (null Uri); the same values with
		// goods_id added are accepted.
		ContentValues noGoodsId = content("{}");
		assertNull(resolver.insert(MyContentProvider.ANKO_ATTENTION_URI, noGoodsId));
		noGoodsId.put("goods_id", "5");
		assertNotNull(resolver.insert(MyContentProvider.ANKO_ATTENTION_URI, noGoodsId));
	}

	@Test
	public void providerRefusesAnUnknownUri() {
		// Registers the provider under its authority and returns it, so its methods can be called
		// directly without a resolver.
		MyContentProvider provider = Robolectric.setupContentProvider(MyContentProvider.class, MyContentProvider.AUTOHORITY);
		Uri unknown = Uri.parse("content://com.nortero.app/unknown");
		// An unmatched Uri gives null on insert, while query, update, delete and getType must
		// throw; any RuntimeException passes.
		assertNull(provider.insert(unknown, content("x")));
		try {
			provider.query(unknown, null, null, null, null);
			fail();
		} catch (RuntimeException expected) {
		}
		try {
			provider.update(unknown, content("x"), null, null);
			fail();
		} catch (RuntimeException expected) {
		}
		try {
			provider.delete(unknown, null, null);
			fail();
		} catch (RuntimeException expected) {
		}
		try {
			provider.getType(unknown);
			fail();
		} catch (RuntimeException expected) {
		}
	}

	/** Clicks each button of a dialog whose label is given and answers which listeners ran. */
	static List<String> clickEach(Dialog dialog, List<String> clicked, int... buttons) {
		// show() comes before every click, so each button can be found and pressed even if the
		// previous click dismissed the dialog; the listeners all append to the same list, which is
		// returned as it stands.
		for (int id : buttons) {
			dialog.show();
			dialog.findViewById(id).performClick();
		}
		return clicked;
	}

	/**
	 * The listener appends its name to the shared list, so a test can check which listeners ran
	 * and in what order.
	 */
	static DialogInterface.OnClickListener record(final List<String> clicked, final String name) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clicked.add(name);
			}
		};
	}

	@Test
	public void alertDialogsShowTheirTextsAndButtonsCallTheirListeners() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> clicked = new ArrayList<String>();

		// The result is not used; the dialog this call shows is read back through
		// ShadowDialog.getLatestDialog.
		CommonDialog.messageDialogOK(activity, R.string.tips, R.string.warning_no_net, record(clicked, "ok"));
		AlertDialog ok = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("提示", shadowOf(ok).getTitle().toString());
		assertEquals("网络不给力，请检查网络设置", shadowOf(ok).getMessage().toString());
		ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		AlertDialog okCancel = (AlertDialog) CommonDialog.messageDialogOKCancel(activity, R.string.tips, R.string.exist_msg,
				R.string.ok, R.string.cancel, record(clicked, "yes"), record(clicked, "no"), null);
		assertEquals("确定", okCancel.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", okCancel.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The negative button must run the second listener, recorded as no, not the first.
		okCancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		CommonDialog.existDialog(activity, record(clicked, "exit"));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗？", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog buttons deliver their listener calls as messages on the main looper, so the
		// looper is idled before the order is checked.
		waitForIdle();
		assertEquals(asList("ok", "no", "exit"), clicked);
	}

	@Test
	public void customDialogsShowTheirTextsAndTheButtonsTheyWereGiven() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> clicked = new ArrayList<String>();
		DialogInterface.OnClickListener a = record(clicked, "a");
		DialogInterface.OnClickListener b = record(clicked, "b");
		DialogInterface.OnClickListener c = record(clicked, "c");
		DialogInterface.OnClickListener d = record(clicked, "d");
		int ok = R.string.ok;
		int cancel = R.string.cancel;
		int share = R.string.share;
		// The button ids of the custom layouts, in the order clickEach presses them for the delete
		// dialog.
		int[] all = { R.id.positiveButton, R.id.negativeButton, R.id.neutralButton, R.id.button_delete_ok };

		Dialog text = CommonDialog.messageDialogOK(activity, "检查更新", "当前版本为最新版本", a);
		// texts walks visible TextViews depth first, so each list gives layout order: title,
		// message, then buttons; a button the dialog hides adds nothing.
		assertEquals(asList("检查更新", "当前版本为最新版本", "确定"), texts(text.getWindow().getDecorView()));
		Dialog update = CommonDialog.showUpdateDialog(activity, R.string.tips, R.string.warning_no_net, ok, cancel, a, b, null);
		assertEquals(asList("提示", "网络不给力，请检查网络设置", "取消", "确定"), texts(update.getWindow().getDecorView()));
		// The arguments give ok, share and cancel, but the layout shows cancel, share and ok.
		Dialog assertNet = CommonDialog.showDownloadAssertNetDialog(activity, R.string.tips, R.string.tips, ok, share, cancel, a, b, c, null);
		assertEquals(asList("提示", "提示", "取消", "分享", "确定"), texts(assertNet.getWindow().getDecorView()));
		Dialog delete = CommonDialog.showDownloadDeleteAssertNetDialog(activity, R.string.tips, R.string.tips, ok, share, cancel,
				R.string.about_us, a, b, c, d);
		assertEquals(asList("提示", "提示", "取消", "分享", "关于我们", "确定"), texts(delete.getWindow().getDecorView()));
		// A cancel text is passed but no cancel listener, and only the OK text is expected, so the
		// cancel button must be hidden here; the unforce variants below, given two listeners, show
		// both.
		Dialog version = CommonDialog.showVersionUpdateDialog(activity, "新版本", "内容", ok, cancel, a);
		assertEquals(asList("新版本", "内容", "确定"), texts(version.getWindow().getDecorView()));
		Dialog unforce = CommonDialog.showUnforceVersionUpdateDialog(activity, "新版本", "内容", ok, cancel, a, b);
		assertEquals(asList("新版本", "内容", "取消", "确定"), texts(unforce.getWindow().getDecorView()));
		Dialog unforceById = CommonDialog.showUnforceVersionUpdateDialog(activity, R.string.tips, "内容", ok, cancel, a, b);
		assertEquals(asList("提示", "内容", "取消", "确定"), texts(unforceById.getWindow().getDecorView()));
		Dialog noWifi = CommonDialog.showNoWifiDialog(activity, R.string.tips, R.string.warning_no_net, ok, share, a, b);
		assertEquals(asList("提示", "网络不给力，请检查网络设置", "确定", "分享"), texts(noWifi.getWindow().getDecorView()));

		clickEach(text, clicked, R.id.positiveButton);
		clickEach(delete, clicked, all);
		clickEach(noWifi, clicked, R.id.positiveButton, R.id.negativeButton);
		// Traced from this list: text's positive gives a; delete's positive, negative, neutral and
		// delete_ok give a, c, b and d; noWifi's positive gives b and its negative gives a, so the
		// listeners are not bound in argument order.
		assertEquals(asList("a", "a", "c", "b", "d", "b", "a"), clicked);

		Dialog progress = CommonDialog.showProgressDialog(activity, "正在检查更新");
		// The progress dialog must already be showing when it is returned, with its message among
		// the visible texts.
		assertTrue(progress.isShowing());
		assertTrue(texts(progress.getWindow().getDecorView()).contains("正在检查更新"));
	}

	@Test
	public void helpersConvertSizesAndReadTheNetworkAndCache() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Every expected value derives from the display density. At a density of 1.75, for
		// example, 10dp is 17.5px, which dip2px rounds to 18 and dp2px truncates to 17.
		float density = activity.getResources().getDisplayMetrics().density;
		// Utils and Util must agree on every helper, so each check runs against both.
		assertEquals(Math.round(10 * density), Utils.dip2px(activity, 10));
		assertEquals(Math.round(10 * density), Util.dip2px(activity, 10));
		// px2dip inverts the conversion: 10 * density pixels gives back 10.
		assertEquals(10, Utils.px2dip(activity, 10 * density));
		assertEquals(10, Util.px2dip(activity, 10 * density));
		assertEquals((int) (10 * density), Utils.dp2px(activity, 10));
		assertEquals((int) (10 * density), Util.dp2px(activity, 10));
		for (DisplayImageOptions options : asList(Utils.getDefultIconDisplayImageOptions(), Util.getDefultIconDisplayImageOptions())) {
			assertEquals(R.drawable.img_loading_200x200, shadowOf(options.getImageOnLoading(activity.getResources())).getCreatedFromResId());
			assertTrue(options.isCacheInMemory() && options.isCacheOnDisk());
		}
		for (DisplayImageOptions options : asList(Utils.getDefultBannerDisplayImageOptions(), Util.getDefultBannerDisplayImageOptions())) {
			assertEquals(R.drawable.img_loading_640x260, shadowOf(options.getImageOnFail(activity.getResources())).getCreatedFromResId());
			assertEquals(ImageScaleType.EXACTLY_STRETCHED, options.getImageScaleType());
		}

		// Robolectric reports an active network by default; clearing it below must make the helper
		// answer false.
		assertTrue(Utils.isNerworkAvlible(activity));
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertTrue(!Util.isNerworkAvlible(activity));

		// Two 1000-byte files, one in a subdirectory, so a result of 2000 shows cacheSize counts
		// nested files too.
		File dir = new File(activity.getCacheDir(), "sizes");
		new File(dir, "sub").mkdirs();
		for (String name : new String[] { "a", "sub/b" }) {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			out.write(new byte[1000]);
			out.close();
		}
		assertEquals(2000, Utils.cacheSize(dir));
		assertEquals(2000, Util.cacheSize(dir));

		// Each size is divided by 1024 until it fits its unit: 1023 stays in bytes, 2048 is 2KB,
		// 1572864 is 1.5MB and 3221225472 is 3GB; whole numbers carry no decimals.
		String[] sizes = { "1023", "2048", "1572864", "3221225472" };
		String[] expected = { "1023B", "2KB", "1.5MB", "3GB" };
		for (int i = 0; i < sizes.length; i++) {
			assertEquals(expected[i], Utils.formatSize(sizes[i]));
			assertEquals(expected[i], Util.formatSize(sizes[i]));
			// The long overloads must match the string ones; the last value is above the int
			// range.
			assertEquals(expected[i], Utils.formatSize(Long.parseLong(sizes[i])));
			assertEquals(expected[i], Util.formatSize(Long.parseLong(sizes[i])));
		}
		// An empty string gives this fixed text instead of an exception.
		assertEquals("未知", Utils.formatSize(""));
		assertEquals("未知", Util.formatSize(""));
	}

	/**
	 * One goods object for the list parsers below; source is a number while the other fields are
	 * strings.
	 */
	static final String GOODS = "{\"id\":\"1\",\"title\":\"T恤\",\"thumb\":\"t.jpg\",\"primecost\":\"39\",\"price\":\"9.9\","
			+ "\"url\":\"http://item/1\",\"buyercount\":\"15\",\"source\":1}";

	@Test
	public void parsersNoScreenReaches() throws Exception {
		// getGoodsFromJson maps img to icon and discount to sales volume; with no original-price
		// field, original price equals price (8.8 twice).
		GoodsItem goods = JsonHelper.getGoodsFromJson(new JSONObject(
				"{\"img\":\"i.jpg\",\"title\":\"杯子\",\"price\":\"8.8\",\"discount\":\"3折\",\"url\":\"http://item/2\"}"));
		assertEquals(asList("i.jpg", "杯子", "8.8", "8.8", "3折", "http://item/2"), asList(goods.getIcon(), goods.getTitle(),
				goods.getPrice(), goods.getOriginalPrice(), goods.getSalesVolume(), goods.getUrl()));
		assertNull(JsonHelper.getGoodsFromJson(null));

		// parseJsonGoods2List reads the goods array, mapping primecost to original price, while
		// parseJsonGoods2List2 reads the data array.
		List<GoodsItem> list = BeanUtils.parseJsonGoods2List(new JSONObject("{\"goods\":[" + GOODS + "]}"));
		assertEquals("T恤", list.get(0).getTitle());
		assertEquals(1, list.get(0).getSource());
		assertEquals("39", list.get(0).getOriginalPrice());
		assertEquals("15", BeanUtils.parseJsonGoods2List2(new JSONObject("{\"data\":[" + GOODS + "]}")).get(0).getSalesVolume());

		DialyTitle title = new DialyTitle();
		List<GoodsItem> daily = new ArrayList<GoodsItem>();
		// Fills the title and the list the caller passes in, rather than returning new ones.
		BeanUtils.parseJsonDialy2List(new JSONObject("{\"banner\":\"b.jpg\",\"showdate\":\"06-01\",\"goods\":[" + GOODS + "]}"),
				title, daily);
		assertEquals("b.jpg", title.getBanner());
		assertEquals("06-01", title.getShowdate());
		assertEquals("http://item/1", daily.get(0).getUrl());

		// An error object must still give a StoreConfig, with the error code as status and no
		// version.
		StoreConfig error = BeanUtils.getStoreConfigFromJSON(new JSONObject("{\"error\":\"1001\"}"));
		assertEquals("1001", error.getStatus());
		assertNull(error.getLastesversion());
	}

	@Test
	public void baseTabItemFragmentShowsItsHundredItems() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		BaseTabItemFragment fragment = new BaseTabItemFragment();
		// The fragment is added to the activity's content view; the commit only runs once the main
		// looper is idled.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		waitForIdle();
		// The fragment's root view must be a ViewGroup whose first child is the ListView.
		ListView list = (ListView) ((ViewGroup) fragment.getView()).getChildAt(0);
		assertEquals(100, list.getAdapter().getCount());
		// Every fourth item is of type 1 and has a row layout of its own.
		for (int i = 0; i < 2; i++) {
			// A null convertView makes the adapter inflate a fresh row; rows 0 and 1 both show the
			// fixed price, count and label texts.
			assertTrue(texts(list.getAdapter().getView(i, null, list)).containsAll(asList("流行", "￥9.9", "￥100", "500人已购买")));
		}
		// A row made before the list turns to low discount is bound again after it.
		ListViewAdapter adapter = (ListViewAdapter) list.getAdapter();
		// The row is made while the adapter still has its first type, then passed back as
		// convertView after setType.
		View row = adapter.getView(1, null, list);
		adapter.setType(ListViewAdapter.EM_TYPE_LOW_DISCOUNT);
		assertTrue(texts(adapter.getView(1, row, list)).contains("流行"));
	}

	/**
	 * Runs everything already queued on the main looper, without waiting for other threads.
	 */
	static void waitForIdle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
