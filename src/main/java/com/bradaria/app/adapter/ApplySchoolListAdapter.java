/*
 * Shows a list of schools, binding each SchoolListItem's logo, name and address into a row
 * inflated from the schoollistitem layout. Callers hand the list in through setData, and getView
 * reads it by position. Logos load through an ImageLoader that sits on a Volley queue shared by
 * all instances.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.SchoolListItem;
import com.bradaria.app.util.BitmapCache;

import java.util.List;

public class ApplySchoolListAdapter extends BaseCustomAdapter {

	private List<SchoolListItem> data;

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<SchoolListItem> data) {
			// Replaces the whole list with the given one, which the adapter then holds directly;
			// passing null makes getCount report zero.
			this.data=data;	
	}

	/**
	 * @return the data
	 */
	public List<SchoolListItem> getData() {
		return data;
	}

	private static RequestQueue queue;
	private ImageLoader imageLoader;

	public ApplySchoolListAdapter(Context context) {
		super(context);
		// All instances share one Volley queue, built once on the application context, and each
		// one's image loader sits on top of that queue.
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {

		return null;
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once, and its three views are looked up and kept in a ViewHolder
		// tag, so recycled rows skip the lookups.
		if (convertView == null) {
			convertView = inflateView(R.layout.schoollistitem);
			holder = new ViewHolder();
			holder.logo = findViewById(R.id.school_Logo, convertView);
			holder.name = findViewById(R.id.school_Name, convertView);
			holder.address = findViewById(R.id.school_Address, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SchoolListItem item = data.get(position);
		// A logo path that is null or empty clears the image. Otherwise the path is appended to
		// URL.getHttpUrl(), and the add_kid_white drawable shows while loading and on failure.
		if (item.getLogo()!= null && !(item.getLogo().equals(""))) {
			holder.logo.setDefaultImageResId(R.drawable.add_kid_white);
			holder.logo.setErrorImageResId(R.drawable.add_kid_white);
			holder.logo.setImageUrl(URL.getHttpUrl() + item.getLogo(),
					imageLoader);
		}else{
			// Setting a null URL matters for recycled rows, which would otherwise keep the logo of
			// the school they showed before.
			holder.logo.setImageUrl(null, imageLoader);
		}
		holder.name.setText(item.getName());
		holder.address.setText(item.getAddress());
		return convertView;
	}

	class ViewHolder {
		NetworkImageView logo;
		TextView name;
		TextView address;
	}
}
