/*
 * Shows course categories as tiles, each with a name and a logo loaded through Volley over a
 * request queue shared by all instances. setData adopts the first list it is given and appends
 * every later list onto that same object. getCount reports 0 until data arrives. Each row keeps
 * its child views in an ItemViewCache stored as the view's tag, so a recycled row skips the
 * lookups.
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
import com.bradaria.app.net.response.CourseCatesItem;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;

import java.util.List;

public class CourseCatesAdapter extends BaseAdapter{
	
	private List<CourseCatesItem> data;
	private Context context;
	private ImageLoader imageLoader;
	private static RequestQueue queue;

	public CourseCatesAdapter(Context context){
		this.context = context;
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}
	
	public List<CourseCatesItem> getData() {
		return data;
	}

	public void setData(List<CourseCatesItem> data) {
		// The first call keeps the caller's list object, and later calls addAll into it, so that
		// original list grows too. Passing null after the first call makes addAll throw
		// NullPointerException.
		if(this.data == null){
			this.data = data;
		}else{
			this.data.addAll(data);
		}
	}

	@Override
	public int getCount() {
		return data == null?0:data.size();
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
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemViewCache viewCache;
		if (view == null && parent != null){
			// Inflated with no root, so the layout params on the item's root element are not
			// applied; the holder goes into the tag for reuse.
			view = LayoutInflater.from(context).inflate(R.layout.picture_item, null);
			viewCache = new ItemViewCache();
			viewCache.name = (TextView)view.findViewById(R.id.title);
			viewCache.logo = (RoundNetImageView) view.findViewById(R.id.image);
			view.setTag(viewCache);
		}else {
			viewCache = (ItemViewCache) view.getTag();
		}
		CourseCatesItem item = data.get(position);
		// Any exception while binding is printed and swallowed, which leaves the row partly bound
		// instead of ending the list draw.
		try {
			viewCache.name.setText(item.getName());
			// Rows with a null or empty logo load no image and clear the one a recycled row had.
			if(item.getLogo() != null &&  !item.getLogo().equals("")){
				viewCache.logo.setDefaultImageResId(R.drawable.add_kid_white);
				viewCache.logo.setErrorImageResId(R.drawable.add_kid_white);
				viewCache.logo.setImageUrl(URL.getHttpUrl()+item.getLogo(),imageLoader);
			}else{
				viewCache.logo.setImageUrl(null, imageLoader);
			}
		}catch (Exception e) {e.printStackTrace();}

		return view;
	}
	
	/**
	 * Holder kept as each row's tag so getView can reach the name and logo views without searching
	 * the layout again.
	 */
	public static class ItemViewCache{
		public TextView name;
		public RoundNetImageView logo;
	}

}
