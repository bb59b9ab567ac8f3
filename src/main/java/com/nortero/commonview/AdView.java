/*
 * Rotates banner images in place. changelist loads the non-null ads and shows the first one. The
 * rotate task shows the next ad and reposts itself every delayMillis. schedule() is the only place
 * that arms the timer, and it first cancels any pending rotation, so at most one is ever queued.
 */
package com.nortero.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortero.bean.AdsItem;
import com.nortero.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告: 每隔delayMillis毫秒换下一张广告图片, 点击时把当前广告交给监听器.
 */
public class AdView extends ImageView {

	private List<AdsItem> items = new ArrayList<AdsItem>();
	/**
	 * Index into items of the ad on screen; the click handler reads it.
	 */
	private int current = 0;
	private long delayMillis = 0;
	private OnADItemClickListener listener;

	public interface OnADItemClickListener {
		void onItemClick(View itemView, AdsItem info);
	}

	private final Runnable rotate = new Runnable() {
		@Override
		public void run() {
			showItem(current + 1);
			schedule();
		}
	};

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null && !items.isEmpty()) {
					listener.onItemClick(view, items.get(current));
				}
			}
		});
	}

	/**
	 * 换一组广告, 解析失败的空项不显示.
	 */
	public void changelist(List<AdsItem> list) {
		items = new ArrayList<AdsItem>();
		// Copies into a new list, so later edits to the caller's list don't change the banner. A
		// null list gives no ads.
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.get(i) != null) {
				items.add(list.get(i));
			}
		}
		showItem(0);
		schedule();
	}

	public void setDelayMillis(long delayMillis) {
		this.delayMillis = delayMillis;
		schedule();
	}

	public void setOnItemClickListener(OnADItemClickListener listener) {
		this.listener = listener;
	}

	void showItem(int index) {
		if (items.isEmpty()) {
			return;
		}
		// Wraps around: with 3 ads, showItem(3) sets current to 0.
		current = index % items.size();
		ImageLoader.getInstance().displayImage(items.get(current).getIcon(), this,
				Utils.getDefultBannerDisplayImageOptions());
	}

	void schedule() {
		removeCallbacks(rotate);
		// A single ad or a zero delay never rotates.
		if (items.size() > 1 && delayMillis > 0) {
			postDelayed(rotate, delayMillis);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels the pending rotation so it does not keep posting while detached;
		// onAttachedToWindow arms it again.
		removeCallbacks(rotate);
		super.onDetachedFromWindow();
	}
}
