/*
 * Lists ApplySpaceChild entries, one row each, with the child's photo, the child's name, a line
 * naming the applicant and the applicant's phone number, and two buttons. The fenban button opens
 * ChooseClassForKidActivity with the child's id. The refuse button sends a refuse request through
 * HttpRequest, passing the Handler given to the constructor. Photos load through an ImageLoader on
 * a Volley queue shared by every instance.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.activity.ChooseClassForKidActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.ApplySpaceChild;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ApplySpaceChildListAdapter extends BaseAdapter{
	
	private Context context;
	private List<ApplySpaceChild> childs = new ArrayList<ApplySpaceChild>();
	private static RequestQueue queue;
	private ImageLoader imageLoader;
	private Handler handle;
	

	public ApplySpaceChildListAdapter(Context context, Handler handle) {
		super();
		this.context = context;
		// The queue is static and is built on the application context the first time any instance
		// is made. Later instances reuse it and get only their own ImageLoader and BitmapCache.
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
		this.handle = handle;
	}

	public List<ApplySpaceChild> getBeans() {
		return childs;
	}

	/**
	 * A null list is ignored, so the previous list stays in place. That list starts as an empty
	 * ArrayList, so getCount never sees null.
	 */
	public void setBeans(List<ApplySpaceChild> childs) {
		if (childs != null) {
			this.childs = childs;
		}
	}

	@Override
	public int getCount() {
		return childs.size();
	}

	@Override
	public Object getItem(int position) {
		return childs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// Views are inflated only for a fresh row. ViewHolder.get then fetches the five child
		// views from the row, whether it is new or recycled.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_space_list_teacher_kid_item, viewGroup, false);
		}
		
		RoundNetImageView kidLogo = ViewHolder.get(view, R.id.space_list_teacher_kidImg);
		TextView kidName = ViewHolder.get(view, R.id.space_list_teacher_kid_nameText);
		final Button refuse = ViewHolder.get(view, R.id.space_list_teacher_refuseBtn);
		final Button fenban = ViewHolder.get(view, R.id.space_list_teacher_fenbanBtn);
		TextView from = ViewHolder.get(view, R.id.space_list_teacher_proposer_contentText);
		
		final ApplySpaceChild child = childs.get(position);
		
		if (child.getKidLogo() != null && !(child.getKidLogo().equals(""))) {
			kidLogo.setDefaultImageResId(R.drawable.add_kid_white);
			kidLogo.setErrorImageResId(R.drawable.add_kid_white);
			kidLogo.setImageUrl(URL.getHttpUrl() + child.getKidLogo(),imageLoader);
        }else{
			kidLogo.setImageUrl(null, imageLoader);
		}
		
		// Appending "" turns a null name into the text "null" rather than passing null to setText.
		kidName.setText(child.getKidName() + "");
		from.setText("申请用户：" + child.getFrom() + " 电话" + child.getMobile());
		
		// A new listener is built on every bind so that it captures this position's child. One
		// listener serves both buttons and tells them apart by comparing the clicked view.
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(view == fenban){	//进入分班页面
					
					Intent intent = new Intent(context, ChooseClassForKidActivity.class);
					intent.putExtra("id", child.getId());
					context.startActivity(intent);
				}
				if(view == refuse){	//拒绝，进入服务器
					HttpRequest.getInstance().refuse(child.getId(),handle);
				}
			}
		};
		fenban.setOnClickListener(clickListener);
		refuse.setOnClickListener(clickListener);

		return view;
	}
}
