/*
 * Robolectric tests for the goods details screen, the attention (collected goods) list, the
 * category screen and the goods lists it opens, all against the local server held by WithStandIn.
 * Each screen is built from the intent that the previous screen queued with
 * getNextStartedActivity, so the extras checked are the ones the app really passes on.
 * detailsFromHome is the shared entry point: the goods collected in one test are opened from the
 * home list first. The provider queries come from HomeTest's rows and content helpers. Tests that
 * stop the server restart it in a finally block, so later tests still reach it.
 */
package com.nortero;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortero.commonview.AutoWrapLinearLayout;
import com.nortero.db.MyContentProvider;
import com.nortero.ui.AttentionActivity;
import com.nortero.ui.CategoryExActivity;
import com.nortero.ui.GoodsDetailsActivity;
import com.nortero.ui.GoodsListActivity;
import com.nortero.ui.IndexActivity;
import com.nortero.ui.PersonalActivity;
import com.nortero.ui.SearchActivity;
import com.nortero.ui.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Goods details, the attention list, the category screen and the goods lists it opens.
 */
public class BrowseTest extends WithStandIn {

	/** The details of a goods of the home page, opened from its row. */
	static Intent detailsFromHome(int position) throws Exception {
		// Opens the details intent without starting the details screen; callers build
		// GoodsDetailsActivity from it themselves.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ListView list = list(page(index, 0).getView());
		// Clicking before the four rows arrive would index an adapter that is still empty.
		waitFor(() -> titles(list).size() == 4);
		// Position 1 leads to goods id "1", whose title is the first one titles(list) returns, so
		// the clicked position runs one ahead of the titles list.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		return shadowOf(index).getNextStartedActivity();
	}

	@Test
	public void detailsLoadTheGoodsAndCollectShareCartAndReload() throws Exception {
		Intent intent = detailsFromHome(1);
		assertEquals("1", intent.getStringExtra("goods_id"));
		GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
		WebView web = (WebView) details.findViewById(R.id.tb_webview);
		// The web view loads the goods' own page, id 1001 for goods id 1, not a url built from the
		// goods_id extra.
		assertEquals("http://h5.m.taobao.com/awp/core/detail.htm?id=1001", shadowOf(web).getLastLoadedUrl());

		View collect = details.findViewById(R.id.collection_button);
		collect.performClick();
		// The toggle finishes later, so the test waits on the button's background resource before
		// it reads the provider.
		waitFor(() -> background(collect) == R.drawable.btn_attention_selection);
		assertEquals(1, HomeTest.rows(MyContentProvider.ANKO_ATTENTION_URI));
		assertTrue(HomeTest.content(MyContentProvider.ANKO_ATTENTION_URI).contains("纯棉圆领短袖T恤"));
		collect.performClick();
		waitFor(() -> background(collect) == R.drawable.btn_attention_normal);
		// A second click on the same goods removes its row, leaving the attention table empty.
		assertEquals(0, HomeTest.rows(MyContentProvider.ANKO_ATTENTION_URI));

		details.findViewById(R.id.share_button).performClick();
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share wraps a SEND intent in a chooser; its text is the title, a space, then the goods
		// url.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("纯棉圆领短袖T恤 http://h5.m.taobao.com/awp/core/detail.htm?id=1001", share.getStringExtra(Intent.EXTRA_TEXT));

		details.findViewById(R.id.shopping_cart_button).performClick();
		assertEquals(WebviewActivity.url_taobao_shopping_cart, shadowOf(details).getNextStartedActivity().getStringExtra("url"));

		// Calls the page-load error callback directly with an error for the page, as a failed load
		// would.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://h5.m.taobao.com/");
		assertEquals(View.VISIBLE, details.findViewById(R.id.view_nonet).getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		// Refresh swaps the views back and reloads exactly once, giving the count of 1 below.
		details.findViewById(R.id.nodata_reflush).performClick();
		assertEquals(View.GONE, details.findViewById(R.id.view_nonet).getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	/**
	 * Returns the resource id that the view's background drawable was created from, so the test
	 * can compare the state of the collect button with R.drawable ids.
	 */
	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void shareDoesNothingForGoodsThatDoNotParse() {
		// The content extra is not JSON, so share has no goods to describe and starts nothing, not
		// even a chooser.
		Intent intent = new Intent().putExtra("goods_id", "1").putExtra("url", "http://h5.m.taobao.com/")
				.putExtra("content", "not json");
		GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
		details.findViewById(R.id.share_button).performClick();
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void attentionListsCollectedGoodsRemovesAndOpensThem() throws Exception {
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		personal.findViewById(R.id.layout_attention).performClick();
		Intent intent = shadowOf(personal).getNextStartedActivity();
		// Reached from the personal centre so the intent is the one the app builds.
		AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class, intent).setup().get();
		ListView list = (ListView) attention.findViewById(R.id.list_view);
		// The condition is already true; the empty-state check then runs after whatever pending
		// work waitFor lets through.
		waitFor(() -> true);
		assertEquals(View.VISIBLE, attention.findViewById(R.id.no_attention).getVisibility());

		// Each goods is collected from its details screen, opened from its row on the home page.
		for (int position = 1; position <= 2; position++) {
			// Positions 1 and 2 collect the first two goods of the home list, in that order.
			Robolectric.buildActivity(GoodsDetailsActivity.class, detailsFromHome(position)).setup().get()
					.findViewById(R.id.collection_button).performClick();
		}
		waitFor(() -> titles(list).size() == 2);
		// The attention list keeps the order the goods were collected in.
		assertEquals(asList("纯棉圆领短袖T恤", "创意陶瓷马克杯"), titles(list));
		assertEquals(View.GONE, attention.findViewById(R.id.no_attention).getVisibility());

		// Here position 1 is the second collected goods, id "2", with its own url.
		list.performItemClick(null, 1, 1);
		Intent details = shadowOf(attention).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("2", details.getStringExtra("goods_id"));
		assertEquals("http://detail.m.tmall.com/item.htm?id=1002", details.getStringExtra("url"));

		// Builds row 0 straight from the adapter to reach its attention button; clicking it drops
		// the first goods.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.attention).getVisibility());
		row.findViewById(R.id.attention).performClick();
		waitFor(() -> titles(list).size() == 1);
		assertEquals(asList("创意陶瓷马克杯"), titles(list));
	}

	@Test
	public void categoryScreenOpensCategoriesTagsAndSearch() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.menuButton).performClick();
		CategoryExActivity category = Robolectric.buildActivity(CategoryExActivity.class,
				shadowOf(index).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) category.findViewById(R.id.category);
		AutoWrapLinearLayout tags = (AutoWrapLinearLayout) category.findViewById(R.id.popular_tags);
		// Both must be filled before clicking: the grid with four categories and the tag row with
		// two tags.
		waitFor(() -> grid.getAdapter().getCount() == 4 && tags.getChildCount() == 2);
		assertEquals("分类", ((TextView) category.findViewById(R.id.title)).getText().toString());
		assertEquals("居家好物", ((TextView) tags.getChildAt(1)).getText().toString());

		// A grid item opens a goods list with type 1 and the category's id and title.
		grid.performItemClick(null, 0, 0);
		Intent byCategory = shadowOf(category).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), byCategory.getComponent().getClassName());
		assertEquals(1, byCategory.getIntExtra("type", -1));
		assertEquals("1", byCategory.getStringExtra("id"));
		assertEquals("女装", byCategory.getStringExtra("title"));

