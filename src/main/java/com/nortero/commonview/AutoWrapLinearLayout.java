/*
 * Lays adapter-made children out in wrapping rows. bindViews rebuilds every child from the adapter
 * on setAdapter and on each data change. onMeasure sizes the view by running layoutChildren
 * without placing anything, and onLayout runs the same routine again to position each child. Using
 * one routine for both passes keeps the measured height and the real positions in step.
 */
package com.nortero.commonview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nortero.utils.Utils;

/**
 * 自动换行的布局: 子控件由适配器生成, 一行放不下时换到下一行; 适配器数据变化时重新生成.
 */
public class AutoWrapLinearLayout extends ViewGroup {

	private BaseAdapter adapter;
	private OnClickListener listener;
	private final int spacing;

	public interface OnClickListener {
		void onClick(int position);
	}

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindViews();
		}
	};

	public AutoWrapLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = Utils.dip2px(context, 8);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Unhooks the old adapter so its changes no longer rebuild this view. The new adapter must
		// not be null.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		bindViews();
	}

	public void setMyOnClickItemListener(OnClickListener listener) {
		this.listener = listener;
	}

	void bindViews() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// No convertView is passed, so every rebuild inflates fresh children.
			View child = adapter.getView(i, null, this);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onClick(position);
					}
				}
			});
			addView(child);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Each child may be at most the full width, padding included.
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
		int height = layoutChildren(width, false);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren(r - l, true);
	}

	/**
	 * 按行排列子控件, 返回所需的总高度.
	 */
	private int layoutChildren(int width, boolean layout) {
		int right = width - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Wraps only when the row already holds a child, so a child wider than the row sits
			// alone instead of leaving an empty line. Example with no padding, width 300 and
			// spacing taken as 8 px: children 100 wide land at x 0 and x 108. The third would end
			// at 316, which is past 300, so it moves to the next row.
			if (x > getPaddingLeft() && x + w > right) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
		return y + lineHeight + getPaddingBottom();
	}
}
