/*
 * Binds a list of teachers, each with a name and a round logo, to rows. Each row's child views are
 * cached in an ItemViewCache stored as the view's tag. data starts null, so getCount reports 0
 * until setData is called. The first setData adopts the caller's list, and later calls append into
 * that same list.
 */
package com.bradaria.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.TeacherItem;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;

import java.util.List;

/**
 * 获取老师列表的适配器
 */
public class PictureAdapter extends BaseAdapter {
	/**
	 * Null until the first setData; getItem and getView assume it has been set.
	 */
	private List<TeacherItem> data;
	private Context context;
	private static RequestQueue queue;
	private ImageLoader imageLoader;
	
	public PictureAdapter(Context context) {
		super();
		this.context = context;
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	public List<TeacherItem> getData() {
		return data;
	}

	public void setData(List<TeacherItem> data) {
		// Example: setData([A, B]) and then setData([C]) gives [A, B, C], and the list object
		// passed first is the one being extended.
		if (this.data==null)
			this.data = data;
		else
			this.data.addAll(data);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache viewCache = null;
		// A new row finds its children once and stores them in the tag; a recycled row gets them
		// back from getTag, so findViewById runs only at inflation.
		if (convertView == null && parent != null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.picture_item, null);
			viewCache = new ItemViewCache();
			viewCache.name = (TextView) convertView.findViewById(R.id.title);
			viewCache.logo = (RoundNetImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ItemViewCache) convertView.getTag();
		}
		TeacherItem item = data.get(position);
		// Any exception while binding is printed, and the row is returned as far as it was bound.
		try {
			viewCache.name.setText(item.getName());
			if (item.getLogo() != null&& !item.getLogo().equals("")) {
				
				viewCache.logo.setDefaultImageResId(R.drawable.add_kid_white);
				viewCache.logo.setErrorImageResId(R.drawable.add_kid_white);
				viewCache.logo.setImageUrl(URL.getHttpUrl()+item.getLogo(), imageLoader);
			}else{
				viewCache.logo.setImageUrl(null, imageLoader);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
		
	}

	/**
	 * Holder kept in a row's tag so rebinding a recycled row skips the view lookups.
	 */
	public static class ItemViewCache {
		
		public TextView name;
		public RoundNetImageView logo;
	}
}