		// A popular tag opens the same list screen with type 0, the special's id and its title.
		tags.getChildAt(1).performClick();
		Intent bySpecial = shadowOf(category).getNextStartedActivity();
		assertEquals(0, bySpecial.getIntExtra("type", -1));
		assertEquals("2", bySpecial.getStringExtra("id"));
		assertEquals("居家好物", bySpecial.getStringExtra("title"));

		category.findViewById(R.id.right_button).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());
		category.findViewById(R.id.back_image).performClick();
		assertTrue(category.isFinishing());
	}

	/**
	 * Builds a goods list directly from the three extras the category screen sends: type, id and
	 * title.
	 */
	static GoodsListActivity goodsList(int type, String id, String title) {
		Intent intent = new Intent().putExtra("type", type).putExtra("id", id).putExtra("title", title);
		return Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
	}

	@Test
	public void goodsListsShowACategoryOrASpecial() throws Exception {
		GoodsListActivity women = goodsList(1, "1", "女装");
		assertEquals("女装", ((TextView) women.findViewById(R.id.title)).getText().toString());
		ListView list = list(women.findViewById(R.id.id_fragment_list_view));
		waitFor(() -> titles(list).size() == 4);
		assertEquals(asList("纯棉圆领短袖T恤", "韩版百搭帆布袋", "冰丝防晒袖套", "碎花雪纺连衣裙"), titles(list));
		women.findViewById(R.id.right_button).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(women).getNextStartedActivity().getComponent().getClassName());
		women.findViewById(R.id.back_image).performClick();
		assertTrue(women.isFinishing());

		// A rotation keeps one list, the category's.
		ActivityController<GoodsListActivity> rotated = Robolectric.buildActivity(GoodsListActivity.class, women.getIntent()).setup().recreate();
		ViewGroup container = (ViewGroup) rotated.get().findViewById(R.id.id_fragment_list_view);
		waitFor(() -> titles(list(container)).size() == 4);
		assertEquals(1, container.getChildCount());
		assertEquals(titles(list), titles(list(container)));

		GoodsListActivity home = goodsList(0, "2", "居家好物");
		ListView special = list(home.findViewById(R.id.id_fragment_list_view));
		// Both lists share one cache: the category's goods show until the special's arrive.
		waitFor(() -> titles(special).equals(asList("创意陶瓷马克杯", "桌面收纳盒三件套", "衣柜收纳袋", "加厚珊瑚绒毯")));
	}

	@Test
	public void aCategoryWithoutGoodsShowsTheNoDataView() throws Exception {
		// Category "4" has no goods, so the no-data view shows and the pull-to-refresh list is
		// hidden.
		View root = goodsList(1, "4", "母婴").findViewById(R.id.id_fragment_list_view);
		waitFor(() -> root.findViewById(R.id.view_no_data_load).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, root.findViewById(R.id.base_pulltorefreshview).getVisibility());
	}

	@Test
	public void withTheServerDownTheNoNetworkViewShowsAndRefreshTriesAgain() throws Exception {
		// The server is down only while the first load fails; finally brings it back even if the
		// wait times out.
		server.stop();
		View root;
		try {
			root = goodsList(1, "2", "男装").findViewById(R.id.id_fragment_list_view);
			waitFor(() -> root.findViewById(R.id.view_nonet).getVisibility() == View.VISIBLE);
		} finally {
			server.start();
		}
		// Refresh asks again, now reaching the server, and the list view comes back.
		root.findViewById(R.id.nodata_reflush).performClick();
		waitFor(() -> titles(list(root)).size() == 4);
		assertEquals(View.VISIBLE, root.findViewById(R.id.base_pulltorefreshview).getVisibility());
	}
}
