/*
 * A process-wide registry of activities, created lazily by the first getInstance call. Screens
 * push themselves; remove only forgets one. finishAllAcitviy finishes every registered activity
 * not already finishing, then empties the list, so a later push starts from none.
 */
package com.bradaria.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登记过的界面，退出登录或跳到登录页时由finishAllAcitviy()一起关闭
 */
public class ActivityStack {

	private static ActivityStack instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void push(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 只取消登记，不关闭界面
	 */
	public void remove(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllAcitviy() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
