/*
 * Tracks a vertical drag over the content with pullDownY and pullUpY, and lays out header, content
 * and footer stacked at that offset. A small state machine decides when to call the listener.
 * dispatchTouchEvent feeds the offsets and the state, and changeState updates the header and
 * footer views to match. hideStep springs the offsets back to 0, or to the header or footer height
 * while a refresh or load runs. Each refresh or load must be ended with refreshFinish or
 * loadmoreFinish, or the state never returns to INIT and no new pull starts.
 */
package com.bradaria.app.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradaria.app.R;

/**
 * Pull-down-to-refresh and pull-up-to-load container. In a layout it holds exactly one child,
 * the content view (a Pullable, or any view that reports whether it can scroll); the header
 * (refresh_head) and footer (load_more) are added here when inflation finishes.
 * <p>
 * Dragging the content down at its top shows the header; released past the header height it
 * calls onRefresh and keeps the header showing until refreshFinish. Dragging up at the bottom
 * does the same with the footer, onLoadMore and loadmoreFinish. Only one of them runs at a time.
 */
public class PullToRefreshLayout extends RelativeLayout {

	/**
	 * Result codes for refreshFinish and loadmoreFinish; any value other than SUCCEED shows the
	 * failure text and image.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	// 状态: 初始(包括拖动中), 释放刷新, 释放加载, 正在刷新, 正在加载, 操作完毕
	private static final int INIT = 0;
	/**
	 * The order of the values matters: dispatchTouchEvent treats state <= RELEASE_TO_LOAD as a
	 * pull in progress. Anything above it means running or finishing, and moves are then not
	 * taken.
	 */
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int RELEASE_TO_LOAD = 2;
	private static final int REFRESHING = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/** How long the result of a refresh or load stays on screen before the header/footer hides. */
	private static final int RESULT_SHOW_TIME = 1000;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener mListener;
	private int state = INIT;
	/** Distance the content is pulled down (>= 0) or up (<= 0). */
	private float pullDownY, pullUpY;
	/**
	 * Header and footer heights, reread on every onLayout; both are 0 before the first layout.
	 */
	private float refreshDist, loadmoreDist;
	/**
	 * Y of the previous event, so each move applies only its own delta.
	 */
	private float lastY;
	/** Set once the child's touch sequence was cancelled because a pull started. */
	private boolean childCancelled;
	private final Handler handler = new Handler();

	private View refreshView, pullableView, loadmoreView;
	private View pullView, refreshingView, pullUpView, loadingView;
	private ImageView refreshStateImageView, loadStateImageView;
	private TextView refreshStateTextView, loadStateTextView;
	private Animation rotateAnimation, refreshingAnimation;

