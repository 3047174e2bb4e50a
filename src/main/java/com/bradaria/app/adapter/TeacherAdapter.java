/*
 * Binds teacher items to list rows showing the name, a round avatar loaded through Volley with the
 * server URL prefix, the intro text and a "go" arrow. Rows reuse their views through an
 * ItemViewCache kept in the view tag, and setData appends later pages to the first list it was
 * given.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class TeacherAdapter extends BaseCustomAdapter{
	
	private Context context;
	private List<TeacherItem> data;

	
	/**
	 * Static, so every TeacherAdapter uses the queue created by the first constructor call; each
	 * instance has its own BitmapCache.
	 */
	private static RequestQueue queue;
	
	private ImageLoader imageLoader;
	
	public List<TeacherItem> getData() {
		return data;
	}

	/**
	 * The first call keeps the caller's list itself, and later calls append to it. For example,
	 * two pages of 20 give 40 rows.
	 */
	public void setData(List<TeacherItem> data) {
		
		if(this.data == null){
			this.data = data;
		}
		else{
			this.data.addAll(data);
		}
	}

	public TeacherAdapter(Context context){
		super(context);
		this.context = context;

		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}
	
	@Override
	public int getCount() {
		// Reports 0 rows until setData has been called.
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache cache;
		
		if(convertView == null)
		{
			// The views are looked up once per inflated row and reached through the tag afterward.
			convertView = inflateView(R.layout.activity_teacher_item);
			cache = new ItemViewCache();
			cache.name = (TextView) convertView.findViewById(R.id.teacher_nameTV);
			cache.logo = (RoundNetImageView) convertView.findViewById(R.id.teacher_imageIv);
			cache.intro = (TextView) convertView.findViewById(R.id.teacher_introTv);
			cache.go = (ImageView) convertView.findViewById(R.id.go);

			convertView.setTag(cache);
		}
		else
		{
			cache = (ItemViewCache)convertView.getTag();
		}

		TeacherItem item = data.get(position);
		cache.name.setText(item.getName());
		// The name is set before this block. Any exception during the avatar, intro or arrow
		// binding is printed, and the row is returned partly bound.
		try
		{
			if(item.getLogo() != null && !item.getLogo().equals("")){
				cache.logo.setDefaultImageResId(R.drawable.add_kid_white);
				cache.logo.setErrorImageResId(R.drawable.add_kid_white);
				cache.logo.setImageUrl(URL.getHttpUrl()+item.getLogo(), imageLoader);
			}else{
				cache.logo.setImageUrl(null, imageLoader);
			}
			cache.intro.setText(item.getIntro());
			cache.go.setImageDrawable(context.getResources().getDrawable(R.drawable.go));

		}catch(Exception e){
			e.printStackTrace();
		}

		return convertView;
	}
	
	/**
	 * Public and static, so it keeps no link to an adapter instance.
	 */
	public static class ItemViewCache{
		public TextView name;
		public RoundNetImageView logo;
		public TextView intro;
		public ImageView go;
	}

}
