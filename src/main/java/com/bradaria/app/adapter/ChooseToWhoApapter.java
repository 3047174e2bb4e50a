/*
 * Lists KidSpaceListResponseBean entries, one row per bean, showing the kid's round logo, the
 * kid's name and the space name. Rows come from activity_choose_to_who_item and are reused by the
 * list, and ViewHolder.get looks up the three views on each bind. Logos load through an
 * ImageLoader on a Volley queue shared by every instance.
 */
package com.bradaria.app.adapter;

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
import com.bradaria.app.net.response.KidSpaceListResponseBean;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseToWhoApapter extends BaseAdapter{

	private Context context;
	/**
	 * Starts as an empty list, so getCount works before setBeans is called.
	 */
	private List<KidSpaceListResponseBean> beans = new ArrayList<KidSpaceListResponseBean>();
	private static RequestQueue queue;
	private ImageLoader imageLoader;

	public ChooseToWhoApapter(Context context){
		super();
		this.context = context;
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	public List<KidSpaceListResponseBean> getBeans() {
		return beans;
	}
	
	/**
	 * The given list replaces the current one and is held directly, not copied.
	 */
	public void setBeans(List<KidSpaceListResponseBean> beans) {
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
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.activity_choose_to_who_item, viewGroup, false);
		}
		
		KidSpaceListResponseBean space = beans.get(position);		
		TextView kidName = ViewHolder.get(view, R.id.kid_name);
		RoundNetImageView kidLogo = ViewHolder.get(view, R.id.kid_logo);
		kidLogo.setTag(kidLogo);
		
		TextView spaceName = ViewHolder.get(view, R.id.space_name);

		kidName.setText(space.getKidName());
		// Null or empty logo paths clear the image. Any other path is prefixed with
		// URL.getHttpUrl() and falls back to add_kid_white while loading or on error.
		if (space.getKidLogo() != null && !(space.getKidLogo().equals(""))) {
			kidLogo.setDefaultImageResId(R.drawable.add_kid_white);
			kidLogo.setErrorImageResId(R.drawable.add_kid_white);
			kidLogo.setImageUrl(URL.getHttpUrl() + space.getKidLogo(),imageLoader);
        }else{
			kidLogo.setImageUrl(null, imageLoader);
		}
		spaceName.setText(space.getSpaceName());
		
		return view;
	}

}