	/** Moves the header/footer a step towards where the current state keeps it. */
	private final Runnable hideStep = new Runnable() {
		@Override
		public void run() {
			float downTarget = state == REFRESHING ? refreshDist : 0;
			float upTarget = state == LOADING ? -loadmoreDist : 0;
			pullDownY = approach(pullDownY, downTarget);
			pullUpY = approach(pullUpY, upTarget);
			requestLayout();
			if (pullDownY != downTarget || pullUpY != upTarget)
				handler.postDelayed(this, 10);
			else if (state == DONE)
				changeState(INIT);
		}
	};

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content must be read before the header is inserted at index 0, which would shift it
		// to index 1.
		pullableView = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		refreshView = inflater.inflate(R.layout.refresh_head, this, false);
		loadmoreView = inflater.inflate(R.layout.load_more, this, false);
		addView(refreshView, 0);
		addView(loadmoreView);
		pullView = refreshView.findViewById(R.id.pull_icon);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		refreshStateImageView = (ImageView) refreshView.findViewById(R.id.state_iv);
		pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		loadStateImageView = (ImageView) loadmoreView.findViewById(R.id.loadstate_iv);
		rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim);
		refreshingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotating);
		// Called last because it touches every view found above.
		changeState(INIT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Without content it falls back to RelativeLayout's layout; otherwise RelativeLayout's
		// rules are bypassed and the three views are stacked by hand.
		if (pullableView == null) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		refreshDist = refreshView.getMeasuredHeight();
		loadmoreDist = loadmoreView.getMeasuredHeight();
		// Only one offset is non-zero during a pull, so their sum is the content's top. Example: a
		// header 100 high and pullDownY 60 put the header from -40 to 60 and the content from 60
		// down.
		int top = (int) (pullDownY + pullUpY);
		int bottom = top + pullableView.getMeasuredHeight();
		refreshView.layout(0, top - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), top);
		pullableView.layout(0, top, pullableView.getMeasuredWidth(), bottom);
		loadmoreView.layout(0, bottom, loadmoreView.getMeasuredWidth(), bottom + loadmoreView.getMeasuredHeight());
	}

	/**
	 * Watches every touch before the content gets it. While the content is pulled the moves are
	 * taken here and the content's own touch sequence is cancelled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (pullableView == null)
			return super.dispatchTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			childCancelled = false;
			// Touching a header or footer while it springs back stops the spring, so the finger
			// takes over from the current offset. During a refresh or load the spring keeps
			// running.
			if (state <= RELEASE_TO_LOAD)
				handler.removeCallbacks(hideStep);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			// While refreshing, loading or showing a result, moves go to the content untouched.
			if (state > RELEASE_TO_LOAD)
				break;
			// An existing pull continues in either direction. A new downward pull needs no upward
			// offset, a downward move and content at its top.
			if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
				// Past the header height the pull meets resistance.
				pullDownY = Math.max(0, pullDownY + (pullDownY < refreshDist ? dy : dy / 2));
				if (pullDownY > refreshDist && state == INIT)
					changeState(RELEASE_TO_REFRESH);
				else if (pullDownY <= refreshDist && state == RELEASE_TO_REFRESH)
					changeState(INIT);
			} else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
				// Mirror of the downward case with negative offsets: -pullUpY is the visible
				// footer height.
				pullUpY = Math.min(0, pullUpY + (-pullUpY < loadmoreDist ? dy : dy / 2));
				if (-pullUpY > loadmoreDist && state == INIT)
					changeState(RELEASE_TO_LOAD);
				else if (-pullUpY <= loadmoreDist && state == RELEASE_TO_LOAD)
					changeState(INIT);
			}
			if (pullDownY > 0 || pullUpY < 0) {
				requestLayout();
				// The content gets one ACTION_CANCEL per gesture so it drops its press or scroll;
				// later moves are consumed by returning true and never reach it.
				if (!childCancelled) {
					childCancelled = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture (a parent took the touch) starts nothing.
			boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (state == RELEASE_TO_REFRESH && released) {
				changeState(REFRESHING);
				if (mListener != null)
					mListener.onRefresh(this);
			} else if (state == RELEASE_TO_LOAD && released) {
				changeState(LOADING);
				if (mListener != null)
					mListener.onLoadMore(this);
			} else if (state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
				changeState(INIT);
			}
			// hide springs back to the header height if the release started a refresh, to the
			// footer height if it started a load, and otherwise to 0.
			if (pullDownY != 0 || pullUpY != 0)
				hide();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Ends a running refresh: shows its result for a moment, then hides the header. Does nothing
	 * when no refresh is running.
	 */
	public void refreshFinish(int refreshResult) {
		if (state != REFRESHING)
			return;
		refreshingView.clearAnimation();
		refreshingView.setVisibility(View.GONE);
		refreshStateImageView.setVisibility(View.VISIBLE);
		boolean succeed = refreshResult == SUCCEED;
		refreshStateTextView.setText(succeed ? R.string.refresh_succeed : R.string.refresh_fail);
		refreshStateImageView.setImageResource(succeed ? R.drawable.refresh_succeed : R.drawable.refresh_failed);
		showResultThenHide();
	}

	/**
	 * Ends a running load: shows its result for a moment, then hides the footer. Does nothing
	 * when no load is running.
	 */
	public void loadmoreFinish(int refreshResult) {
		if (state != LOADING)
			return;
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		loadStateImageView.setVisibility(View.VISIBLE);
		boolean succeed = refreshResult == SUCCEED;
		loadStateTextView.setText(succeed ? R.string.load_succeed : R.string.load_fail);
		loadStateImageView.setImageResource(succeed ? R.drawable.refresh_succeed : R.drawable.refresh_failed);
		showResultThenHide();
	}

	private void showResultThenHide() {
		// After the delay the state becomes DONE, whose targets are 0, so hideStep retracts the
		// header or footer and then returns to INIT.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				changeState(DONE);
				hide();
			}
		}, RESULT_SHOW_TIME);
	}

	private void hide() {
		// Removing first keeps a single hideStep chain running.
		handler.removeCallbacks(hideStep);
		handler.post(hideStep);
	}

	private boolean canPullDown() {
		// A plain view counts as at its top when it cannot scroll further up (direction -1).
		return pullableView instanceof Pullable ? ((Pullable) pullableView).canPullDown()
				: !pullableView.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		return pullableView instanceof Pullable ? ((Pullable) pullableView).canPullUp()
				: !pullableView.canScrollVertically(1);
	}

	/**
	 * Moves a quarter of the remaining distance, at least 4 px, and snaps to the target when
	 * within one step. Example from 100 to 0: 75, 56.25, 42.19, and so on until the distance is 4
	 * or less, then 0.
	 */
	private static float approach(float value, float target) {
		float distance = Math.abs(target - value);
		float step = Math.max(distance / 4, 4);
		return distance <= step ? target : value + Math.signum(target - value) * step;
	}

	private void changeState(int to) {
		state = to;
		// DONE has no case, so the result text and image set by the finish methods stay until INIT
		// resets both header and footer.
		switch (state) {
		case INIT:
			refreshStateImageView.setVisibility(View.GONE);
			refreshStateTextView.setText(R.string.pull_to_refresh);
			pullView.clearAnimation();
			pullView.setVisibility(View.VISIBLE);
			refreshingView.clearAnimation();
			refreshingView.setVisibility(View.GONE);
			loadStateImageView.setVisibility(View.GONE);
			loadStateTextView.setText(R.string.pullup_to_load);
			pullUpView.clearAnimation();
			pullUpView.setVisibility(View.VISIBLE);
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
			break;
		// The release states only swap the text and flip the arrow; INIT clears that animation
		// when the pull falls back.
		case RELEASE_TO_REFRESH:
			refreshStateTextView.setText(R.string.release_to_refresh);
			pullView.startAnimation(rotateAnimation);
			break;
		case RELEASE_TO_LOAD:
			loadStateTextView.setText(R.string.release_to_load);
			pullUpView.startAnimation(rotateAnimation);
			break;
		case REFRESHING:
			pullView.clearAnimation();
			pullView.setVisibility(View.GONE);
			refreshingView.setVisibility(View.VISIBLE);
			refreshingView.startAnimation(refreshingAnimation);
			refreshStateTextView.setText(R.string.refreshing);
			break;
		case LOADING:
			pullUpView.clearAnimation();
			pullUpView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startAnimation(refreshingAnimation);
			loadStateTextView.setText(R.string.loading);
			break;
		}
	}
}
