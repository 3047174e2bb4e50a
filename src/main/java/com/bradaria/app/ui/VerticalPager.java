/*
 * Lays children out as full-size pages stacked one below another, and moves between them by
 * scrolling its own content. onInterceptTouchEvent claims a gesture once it travels past the touch
 * slop, or when it starts during a snap. onTouchEvent then drags the scroll offset within the
 * pages. On release, snapToPage starts a Scroller animation that computeScroll steps each frame.
 * currentPage is the page last snapped to, and onLayout restores it after a size change.
 */
package com.bradaria.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages stacked top to bottom, each child the size of the pager. A vertical drag scrolls them;
 * on release the pager snaps to the page the fling or the nearest position points to. Taps go
 * through to the children.
 */
public class VerticalPager extends ViewGroup {

	/**
	 * Drives the snap animation; while it is unfinished a new touch is taken as a drag, and
	 * onLayout leaves the scroll alone.
	 */
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;
	private float lastY;
	/**
	 * Where the gesture went down; the slop test measures from here, not from lastY.
	 */
	private float downY;
	private boolean dragging;
	/**
	 * Always clamped to 0..childCount-1 by snapToPage; fling direction on release is judged
	 * against this page's top.
	 */
	private int currentPage;

	public VerticalPager(Context context) {
		this(context, null);
	}

	public VerticalPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerticalPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child gets exactly the pager's own measured size, so each page fills the view
		// whatever its layout params ask.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans i*height to (i+1)*height in content coordinates; with height 800, the
			// third page sits at 1600 to 2400.
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		// After a size change, the scroll moves so the same page stays in view, but only when no
		// snap is running.
		if (changed && scroller.isFinished())
			scrollTo(0, currentPage * height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			// A touch that lands while a snap is still moving is intercepted at once, so a page
			// can be caught mid-snap.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only vertical travel counts. Resetting lastY here makes the drag start from the
			// current finger position without a jump.
			if (Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
				lastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// True hands the rest of the gesture to onTouchEvent; taps never pass the slop, so they
		// reach the children.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker lives for one gesture: it is obtained on the first event and recycled on
		// release.
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The scroll stays between the top of the first page and the top of the last, so a
			// drag can't pull past either end; with one child or none the range is 0.
			int maxScroll = Math.max(0, (getChildCount() - 1) * getHeight());
			// A finger moving up lowers event.getY(), which raises scrollY and moves the content
			// up.
			int y = getScrollY() + (int) (lastY - event.getY());
			scrollTo(0, Math.max(0, Math.min(maxScroll, y)));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocityY = velocityTracker.getYVelocity();
			// Nearest page by rounding: with height 800 and scrollY 1300, (1300+400)/800 = 2.
			// Math.max avoids dividing by a zero height.
			int page = (getScrollY() + getHeight() / 2) / Math.max(1, getHeight());
			// A fast enough fling overrides rounding, but only by one page, and only if the drag
			// has already moved that way from currentPage. A positive velocity (finger moving
			// down) goes to the previous page.
			if (velocityY > minFlingVelocity && getScrollY() < currentPage * getHeight())
				page = currentPage - 1;
			else if (velocityY < -minFlingVelocity && getScrollY() > currentPage * getHeight())
				page = currentPage + 1;
			snapToPage(page);
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	private void snapToPage(int page) {
		currentPage = Math.max(0, Math.min(getChildCount() - 1, page));
		int dy = currentPage * getHeight() - getScrollY();
		// Duration is 200 ms plus one ms per pixel, capped at 600: a 300 px snap takes 500 ms.
		scroller.startScroll(0, getScrollY(), 0, dy, Math.min(600, Math.abs(dy) + 200));
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Runs on each draw; while the scroller is still moving, applying its position and
		// invalidating again produces the next frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
