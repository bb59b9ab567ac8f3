/*
 * Robolectric tests for the splash delay, the home screen's radio tabs and their pages, paging by
 * scrolling to the end, pulling down to reload, the banner and the go-top and cart buttons. Data
 * comes from the shared server of WithStandIn; answering temporarily replaces it on the same port
 * with one whose status, body and timing the test controls. rows and content read the app's
 * content provider tables and are also used by BrowseTest. Whenever the shared server is stopped
 * or replaced, a finally block restarts it so the next test finds it running.
 */
package com.nortero;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nortero.db.MyContentProvider;
import com.nortero.ui.GoodsDetailsActivity;
import com.nortero.ui.GoodsListActivity;
import com.nortero.ui.IndexActivity;
import com.nortero.ui.LoadActivity;
import com.nortero.ui.WebviewActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The splash, the home screen's tabs and pages, paging, pulling and the banner.
 */
public class HomeTest extends WithStandIn {

	@Test
	public void splashOpensHomeListingGoodsUpTo9_9() throws Exception {
		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// At 1900 ms nothing has opened; the next 100 ms reach the two-second mark that starts the
		// home screen.
		idleFor(1900);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idleFor(100);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
		ListView list = list(page(index, 0).getView());
		waitFor(() -> titles(list).size() == 4);
		assertEquals(asList("纯棉圆领短袖T恤", "创意陶瓷马克杯", "韩版百搭帆布袋", "桌面收纳盒三件套"), titles(list));

		// Back within the two seconds leaves the splash, and nothing opens after it.
		ActivityController<LoadActivity> left = Robolectric.buildActivity(LoadActivity.class).setup();
		left.get().onBackPressed();
		// The controller is driven through pause, stop and destroy, and idling a full 2000 ms
		// afterwards gives any pending start its chance to run.
		left.pause().stop().destroy();
		idleFor(2000);
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void tabsShowTheirOwnPagesAndRestyle() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		RadioButton first = (RadioButton) index.findViewById(R.id.tv_tab_activity);
		RadioButton second = (RadioButton) index.findViewById(R.id.tv_tab_groups);
		second.performClick();
		// The second tab's page gets a view only after the pager shows it, so the test waits for
		// it.
		waitFor(() -> page(index, 1).getView() != null);
		ListView list = list(page(index, 1).getView());
		waitFor(() -> titles(list).size() == 3);
		assertEquals(asList("碎花雪纺连衣裙", "男款宽松T恤", "衣柜收纳袋"), titles(list));
		int select = index.getResources().getColor(R.color.radio_select_text);
		assertEquals(select, second.getCurrentTextColor());
		// The selected tab is 19 sp and the unselected one 17 sp, each in its own colour.
		assertEquals(19f, sp(second), 0.01f);
		assertEquals(index.getResources().getColor(R.color.radio_unselect_text), first.getCurrentTextColor());
		assertEquals(17f, sp(first), 0.01f);

		index.findViewById(R.id.tv_tab_chat).performClick();
		// The tv_tab_chat button selects page 3, whose list shows discounts.
		waitFor(() -> page(index, 3).getView() != null && titles(list(page(index, 3).getView())).size() == 4);
		ListView lowDiscount = list(page(index, 3).getView());
		assertEquals(asList("碎花雪纺连衣裙", "真皮商务腰带", "沙滩度假长裙", "纯棉圆领短袖T恤"), titles(lowDiscount));
		View row = lowDiscount.getAdapter().getView(0, null, lowDiscount);
		assertEquals("2.2 折", ((TextView) row.findViewById(R.id.trips)).getText().toString());
		// The first discount row reads "2.2 折" and hides its free view.
		assertEquals(View.GONE, row.findViewById(R.id.free).getVisibility());
		assertEquals(3, ((android.support.v4.view.ViewPager) index.findViewById(R.id.vPager)).getCurrentItem());
	}

