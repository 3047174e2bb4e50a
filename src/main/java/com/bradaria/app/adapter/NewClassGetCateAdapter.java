/*
 * Lists category names from the CateItem list passed to setData, one inflated row per item. The
 * name view is looked up again on every bind.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.net.response.CateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建班级时可选的课程分类，每行显示分类名
 */
public class NewClassGetCateAdapter extends BaseCustomAdapter {

	private List<CateItem> data = new ArrayList<CateItem>();

	public NewClassGetCateAdapter(Context context) {
		super(context);
	}

	public void setData(List<CateItem> data) {
		// Null keeps the current list; otherwise the list is held by reference, and nothing
		// redraws until the caller notifies.
		if (data != null) {
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateView(R.layout.choose_class_cate_item);
		}
		TextView name = findViewById(R.id.classCateName, convertView);
		name.setText(data.get(position).getName());
		return convertView;
	}
}
