/*
 * Stand-in for the pull-to-refresh library that com.lee.pullrefresh.ui names, which no registry
 * serves: a ListView that asks for more when it is scrolled to its end (see PullToRefreshBase).
 */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		int count = listView.getCount();
		return count > 0 && listView.getLastVisiblePosition() == count - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
			startPullUpRefresh();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
