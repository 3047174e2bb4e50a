/*
 * Advances a ViewPager every four seconds on a background thread, wrapping after the last page,
 * and tracks the current page through a page-change listener whose events it forwards. The thread
 * only updates index and sends a message; the handler sets the page on the thread that built this
 * object, so construction needs a thread with a Looper, such as the UI thread.
 */
package com.bradaria.app.util;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

public class PhotoViewPagerProxy {

	AutoPlayThread autoPlayThread;
	int index = 0;
	ViewPager viewPager;
	int childCount;
	OnPhotoChangedListener mOnPhotoChangedListener;
	/**
	 * True while the user drags or the pager settles; the thread skips advancing then.
	 */
	boolean onPageScrolling = false;
	private boolean run = true;

	public PhotoViewPagerProxy(ViewPager viewPager, int pageSize,
			OnPhotoChangedListener onPhotoChangedListener) {
		this.viewPager = viewPager;
		this.childCount = pageSize;
		this.mOnPhotoChangedListener = onPhotoChangedListener;
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				index = position;
				if (mOnPhotoChangedListener != null) {
					mOnPhotoChangedListener.onPhotoChanged(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
					case ViewPager.SCROLL_STATE_IDLE:
						onPageScrolling = false;
						break;
					case ViewPager.SCROLL_STATE_DRAGGING:
						onPageScrolling = true;
						break;
					case ViewPager.SCROLL_STATE_SETTLING:
						onPageScrolling = true;
						break;
				}
				if (mOnPhotoChangedListener != null) {
					mOnPhotoChangedListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	public void startChangePhoto() {
		if (run) {
			// run starts true, so the first call also runs stopChangePhoto, which only clears
			// fields and does not interrupt the old thread; that thread exits after its current
			// sleep.
			stopChangePhoto();
		}
		// 开启自动播放图片的线程
		autoPlayThread = new AutoPlayThread();
		run = true;
		autoPlayThread.start();
	}

	public void stopChangePhoto() {
		run = false;
		if (autoPlayThread != null) {
			autoPlayThread = null;
		}
	}

	public interface OnPhotoChangedListener {
		public void onPhotoChanged(int index);

		public void onPageScrollStateChanged(int state);
	}

	class AutoPlayThread extends Thread {
		@Override
		public void run() {
			// A thread that startChangePhoto has replaced stops too.
			while (run && autoPlayThread == this) {
				try {
					Thread.sleep(4000);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!onPageScrolling && autoPlayThread == this) {
					// With childCount 3, index goes 0, 1, 2, 0.
					if (index < childCount - 1) {
						index++;
					}
					else {
						index = 0;
					}
					handler.obtainMessage().sendToTarget();
				}
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// index is read when the message arrives, and a page change from setCurrentItem calls
			// onPageSelected, which sets index again.
			viewPager.setCurrentItem(index);
		}
	};
}
