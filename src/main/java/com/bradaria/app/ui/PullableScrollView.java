/*
 * Answers PullToRefreshLayout from the scroll offset alone.
 */
package com.bradaria.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView content of a PullToRefreshLayout: pulled down at its top, up at its bottom.
 */
public class PullableScrollView extends ScrollView implements Pullable {

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		// Example: a child 1500 high in a 1000-high view allows a pull up at scrollY 500. A child
		// shorter than the view gives a negative limit, so pulling up is always allowed.
		return getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
	}
}
