/*
 * Opens SearchActivity the way a user does, from IndexActivity's search control, and checks which
 * pane is visible (search_bg, suggestions_view, search_result or history_view) after typing,
 * searching, tapping and going back. Hot words, suggestions and results come from the server on
 * background requests, so those checks wait with waitFor. History is stored through
 * MyContentProvider and read back both as chips on screen and as table rows.
 */
package com.nortero;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortero.db.MyContentProvider;
import com.nortero.ui.IndexActivity;
import com.nortero.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen: hot words, suggestions, results, history and back.
 */
public class SearchTest extends WithStandIn {

	/**
	 * Set by open(), which every test calls first.
	 */
	SearchActivity search;
	EditText edit;

	void open() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.search).performClick();
		// The search activity is built from the intent IndexActivity started, so it receives what
		// the real navigation passes.
		search = Robolectric.buildActivity(SearchActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
		edit = (EditText) search.findViewById(R.id.top_sercher_view);
	}

	/**
	 * Texts of a layout's children in order; every child must be a TextView.
	 */
	static List<String> chips(View layout) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < ((android.view.ViewGroup) layout).getChildCount(); i++) {
			texts.add(((TextView) ((android.view.ViewGroup) layout).getChildAt(i)).getText().toString());
		}
		return texts;
	}

	View pane(int id) {
		return search.findViewById(id);
	}

	boolean shows(int id) {
		return pane(id).getVisibility() == View.VISIBLE;
	}

	ListView results() {
		return list(pane(R.id.search_result));
	}

	/**
	 * Sets the text, then fires the keyboard's search action, as pressing search on the keyboard
	 * would.
	 */
	void imeSearch(String keyword) {
		edit.setText(keyword);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void hotWordsAreCachedShownAndSearched() throws Exception {
		open();
		View hot = pane(R.id.hot_keys_view);
		waitFor(() -> chips(hot).size() == 4);
		assertEquals(asList("T恤", "连衣裙", "马克杯", "收纳"), chips(hot));
		// Once the hot words show, they must also be stored in the hot-search table.
		assertTrue(HomeTest.content(MyContentProvider.ANKO_HOT_SEARCH_URI).contains("马克杯"));

		((android.view.ViewGroup) hot).getChildAt(1).performClick();
		assertTrue(shows(R.id.search_result));
		assertEquals("连衣裙", edit.getText().toString());
		waitFor(() -> titles(results()).equals(asList("碎花雪纺连衣裙")));
	}

	@Test
	public void typingShowsSuggestionsAndClearingReturns() throws Exception {
		open();
		edit.setText("收纳");
		// Typing switches to the suggestions pane at once; its entries arrive later from the
		// server.
		assertTrue(shows(R.id.suggestions_view));
		ListView suggestions = (ListView) pane(R.id.suggestions_view);
		waitFor(() -> suggestions.getAdapter().getCount() == 3);
		// The typed word itself comes first, followed by the suggestions from the server.
		assertEquals(asList("收纳", "桌面收纳盒三件套", "衣柜收纳袋"),
				asList(suggestions.getAdapter().getItem(0), suggestions.getAdapter().getItem(1), suggestions.getAdapter().getItem(2)));

		suggestions.performItemClick(null, 2, 2);
		assertTrue(shows(R.id.search_result));
		waitFor(() -> titles(results()).equals(asList("衣柜收纳袋")));

		pane(R.id.top_clean_btn).performClick();
		assertEquals("", edit.getText().toString());
		assertTrue(shows(R.id.search_bg));
		assertEquals(View.GONE, pane(R.id.top_clean_btn).getVisibility());

		edit.setText("杯");
		assertTrue(shows(R.id.suggestions_view));
		edit.setText("");
		assertTrue(shows(R.id.search_bg));
	}

	@Test
	public void theSearchActionShowsMatchingGoodsAndABlankKeywordOnlyAToast() throws Exception {
		open();
		imeSearch("T恤");
		assertTrue(shows(R.id.search_result));
		waitFor(() -> titles(results()).equals(asList("纯棉圆领短袖T恤", "男款宽松T恤")));

		// A keyword of only spaces counts as blank: a toast, the default pane and no history row,
		// so the table keeps only the earlier T恤.
		imeSearch("   ");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(R.id.search_bg));
		assertEquals(1, HomeTest.rows(MyContentProvider.ANKO_SEARCH_HISTORY_URI));
	}

	@Test
	public void historyKeepsEachKeywordOnceNewestFirstAndClears() throws Exception {
		open();
		View history = pane(R.id.history_keys_view);
		imeSearch("T恤");
		imeSearch("收纳");
		imeSearch("T恤");
		// Searching T恤 twice keeps one entry, moved to the front.
		waitFor(() -> chips(history).equals(asList("T恤", "收纳")));
		assertTrue(shows(R.id.history_view));

		((android.view.ViewGroup) history).getChildAt(1).performClick();
		assertEquals("收纳", edit.getText().toString());
		// Tapping an older chip searches it and moves it to the front.
		waitFor(() -> chips(history).equals(asList("收纳", "T恤")));

		// Only the clear control wipes the history, not a tap on its section.
		pane(R.id.history_view).performClick();
		// Idles once (the condition is already true), so whatever the tap started has run before
		// the chips are counted.
		waitFor(() -> true);
		assertEquals(2, chips(history).size());
		pane(R.id.clear_history).performClick();
		waitFor(() -> chips(history).isEmpty());
		assertFalse(shows(R.id.history_view));
	}

	@Test
	public void atMostAHundredHistoryWordsAreListed() throws Exception {
		open();
		// 105 rows go straight through the resolver; the chips must follow the change and list
		// only the newest 100, word104 first.
		for (int i = 0; i < 105; i++) {
			ContentValues values = new ContentValues();
			values.put("content", "word" + i);
			search.getContentResolver().insert(MyContentProvider.ANKO_SEARCH_HISTORY_URI, values);
		}
		View history = pane(R.id.history_keys_view);
		waitFor(() -> chips(history).size() == 100);
		assertEquals("word104", chips(history).get(0));
	}

	@Test
	public void backReturnsToTheDefaultPaneThenLeaves() {
		open();
		edit.setText("杯");
		// Back while suggestions show is consumed (true): it returns to the default pane and
		// clears the text.
		assertTrue(search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shows(R.id.search_bg));
		assertEquals("", edit.getText().toString());

		imeSearch("杯");
		// From the result pane, the first cancel only returns to the default pane; a second
		// cancel, from there, finishes the activity.
		pane(R.id.cancel_view).performClick();
		assertTrue(shows(R.id.search_bg));
		assertFalse(search.isFinishing());
		pane(R.id.cancel_view).performClick();
		assertTrue(search.isFinishing());
	}
}
