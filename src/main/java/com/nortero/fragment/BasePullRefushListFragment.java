/*
 * Provides an abstract base for list screens with pull-to-refresh. onCreateView inflates one
 * layout that holds the list and three state views: loading, no network and no data. It wires the
 * pull gestures and buttons and shows the loading view. onResume then calls the subclass's
 * initData once per instance. Subclasses supply the abstract hooks. They switch state through the
 * show methods, which keep exactly one of the four views visible. The subclass initView runs after
 * mListView is assigned, so it can use the list directly.
 */
package com.nortero.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.nortero.R;
import com.nortero.utils.Utils;

public abstract class BasePullRefushListFragment extends Fragment implements View.OnClickListener{

	protected static final float DIVIDER_HIGH = .5f;
	protected View loadingview;
	protected View rootView;
	protected PullToRefreshListView mPullListView;
	protected ListView mListView;
	protected Button reflush;
	protected Button suggetbtn;
	protected View noNetView;
	protected View noDataView;
	protected View titledividing;
	protected LayoutInflater minfInflater;
	/**
	 * Fields outlive the view, so when the view is recreated, initData is not repeated.
	 */
	boolean isInitData = false;

	
	protected String TAG;
	protected ImageView loadingim;
	protected AnimationDrawable animationDrawable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the runtime class name, so subclasses log under their own name.
		TAG = this.getClass().getName();
		minfInflater = inflater;
		zInitView();
		zSetListener();
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!isInitData) {
			zInitData();
			isInitData = true;
		}
	}
	protected void zInitView() {
		rootView = minfInflater.inflate(R.layout.base_pull_list_view, null);

		loadingview = rootView.findViewById(R.id.view_loading);
		noNetView = rootView.findViewById(R.id.view_nonet);
		noDataView = rootView.findViewById(R.id.view_no_data_load);
		reflush = (Button) rootView.findViewById(R.id.nodata_reflush);
		suggetbtn = (Button) rootView.findViewById(R.id.btn_go_suggest);
        loadingim = (ImageView)rootView.findViewById(R.id.loading_view);

		titledividing = rootView.findViewById(R.id.fragmen_tiltle_dividing);
		// The loading animation starts here, and onViewCreated starts it again after the view is
		// attached.
		animationDrawable = (AnimationDrawable) loadingim.getDrawable();
		animationDrawable.start();
		mPullListView = (PullToRefreshListView) rootView.findViewById(R.id.base_pulltorefreshview);
		// Disables the pull-up gesture and enables loading more when the list is scrolled to its
		// end.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mListView = mPullListView.getRefreshableView();
		setListViewStyle(mListView, getActivity(),false);

		rootView.findViewById(R.id.shopping_cart).setOnClickListener(this);
		rootView.findViewById(R.id.go_top).setOnClickListener(this);
		// The loading view is shown before the subclass's initView, so the list stays hidden until
		// data arrives.
		showLoadingView();
		initView();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(animationDrawable != null)
		    animationDrawable.start();
	}

	/**
	 * The background and the selector use the same color, so tapped rows show no highlight.
	 * Dividers are transparent and zero in height.
	 */
	public static void setListViewStyle(ListView listView, Context context) {
		listView.setBackgroundColor(context.getResources().getColor(R.color.list_view_background));
		Drawable drawable =  context.getResources().getDrawable(R.color.list_view_background);
		listView.setSelector(drawable);
		listView.setCacheColorHint(0);
		Drawable divider =  context.getResources().getDrawable(R.color.transparent);
		listView.setDivider(divider);
		listView.setFadingEdgeLength(0);
		listView.setDividerHeight(0);
	}
	/**
	 * Ignores hasHead and applies the same style in every case.
	 */
	public static void setListViewStyle(ListView listView, Context context, boolean hasHead) {
		setListViewStyle(listView, context);
	}

	protected void zSetListener() {
		// Pull down runs a full refresh, while pull up or scrolling to the end asks for more.
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMore();
			}

		});
		reflush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		suggetbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Runs after every listener is set, giving subclasses the last word on the list's setup.
		doSamethingforListView(mListView);
	}

	public void setTitleDividingVisibility(int visibilty){
		titledividing.setVisibility(visibilty);
	}
	private void zInitData() {
		initData();
	}

	abstract void onClickCart();
	abstract void doSamethingforListView(ListView listView);
	abstract void initView();

	abstract void initData();

	abstract void getMore();

	abstract void refreshData();

	abstract boolean isShowLoadingOnRefreshing();

	/**
	 * When the subclass opts in, the method shows loading on a connection and the no-network view
	 * with a toast without one. refreshData runs in both cases.
	 */
	protected void refresh() {
		if (isShowLoadingOnRefreshing()) {
			if (Utils.isNerworkAvlible(getActivity())) {
				showLoadingView();
			} else {
				showNoNetView();
				Toast.makeText(getActivity(), R.string.warning_no_net,
						Toast.LENGTH_SHORT).show();
			}
		}
		refreshData();
	}

	/**
	 * Matches by reference; passing any other view hides all four.
	 */
	void showView(View view){
		mPullListView.setVisibility(mPullListView == view? View.VISIBLE
				: View.GONE);
		loadingview.setVisibility(loadingview == view? View.VISIBLE
				: View.GONE);
		noNetView.setVisibility(noNetView == view? View.VISIBLE
				: View.GONE);
		noDataView.setVisibility(noDataView == view? View.VISIBLE
				: View.GONE);
	}
	void showLoadingView() {
		showView(loadingview);
	}

	void showNoNetView() {
		showView(noNetView);
	}

	void showDataView() {
		showView(mPullListView);
	}
	void showNoDataView() {
		showView(noDataView);
	}

	void setPullLoadEnabled(boolean enable) {
		mPullListView.setPullLoadEnabled(enable);
	}

	/**
	 * Finishes both refresh directions, since either may be pending. hasmore set to false tells
	 * the list there are no further pages.
	 */
	void afterGetMoreSucess(boolean hasmore) {
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		mPullListView.setHasMoreData(hasmore);
		mPullListView.setLastUpdateTime();
	}

	/**
	 * Leaves the has-more state unchanged, so a later scroll can try the same page again.
	 */
	void afterGetMoreFailure(boolean hasmore) {
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshFaild();
		mPullListView.setLastUpdateTime();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shopping_cart:
			onClickCart();
			break;
		case R.id.go_top:
			// Jumps to the first row at offset 0, with no scroll animation.
			mListView.setSelectionFromTop(0, 0);
			break;
		default:
			break;
		}
	}
}
