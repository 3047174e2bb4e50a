/*
 * Measures every visible child with its margins, then runs placeChildren twice. onMeasure runs it
 * without layout to find the height and the widest row; onLayout runs it to position children at
 * the same wrap points. usedWidth carries the widest row from that walk back to onMeasure. An
 * UNSPECIFIED width gives no wrap limit, so everything lands on one row.
 */
package com.bradaria.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row of small tags laid out left to right, wrapping to a new row when the width is used up.
 * Child margins are honoured; the LinearLayout.LayoutParams the callers set are accepted.
 */
public class FixGridLayout extends ViewGroup {

	private int usedWidth;

	public FixGridLayout(Context context) {
		super(context);
	}

	public FixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() != GONE)
				measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
		}
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
		int height = placeChildren(maxWidth, false);
		setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeChildren(r - l, true);
	}

	/**
	 * Walks the measured children row by row, laying them out when asked. Returns the total
	 * height and leaves the widest row's width in usedWidth (both with padding).
	 */
	private int placeChildren(int width, boolean layout) {
		int maxRight = width - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The x check keeps a child wider than the row from wrapping forever: it is placed
			// alone at the row start. Example with width 200, no padding and three 80-wide
			// children: x goes 0, 80, then 160 + 80 = 240 > 200, so the third child starts a new
			// row at x 0.
			if (x + w > maxRight && x > getPaddingLeft()) {
				// 换行
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			if (layout)
				child.layout(x + lp.leftMargin, y + lp.topMargin,
						x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
			x += w;
			rowHeight = Math.max(rowHeight, h);
			// Includes right padding so that resolveSize receives the full width the widest row
			// needs.
			usedWidth = Math.max(usedWidth, x + getPaddingRight());
		}
		return y + rowHeight + getPaddingBottom();
	}

	/**
	 * Any MarginLayoutParams subclass passes, such as LinearLayout.LayoutParams. Other params are
	 * converted by generateLayoutParams(p), which copies margins only when p already has them.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
	}
}
