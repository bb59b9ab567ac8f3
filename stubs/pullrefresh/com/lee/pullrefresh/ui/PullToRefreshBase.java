/*
 * Stand-in for the pull-to-refresh library that com.lee.pullrefresh.ui names, which no registry
 * serves. Written for this project from its callers: only the members BasePullRefushListFragment
 * uses. Pulling down while the list is at its top asks for a refresh; scrolling to the end asks
 * for more (PullToRefreshListView) while scroll-load is on, more data is expected and nothing is
 * loading.
 */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullLoadEnabled = true;
	private boolean mScrollLoadEnabled = false;
	private boolean mHasMoreData = true;
	private boolean mPullDownRefreshing = false;
	private boolean mPullUpRefreshing = false;
	private boolean mReadyForPullDown = false;
	private float mDownY;
	private String mLastUpdateTime;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the content is scrolled to its top, so that a pull down means refresh. */
	protected abstract boolean isReadyForPullDown();

	/** Whether the content is scrolled to its end, so that more can be loaded. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
	}

	public void setLastUpdateTime() {
		mLastUpdateTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}

	public void onPullDownRefreshComplete() {
		mPullDownRefreshing = false;
	}

	public void onPullUpRefreshComplete() {
		mPullUpRefreshing = false;
	}

	public void onPullUpRefreshFaild() {
		mPullUpRefreshing = false;
	}

	/**
	 * A gesture that starts with the content at its top and ends at least a tenth of this view's
	 * height further down is a pull down; one that moves up at the end of the content is a pull
	 * up, when pull-load is on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mReadyForPullDown = isReadyForPullDown();
			break;
		case MotionEvent.ACTION_UP:
			float distance = event.getY() - mDownY;
			float threshold = getHeight() / 10f;
			if (mReadyForPullDown && distance > threshold && isReadyForPullDown()) {
				startPullDownRefresh();
			} else if (mPullLoadEnabled && -distance > threshold && isReadyForPullUp()) {
				startPullUpRefresh();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	void startPullDownRefresh() {
		if (!mPullDownRefreshing && mRefreshListener != null) {
			mPullDownRefreshing = true;
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	void startPullUpRefresh() {
		if (mHasMoreData && !mPullUpRefreshing && !mPullDownRefreshing && mRefreshListener != null) {
			mPullUpRefreshing = true;
			mRefreshListener.onPullUpToRefresh(this);
		}
	}
}
