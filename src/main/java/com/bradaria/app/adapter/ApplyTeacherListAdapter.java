/*
 * Shows teacher rows, each with a round logo, a name and an intro taken from a TeacherItem, and
 * grows its list across repeated setData calls. getView reuses rows through a ViewHolder tag.
 * Logos load with an ImageLoader on a Volley queue shared by every instance.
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
import com.bradaria.app.net.response.TeacherItem;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;

import java.util.List;

public class ApplyTeacherListAdapter extends BaseCustomAdapter {

	private List<TeacherItem> data;

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<TeacherItem> data) {
		// The first call keeps the caller's list itself, and later calls append to it. So 10 items
		// and then 10 more give getCount 20, and the caller's original list grows too.
		if(this.data == null){
			this.data = data;
		}
		else{
			this.data.addAll(data);
		}		
	}

	/**
	 * @return the data
	 */
	public List<TeacherItem> getData() {
		return data;
	}

	private static RequestQueue queue;
	private ImageLoader imageLoader;

	public ApplyTeacherListAdapter(Context context) {
		super(context);
		// All instances share one Volley queue, built once on the application context; each owns
		// its image loader.
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Until setData has been called the list is null, and the adapter reports no rows.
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
		if (convertView == null) {
			// The teacher row layout reuses the school ids, and the intro goes into the view found
			// by school_Address.
			convertView = inflateView(R.layout.choose_teacher_item);
			holder = new ViewHolder();
			holder.logo = findViewById(R.id.school_Logo, convertView);
			holder.name = findViewById(R.id.school_Name, convertView);
			holder.intro = findViewById(R.id.school_Address, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TeacherItem item = data.get(position);
		// A null or empty logo path clears the image. Otherwise URL.getHttpUrl() is prefixed, and
		// add_kid_white shows while loading and on error.
		if (item.getLogo()!= null && !(item.getLogo().equals(""))) {
			holder.logo.setDefaultImageResId(R.drawable.add_kid_white);
			holder.logo.setErrorImageResId(R.drawable.add_kid_white);
			holder.logo.setImageUrl(URL.getHttpUrl() + item.getLogo(),imageLoader);
        }else{
			holder.logo.setImageUrl(null, imageLoader);
		}
		holder.name.setText(item.getName());
		holder.intro.setText(item.getIntro());
		return convertView;
	}
	
	class ViewHolder {
		RoundNetImageView logo;
		TextView name;
		TextView intro;
	}
}
