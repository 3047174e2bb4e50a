/*
 * Keeps the Context given at construction for subclasses. Its helpers inflate a row layout and
 * look up a view inside a given row, each cast to whatever View type the caller assigns.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * 列表适配器的基类：保存Context，并提供加载行布局和查找行内控件的方法
 */
public abstract class BaseCustomAdapter extends BaseAdapter {

	private final Context context;

	public BaseCustomAdapter(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V inflateView(int layoutRes) {
		// No parent is passed, so the root's XML layout params are ignored.
		return (V) LayoutInflater.from(context).inflate(layoutRes, null);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findViewById(int id, View parent) {
		return (V) parent.findViewById(id);
	}
}
