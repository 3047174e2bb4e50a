/*
 * Binds a parent's list of kid spaces to rows that show a background image, a kid avatar, the kid
 * name, the space name and the teacher, and switches the row's controls by the space's status.
 * getView inflates a fresh row for each call and reads the bean at that position. It loads both
 * images through an ImageLoader built on a class-wide Volley queue. An unopened space (status
 * 11901) shows the opening badge and a message that toasts on tap. Other spaces hide both, and a
 * tap on their background opens SpaceTimelineActivity.
 */
package com.bradaria.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.activity.SpaceTimelineActivity;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.KidSpaceListResponseBean;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
*
* 家长:孩子空间列表
*/
public class KidSpaceListAdapter extends BaseAdapter{
	
	private List<KidSpaceListResponseBean> beans = new ArrayList<KidSpaceListResponseBean>();
	private Context context;
	/**
	 * Shared by every instance of this class; the first constructor call creates it from the
	 * application context, so the queue does not hold on to an activity.
	 */
	private static RequestQueue queue;
	private ImageLoader imageLoader;
	
	public List<KidSpaceListResponseBean> getBeans() {
		return beans;
	}

	public void setBeans(List<KidSpaceListResponseBean> beans) {
		// Replaces the list reference instead of copying or appending; the list view redraws only
		// after notifyDataSetChanged is called on the adapter.
		this.beans = beans;
	}

	public KidSpaceListAdapter(Context context) {
		super();
		this.context = context;
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		// Each adapter instance builds its own ImageLoader over the shared queue.
		imageLoader = new ImageLoader(queue, new BitmapCache());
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
		
		// The recycled convertView is not reused: a new row is inflated for every position, so no
		// visibility or listener from an earlier row carries over and the branches below need not
		// reset anything.
		convertView = LayoutInflater.from(context).inflate(R.layout.view_parent_space_list_kid_item, null,false);
		final KidSpaceListResponseBean space = beans.get(position);
		ImageView camer = ViewHolder.get(convertView, R.id.class_space_camer);
		TextView kidName = ViewHolder.get(convertView, R.id.kidNameText);
		final NetworkImageView spaceBackground = ViewHolder.get(convertView, R.id.default_kid_space);
		final TextView show = ViewHolder.get(convertView, R.id.show_msg);
		RoundNetImageView kidLogo = ViewHolder.get(convertView, R.id.space_list_kidLogo);
		ImageView kidNameImg = ViewHolder.get(convertView, R.id.kidNameImg);
		ImageView opening_kid_space = ViewHolder.get(convertView, R.id.opening_kid_space);
		ImageView grow_record = ViewHolder.get(convertView, R.id.grow_recond_kid_space);
		TextView spaceName = ViewHolder.get(convertView, R.id.space_list_space_nameText);
		TextView spaceSchoolTeacher = ViewHolder.get(convertView, R.id.space_school_teacher);
		ImageView locationImag = ViewHolder.get(convertView, R.id.space_list_locationImg);
		
		spaceBackground.setDefaultImageResId(R.drawable.default_kid_space_background);
		spaceBackground.setErrorImageResId(R.drawable.default_kid_space_background);
		// Image paths are relative and get the server base from URL.getHttpUrl(); a null or empty
		// path sets no URL, so the placeholder resources above are all the row gets.
		if (space.getSpaceImg() != null && !space.getSpaceImg().equals(""))
			spaceBackground.setImageUrl(URL.getHttpUrl() + space.getSpaceImg(), imageLoader);
		
		//空间尚未开通（状态 11901）
		if (Integer.parseInt(space.getStatusId()) == 11901)
		{
			// Reaching this branch needs statusId to parse as a decimal integer; a null or
			// non-numeric value makes parseInt throw out of getView.
			opening_kid_space.setVisibility(View.VISIBLE);
			show.setVisibility(View.VISIBLE);
		}else
		{
			opening_kid_space.setVisibility(View.INVISIBLE);
			show.setVisibility(View.INVISIBLE);
			// Only opened spaces with no teacher name show the growth-record icon and hide the
			// location icon; with a teacher name both keep the state the layout gives them.
			if (TextUtils.isEmpty(space.getSchoolTeacher())) {
				grow_record.setVisibility(View.VISIBLE);
				locationImag.setVisibility(View.INVISIBLE);
			}
		}
		kidName.setText(space.getKidName());
		// The name text is set in every case, and this flag only decides whether the name and its
		// icon are visible, always together.
		if (space.getIsShowName()) {
			kidName.setVisibility(View.VISIBLE);
			kidNameImg.setVisibility(View.VISIBLE);
		}else {
			kidName.setVisibility(View.INVISIBLE);
			kidNameImg.setVisibility(View.INVISIBLE);
		}
		kidLogo.setDefaultImageResId(R.drawable.add_kid_white);
		kidLogo.setErrorImageResId(R.drawable.add_kid_white);
		
		if (space.getKidLogo() != null && !space.getKidLogo().equals(""))
			kidLogo.setImageUrl(URL.getHttpUrl()+space.getKidLogo(), imageLoader);
		
		spaceName.setText(space.getSpaceName());
		spaceSchoolTeacher.setText(space.getSchoolTeacher());
		
		// One listener serves every clickable view and tells them apart by identity against the
		// captured final views; space is captured too, so each row's listener acts on its own
		// bean.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				if (v == show)
					Toast.makeText(context, space.getSchoolTeacher()+"老师正在马不停蹄的为您的孩子开通成长空间！"
									, 1000).show();
				// Only opened spaces start the timeline, passing the space id, kid name and space
				// name as extras "id", "kidName" and "spaceName".
				if (v == spaceBackground && !space.getStatusId().equals("11901"))
				{
					Intent intent = new Intent(context, SpaceTimelineActivity.class);
					intent.putExtra("id", space.getSpaceId());
					intent.putExtra("kidName", space.getKidName());
					intent.putExtra("spaceName", space.getSpaceName());
					context.startActivity(intent);
				}
			}
		};
		
		// show gets the toast listener only while the space is unopened; in other rows it is
		// invisible and, the row being newly inflated, has no listener.
		if (Integer.parseInt(space.getStatusId()) == 11901)
		{
			show.setOnClickListener(clickListener);
		}
		camer.setOnClickListener(clickListener);
		spaceBackground.setOnClickListener(clickListener);
		
		return convertView;
		
	}

}
