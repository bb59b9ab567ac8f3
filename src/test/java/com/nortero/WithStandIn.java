/*
 * Base class for the Robolectric tests. One server per test class is started before its tests and
 * stopped after them, and shared through the static server field; the image loader singleton is
 * destroyed after every test. The static helpers find views inside the app's pull-to-refresh
 * lists, drive touch and scroll gestures, list visible texts, and wait for work on other threads
 * by idling the main looper in a polling loop.
 */
package com.nortero;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.nortero.bean.GoodsItem;
import com.nortero.stub.StubServer;
import com.nortero.ui.IndexActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a test class in Robolectric with the stand-in server up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithStandIn {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer();
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@After
	public void destroyImageLoader() {
		// ImageLoader is a singleton, so otherwise its state would carry from one test into the
		// next.
		ImageLoader.getInstance().destroy();
	}

	/** Runs the main looper until the condition holds; requests and loaders finish on other threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// A 20-second limit. The main looper is idled before each check, so callbacks posted from
		// other threads run first; with a condition that is already true, it idles once and
		// returns.
		long end = System.currentTimeMillis() + 20000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the given time pass on the main looper. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The home page at that position. */
	public static Fragment page(IndexActivity index, int position) {
		// FragmentPagerAdapter tags its fragments as android:switcher, then the pager id, then the
		// position.
		return index.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + position);
	}

	/** The goods list of a BasePullRefushListFragment's view. */
	public static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.base_pulltorefreshview)).getRefreshableView();
	}

	/** The titles of the goods a list holds. */
	public static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Starts after the header views, which come first in the adapter; every later item must be
		// a GoodsItem.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
			titles.add(((GoodsItem) adapter.getItem(i)).getTitle());
		}
		return titles;
	}

	/** Scrolls a list to its end, as a user's scroll that comes to rest there. */
	public static void scrollToEnd(ListView list) {
		// setSelection reports no scroll state, so after 100 ms for layout the list's listener is
		// called directly with SCROLL_STATE_IDLE.
		list.setSelection(list.getCount() - 1);
		idleFor(100);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Drags down across a view. */
	public static void pullDown(View view) {
		long time = SystemClock.uptimeMillis();
		// A drag from y 10 to y 200 is 190 px down, above PullToRefreshBase's threshold of a tenth
		// of its height whenever the view is under 1900 px tall.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 50, 200, 0));
	}

	/** The texts of the visible TextViews (buttons too) in a view tree, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// An invisible view adds nothing, and neither do any of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}
}
