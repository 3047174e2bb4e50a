/*
 * Shows one row per KidItem with the child's name and a round avatar loaded over the network
 * through Volley. All instances share one static request queue built from the application context.
 * Each adapter has its own ImageLoader and BitmapCache.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.KidItem;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 孩子列表，每行显示头像和名字
 */
public class MyKidListAdapter extends BaseCustomAdapter {

	private List<KidItem> beans = new ArrayList<KidItem>();
	private ImageLoader imageLoader;
	/**
	 * Static so every adapter reuses one queue; using the application context keeps the queue from
	 * holding an activity.
	 */
	private static RequestQueue queue;

	public MyKidListAdapter(Context context) {
		super(context);
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	public List<KidItem> getBeans() {
		return beans;
	}

	/**
	 * 替换原有数据，每次重新加载都显示最新的列表
	 */
	public void setBeans(List<KidItem> beans) {
		// A null list is ignored and the old rows stay. Otherwise the list is kept by reference,
		// and the caller must call notifyDataSetChanged.
		if (beans != null) {
			this.beans = beans;
		}
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateView(R.layout.my_children_list_item);
		}
		RoundNetImageView logo = ViewHolder.get(convertView, R.id.my_child_logo);
		TextView name = ViewHolder.get(convertView, R.id.my_child_name);
		KidItem item = beans.get(position);
		name.setText(item.getName());
		logo.setDefaultImageResId(R.drawable.add_kid_white);
		logo.setErrorImageResId(R.drawable.add_kid_white);
		// The logo is a path relative to the base from URL.getHttpUrl().
		if (item.getLogo() != null && !item.getLogo().equals("")) {
			logo.setImageUrl(URL.getHttpUrl() + item.getLogo(), imageLoader);
		} else {
			// Passing null instead of skipping the call replaces any URL a recycled row still
			// carries from another child.
			logo.setImageUrl(null, imageLoader);
		}
		return convertView;
	}
}
