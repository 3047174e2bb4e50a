/*
 * Shows production items as image tiles whose look depends on the item type. Type 2 is a plain
 * image, type 3 is a video shown through a PNG cover plus a play mark, and type 4 is a fixed music
 * placeholder. Paths get the server base from HttpRequest.getHttpUrl(). setBeans swaps in the
 * whole list, which getView reads by position.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.ProductionHouseItem;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductionHouseAdapter extends BaseAdapter {

	private Context context;
	private List<ProductionHouseItem> beans = new ArrayList<ProductionHouseItem>();
	private static RequestQueue queue;
	private ImageLoader imageLoader;

	public ProductionHouseAdapter(Context context) {
		super();
		this.context = context;
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	public List<ProductionHouseItem> getBeans() {
		return beans;
	}

	public void setBeans(List<ProductionHouseItem> beans) {
		// Replaces the list reference; nothing is appended or copied.
		this.beans = beans;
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
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.production_house_item, parent, false);

		NetworkImageView production = (NetworkImageView) ViewHolder.get(
				convertView, R.id.kidProduction);
		ImageView videoSign = (ImageView) ViewHolder.get(
				convertView, R.id.video_paly_sign);
		
		ProductionHouseItem houseItem = beans.get(position);
		// Types other than 2, 3 and 4 reach the default branch, which changes nothing, so a
		// recycled row keeps the image and play mark of the item it showed before.
		switch (houseItem.getType()) {
		
		case 2:
			production.setDefaultImageResId(R.drawable.default_production_house);
			production.setErrorImageResId(R.drawable.default_production_house);
			production.setImageUrl(HttpRequest.getHttpUrl()+ houseItem.getContent(), imageLoader);
			videoSign.setVisibility(ImageView.GONE);
			break;
		case 3:
			// 视频封面：同名 .png
			String videoUrl = houseItem.getContent();
			// The cover shares the video's path with the extension swapped: "video/clip.mp4"
			// becomes "video/clip.png". The content must contain a '.', or substring throws.
			String imageUrlString = videoUrl.substring(0,videoUrl.lastIndexOf("."))+".png";
			production.setDefaultImageResId(R.drawable.default_production_house_video_image);
			production.setErrorImageResId(R.drawable.default_production_house_video_image);
			production.setImageUrl(HttpRequest.getHttpUrl()+ imageUrlString, imageLoader);
			// The play mark shows only for videos; the image and music cases hide it with GONE.
			videoSign.setVisibility(ImageView.VISIBLE);
			break;
		case 4:
			production.setDefaultImageResId(R.drawable.default_production_house_music_image);
			// With a null URL, NetworkImageView drops any pending load and shows the default image
			// set just above.
			production.setImageUrl(null, imageLoader);
			videoSign.setVisibility(ImageView.GONE);
			break;
		default:
			break;
		}
		return convertView;
	}

}