	static float sp(TextView view) {
		// Converts the pixel text size back to sp; e.g. 28.5 px at scaledDensity 1.5 gives 19.
		return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
	}

	@Test
	public void scrollingToTheEndAppendsThePagesAndPullingDownReloadsTheFirst() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		View root = page(index, 0).getView();
		ListView list = list(root);
		waitFor(() -> titles(list).size() == 4);

		scrollToEnd(list);
		waitFor(() -> titles(list).size() == 6);
		// Page 2 adds two goods after the first four, and the goods_99 table then holds one row
		// per page fetched.
		assertEquals(asList("男士运动速干袜5双", "冰丝防晒袖套"), titles(list).subList(4, 6));
		assertEquals(2, rows(MyContentProvider.ANKO_GOODS_99_URI));

		// Page 3 is past the end: the list stays as it is and no more is asked for.
		scrollToEnd(list);
		// The empty third page is still stored as a row, making three.
		waitFor(() -> rows(MyContentProvider.ANKO_GOODS_99_URI) == 3);
		scrollToEnd(list);
		// Sleeping gives a further scroll time to ask for page 4; the row count staying at 3
		// proves none was asked for.
		Thread.sleep(500);
		waitFor(() -> true);
		assertEquals(3, rows(MyContentProvider.ANKO_GOODS_99_URI));
		assertEquals(6, titles(list).size());

		// Pulling works only from the top of the list, so the test returns there first.
		list.setSelection(0);
		idleFor(100);
		pullDown(root.findViewById(R.id.base_pulltorefreshview));
		waitFor(() -> titles(list).size() == 4);
		// A reload resets both the list and the table to page 1 alone.
		assertEquals(1, rows(MyContentProvider.ANKO_GOODS_99_URI));

