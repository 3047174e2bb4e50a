/*
 * Builds the face-picker grid from drawables named f001 to f105, keeping only those that exist,
 * and shows each one as an image tagged with its bracketed name.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：每格是一张表情图片，tag为它的文字代码[fNNN]（与FaceUtil一致），getItemId为图片的资源id
 */
public class GridViewFaceAdapter extends BaseAdapter {

	private final Context context;

	private final List<String> names = new ArrayList<String>();

	private final List<Integer> ids = new ArrayList<Integer>();

	public GridViewFaceAdapter(Context context) {
		this.context = context;
		// getIdentifier returns 0 for a missing drawable. Names and ids are only added together,
		// so one position indexes both: if f004 were absent, position 3 would be f005.
		for (int i = 1; i <= 105; i++) {
			String name = String.format("f%03d", i);
			int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (id != 0) {
				names.add(name);
				ids.add(id);
			}
		}
	}

	@Override
	public int getCount() {
		return ids.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ids.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setImageResource(ids.get(position));
		// Gives the cell's text code, e.g. [f001] at position 0 when f001 exists.
		imageView.setTag("[" + names.get(position) + "]");
		return imageView;
	}
}
