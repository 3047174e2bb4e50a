/*
 * Shows photo items as square cells two across and loads each item's full image path from the
 * server. getView computes the cell size from the activity's screen width each time and sets the
 * placeholders on every bind. An item with empty content clears the cell's image. setBeans appends
 * non-null batches to the list that getView reads by position.
 */
package com.bradaria.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.PhotoWallItem;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallDetailAdpter extends BaseAdapter {

	private List<PhotoWallItem> beans = new ArrayList<PhotoWallItem>();
	private static RequestQueue queue;
	private ImageLoader imageLoader;
	private Activity activity;

	public PhotoWallDetailAdpter(Context context,Activity activity) {
		super();
		// The context field is declared further down, between the methods; getView uses it to get
		// the inflater.
		this.context = context;
		this.activity = activity;
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
		
	}

	public List<PhotoWallItem> getBeans() {
		return beans;
	}

	public void setBeans(List<PhotoWallItem> beans) {
		// A null batch is ignored; other batches are added after the items already held, and
		// earlier items stay.
		if (beans != null)
			this.beans.addAll(beans);

	}

	private Context context;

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

		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_wall_detail_item, parent, false);

		NetworkImageView imageView = (NetworkImageView) ViewHolder.get(
				convertView, R.id.photo_wall);

		PhotoWallItem item = beans.get(position);
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		// Example: on a 1080-pixel screen (1080 - 15 - 4) / 2 = 1061 / 2 = 530 pixels per side,
		// with integer division dropping the remainder.
		int imageWidth = (screenWidth - 15 -4 ) / 2;
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(imageWidth,imageWidth);
		convertView.setLayoutParams(param);
		// The placeholders are set before the branch on content, so both the loading and the
		// failed or empty cases show the same image.
		imageView.setDefaultImageResId(R.drawable.default_production_house_photo_image);
		imageView.setErrorImageResId(R.drawable.default_production_house_photo_image);
		if (item.getContent() != null && !"".equals(item.getContent())) {
			imageView.setImageUrl(URL.getHttpUrl() + item.getContent(),
					imageLoader);
		}else{
			// A null URL clears any image a recycled cell kept from its previous item.
			imageView.setImageUrl(null, imageLoader);
		}
		return convertView;

	}
}
