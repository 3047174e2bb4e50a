/*
 * Makes a ListView measure itself tall enough to show every row, so a scrolling parent does the
 * scrolling instead of the list.
 */
package com.bradaria.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that takes the full height of all its rows, so that it can sit inside a scroll view.
 */
public class ScrollListView extends ListView {

	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is swapped for AT_MOST with the largest size a MeasureSpec can hold (its
		// top two bits carry the mode), so the list measures all rows and takes their summed
		// height. The parent's own height limit is ignored.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
