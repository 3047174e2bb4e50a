/*
 * Reports to PullToRefreshLayout whether the list is scrolled fully to its top or bottom; an empty
 * adapter allows both pulls.
 */
package com.bradaria.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView content of a PullToRefreshLayout: it can be pulled down at its top and up at its
 * bottom, or either way while it is empty.
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		// Top means the first item is shown and its view's top is not above the list's top edge.
		if (getCount() == 0) {
			// 没有item的时候也可以下拉刷新
			return true;
		}
		// 滑到ListView的顶部了
		return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			// 没有item的时候也可以上拉加载
			return true;
		} else if (getLastVisiblePosition() == (getCount() - 1)) {
			// 滑到底部了
			View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
			// Children are indexed from the first visible position, so first 5 and last 12 give
			// child 7; its bottom must lie within the measured height.
			return last != null && last.getBottom() <= getMeasuredHeight();
		}
		return false;
	}
}
