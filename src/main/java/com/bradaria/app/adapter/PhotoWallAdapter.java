/*
 * Lays photo items out as square thumbnails four across. Each call to getView sizes the cell from
 * the activity's screen width. It builds the URL of a smaller image by inserting "-s" before the
 * file extension. setBeans appends non-null batches, so the list only grows.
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

public class PhotoWallAdapter extends BaseAdapter {

	private List<PhotoWallItem> beans = new ArrayList<PhotoWallItem>();
	private static RequestQueue queue;
	private ImageLoader imageLoader;
	private Activity activity;
	private Context context;

	public PhotoWallAdapter(Context context,Activity activity) {
		super();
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

		// A null batch is ignored; any other batch is appended after the items already held.
		if (beans != null)
			this.beans.addAll(beans);
	}

	public int getCount() {
		return beans.size();
	}

	public Object getItem(int position) {
		return beans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_wall_one, parent, false);
		}
		NetworkImageView imageView = (NetworkImageView) ViewHolder.get(
				convertView, R.id.photo_wall);
		PhotoWallItem item = beans.get(position);
		// The display width is in pixels. Example: on a 1080-pixel screen (1080 - 10 - 4) / 4 =
		// 1066 / 4 = 266 pixels per side, with integer division dropping the remainder.
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		int imageWidth = (screenWidth - 10 -4) / 4;
		// AbsListView.LayoutParams fits a row inside a GridView or ListView; equal width and
		// height make each cell square.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(imageWidth,imageWidth);
		convertView.setLayoutParams(param);
		if (item.getContent() != null && !"".equals(item.getContent())) {
			imageView.setDefaultImageResId(R.drawable.default_production_house);
			imageView.setErrorImageResId(R.drawable.default_production_house);
			// 缩略图：在扩展名前加 "-s"
			String stem = item.getContent().substring(0,
					item.getContent().lastIndexOf("."));
			// The content must contain a '.', since lastIndexOf returns -1 otherwise and substring
			// throws. Example: "photos/a.jpg" gives stem "photos/a", extension ".jpg", and the
			// request "photos/a-s.jpg" on the server base.
			String extension = item.getContent().substring(
					item.getContent().lastIndexOf("."));
			imageView.setImageUrl(URL.getHttpUrl() + stem + "-s" + extension, imageLoader);
		}else{
			// A null URL clears the image a recycled cell still shows from its previous item.
			imageView.setImageUrl(null, imageLoader);
		}
		return convertView;

}
}