		// A page that fails is asked for again by the next scroll to the end.
		AtomicInteger answered = new AtomicInteger();
		// A count of zero lets each 500 answer go out at once.
		HttpServer failing = answering(500, "{}", new CountDownLatch(0), answered);
		try {
			scrollToEnd(list);
			waitFor(() -> answered.get() == 1);
			Thread.sleep(300);
			waitFor(() -> true);
		} finally {
			failing.stop(0);
			// Stops the failing server and restarts the shared one before the retry.
			server.start();
		}
		scrollToEnd(list);
		// The failed page 2 is fetched again and appended in the same place.
		waitFor(() -> titles(list).size() == 6);
		assertEquals(asList("男士运动速干袜5双", "冰丝防晒袖套"), titles(list).subList(4, 6));
	}

	@Test
	public void pullingDownAfterARotationKeepsThePageShown() throws Exception {
		ActivityController<IndexActivity> rotated = Robolectric.buildActivity(IndexActivity.class).setup();
		waitFor(() -> titles(list(page(rotated.get(), 0).getView())).size() == 4);
		rotated.recreate();
		View root = page(rotated.get(), 0).getView();
		waitFor(() -> titles(list(root)).size() == 4);
		pullDown(root.findViewById(R.id.base_pulltorefreshview));
		Thread.sleep(300);
		// Sleeping and then waiting let the refresh finish before the row count is checked.
		waitFor(() -> true);
		assertEquals(4, titles(list(root)).size());
	}

	/** Takes the stand-in's place: answers each request to index.php with this status and body once let go. */
	static HttpServer answering(int status, String body, CountDownLatch go, AtomicInteger answered) throws Exception {
		server.stop();
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		// A cached pool lets several requests wait on the latch at the same time instead of
		// queueing behind the first one.
		other.setExecutor(Executors.newCachedThreadPool());
		other.createContext("/index.php", exchange -> {
			try {
				go.await();
			} catch (InterruptedException e) {
				// Interruption is rethrown as an IOException, the only checked exception the
				// handler may throw.
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(status, body.length());
			exchange.getResponseBody().write(body.getBytes());
			exchange.close();
			// Counted after close, so a waiter that sees n knows n answers were sent in full.
			answered.incrementAndGet();
		});
		other.start();
		return other;
	}

	static int rows(android.net.Uri uri) {
		// Queries through the application's content resolver and closes the cursor after counting.
		Cursor cursor = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void bannerIsCachedAndRotatesAndEachTypeOpensItsTarget() throws Exception {
		// Leaving the home screen before the banner arrives.
		CountDownLatch go = new CountDownLatch(1);
		AtomicInteger answered = new AtomicInteger();
		HttpServer held = answering(200, "{\"data\":[]}", go, answered);
		try {
			// The screen is destroyed before any answer is released, so three responses, each with
			// an empty data array, arrive after it is gone.
			Robolectric.buildActivity(IndexActivity.class).setup().pause().stop().destroy();
			go.countDown();
			waitFor(() -> answered.get() == 3);
			// The sleep gives those late answers time to be handled; the test only needs this to
			// pass without failure.
			Thread.sleep(300);
			waitFor(() -> true);
		} finally {
			held.stop(0);
			server.start();
		}

		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		View adview = page(index, 0).getView().findViewById(R.id.recomend_adview);
		// Clicks until a start is queued: performClick is true only once a listener is set, and
		// the banner arrives later.
		waitFor(() -> adview.performClick() && shadowOf(index).peekNextStartedActivity() != null);
		// The cached banner carries an interval of 3000, matching each idleFor(3000) below that
		// moves to the next banner.
		assertTrue(content(MyContentProvider.ANKO_BANNER_URI).contains("\"intervaltime\":\"3000\""));

		Intent goods = shadowOf(index).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("7", goods.getStringExtra("goods_id"));
		assertEquals("http://detail.m.tmall.com/item.htm?id=1007", goods.getStringExtra("url"));
		assertTrue(goods.getStringExtra("content").contains("碎花雪纺连衣裙"));

		idleFor(3000);
		adview.performClick();
		Intent special = shadowOf(index).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), special.getComponent().getClassName());
		assertEquals("1", special.getStringExtra("id"));
		// The second banner opens a special, type 0, by its id and title.
		assertEquals(0, special.getIntExtra("type", -1));
		assertEquals("夏日清凉专场", special.getStringExtra("title"));

		idleFor(3000);
		adview.performClick();
		Intent page = shadowOf(index).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://api.shop.example/about.html", page.getStringExtra("url"));

		idleFor(3000);
		adview.performClick();
		Intent browser = shadowOf(index).getNextStartedActivity();
		// The fourth banner leaves the app through a VIEW intent on its url.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://shop.example/sale.html", browser.getDataString());

		// The fifth banner has no linkto: it is skipped, and the first comes round again.
		idleFor(3000);
		adview.performClick();
		assertEquals("7", shadowOf(index).getNextStartedActivity().getStringExtra("goods_id"));
	}

	@Test
	public void goTopAndCartButtons() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		View root = page(index, 0).getView();
		ListView list = list(root);
		waitFor(() -> titles(list).size() == 4);
		list.setSelection(4);
		idleFor(100);
		// Selecting row 4 scrolls the list so that go_top has something to undo.
		assertTrue(list.getFirstVisiblePosition() > 0);
		root.findViewById(R.id.go_top).performClick();
		idleFor(100);
		assertEquals(0, list.getFirstVisiblePosition());

		root.findViewById(R.id.shopping_cart).performClick();
		Intent cart = shadowOf(index).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), cart.getComponent().getClassName());
		assertEquals(WebviewActivity.url_taobao_shopping_cart, cart.getStringExtra("url"));
	}

	static String content(android.net.Uri uri) {
		Cursor cursor = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
		// Reads the content column of the first row; the tables read here have at least one row by
		// then.
		cursor.moveToFirst();
		String content = cursor.getString(cursor.getColumnIndex("content"));
		cursor.close();
		return content;
	}
}
