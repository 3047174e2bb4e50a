/*
 * Base for popups that show below an anchor view and can fade a separate dimming view in and out.
 * The constructor calls innerBuild, which inflates getViewRes(), sets popup properties, runs the
 * subclass build hook, then picks an animation from animKind. show() asks the subclass for its
 * size on every call. onDismiss fades out the dimming view and then tells an optional
 * OnCustomDismissListener.
 */
package com.bradaria.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.bradaria.app.R;

public abstract class CustomPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
	protected Context context;
	protected View parent;
	private View root;
	protected int animKind;
	protected static final int ANIM_TRANS_UP_DOWN = 0x01;

	private View blackBackground;

	private OnCustomDismissListener mOnCustomDismissListener;

	public CustomPopupWindow(Context context, View parent, View blackBackground, int animKind) {
		super(context);
		this.context = context;
		this.parent = parent;
		this.animKind = animKind;
		this.blackBackground = blackBackground;
		// Runs inside the constructor, so the subclass's getViewRes and build execute before the
		// subclass's own field initializers do; those fields still hold default values there.
		innerBuild(context);
	}

	private void innerBuild(Context context) {

		root = LayoutInflater.from(context).inflate(getViewRes(), null);
		setContentView(root);

		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.empty));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(false);

		setOnDismissListener(this);

		// Called after root is the content view, so subclasses can already use findViewById here.
		build(context);

		// Only ANIM_TRANS_UP_DOWN picks an animation style; any other animKind keeps PopupWindow's
		// default.
		switch (animKind) {

		case ANIM_TRANS_UP_DOWN:
			setAnimationStyle(R.style.PopupAnimation);
			break;
		default:

			break;
		}

	}

	protected abstract void build(Context context);

	protected abstract int getViewRes();

	@SuppressWarnings("unchecked")
	public <V extends View> V findViewById(int id) {
		return (V) root.findViewById(id);
	}

	protected abstract int getPopWidth();

	protected abstract int getPopHeight();

	public void show() {
		// Size is set on each show, so a subclass may return different values between calls.
		setWidth(getPopWidth());
		setHeight(getPopHeight());

		showAsDropDown(parent);

		if (blackBackground != null) {
			blackBackground.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.publish_to_interceptview_show);
			blackBackground.startAnimation(anim);
		}

	}

	@Override
	public void onDismiss() {

		if (blackBackground != null) {

			Animation anim = AnimationUtils.loadAnimation(context, R.anim.publish_to_interceptview_hide);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// The view is hidden only when the fade-out ends, so the animation stays
					// visible until then.
					blackBackground.setVisibility(View.GONE);

				}
			});
			blackBackground.startAnimation(anim);

		}

		// The listener is called at once and does not wait for the dimming animation to finish.
		if (mOnCustomDismissListener != null) {
			mOnCustomDismissListener.onCustomDismiss(this);
		}

	}

	public interface OnCustomDismissListener {

		public void onCustomDismiss(CustomPopupWindow pop);
	}

	public void setOnCustomDismissListener(OnCustomDismissListener customDismissListener) {
		this.mOnCustomDismissListener = customDismissListener;
	}

}
