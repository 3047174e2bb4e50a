/*
 * Binds SchoolPreferentialItem records to recycled rows of the list_school_notice_item layout,
 * showing a logo, a title and a time on each row. Each row view keeps a ViewHolder in its tag.
 * Logos load through a Volley ImageLoader whose request queue is static and shared by all
 * instances. setData adopts the first list it gets and appends later ones, and getView reads items
 * from that list by position.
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
import com.bradaria.app.net.response.SchoolPreferentialItem;
import com.bradaria.app.util.BitmapCache;

import java.util.List;

public class SchoolNoticeAdapter extends BaseCustomAdapter {
	/**
	 * After the first setData call this is the caller's own list object, and later calls append to
	 * it.
	 */
	List<SchoolPreferentialItem> data;
	private static RequestQueue queue;
	private ImageLoader imageLoader;
	
	/**
	 * All instances share one Volley queue, built on the application; each has its own bitmap cache.
	 */
	public SchoolNoticeAdapter(Context context) {
		super(context);
		// 创建请求队列
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	
	
	}
	/**
	 * Passing the same list twice duplicates its rows, and a null argument on a later call throws
	 * from addAll.
	 */
	public void setData(List<SchoolPreferentialItem> data) {
		if(this.data==null){
			this.data = data;
		}else{
			this.data.addAll(data);
		}
	}
	
	public List<SchoolPreferentialItem> getData() {
		return data;
	}

	@Override
	public int getCount() {
		// Reports zero rows until setData supplies a list, which keeps getItem and getView from
		// reading a null list.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the row's looked-up child views so they can be reused when the row is recycled.
	 */
	class ViewHolder {
		NetworkImageView logo;
		TextView notice_title;
		TextView notice_content;
		TextView notice_date;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflateView(R.layout.list_school_notice_item);
			holder = new ViewHolder();
			holder.logo = (NetworkImageView) findViewById(R.id.school_logo,
					convertView); // logo
			holder.notice_title = (TextView) findViewById(R.id.notice_title,
					convertView); // 通知标题
			holder.notice_content = (TextView) findViewById(
					R.id.notice_content, convertView); // 通知内容
			holder.notice_date = (TextView) findViewById(R.id.notice_date,
					convertView); // 通知时间

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SchoolPreferentialItem item = data.get(position);
		// Null or empty logo paths skip the request and clear a recycled row's logo. Otherwise the
		// path is appended to the server base URL, with add_kid_white shown while loading and on error.
		if (item.getLogo() != null && !item.getLogo().equals("")) {
			holder.logo.setDefaultImageResId(R.drawable.add_kid_white);
			holder.logo.setErrorImageResId(R.drawable.add_kid_white);
			holder.logo.setImageUrl(URL.getHttpUrl()+item.getLogo(), imageLoader);
		}else{
			holder.logo.setImageUrl(null, imageLoader);
		}

		// Title and time are written on every call, replacing the values a recycled row showed
		// before.
		holder.notice_title.setText(item.getTitle());
		holder.notice_date.setText(item.getTime());

		return convertView;
	}
}
