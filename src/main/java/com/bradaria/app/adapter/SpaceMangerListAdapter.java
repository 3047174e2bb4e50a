package com.bradaria.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * 空间管理列表，每行显示孩子的头像和名字
 */
public class SpaceMangerListAdapter extends BaseCustomAdapter {

	private List<KidSpaceListResponseBean> beans = new ArrayList<KidSpaceListResponseBean>();
	private ImageLoader imageLoader;

	public SpaceMangerListAdapter(Context context) {
		super(context);
		imageLoader = new ImageLoader(Volley.newRequestQueue(context), new BitmapCache());
	}

	public void setBeans(List<KidSpaceListResponseBean> beans) {
		if (beans != null) {
			this.beans = beans;
		}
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
		if (convertView == null) {
			convertView = inflateView(R.layout.space_manager_spacelist_item);
		}
		RoundNetImageView logo = ViewHolder.get(convertView, R.id.space_manager_list_childLogo);
		TextView name = ViewHolder.get(convertView, R.id.space_manager_list_childNameText);
		KidSpaceListResponseBean item = beans.get(position);
		name.setText(item.getKidName());
		logo.setDefaultImageResId(R.drawable.add_kid_white);
		logo.setErrorImageResId(R.drawable.add_kid_white);
		if (item.getKidLogo() != null && !item.getKidLogo().equals("")) {
			logo.setImageUrl(URL.getHttpUrl() + item.getKidLogo(), imageLoader);
		} else {
			logo.setImageUrl(null, imageLoader);
		}
		return convertView;
	}
}
