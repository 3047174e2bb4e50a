/*
 * Binds class-space detail items to rows that take one of two layouts, chosen by each item's
 * numeric type: a class row with up to four kid avatars, or a kid row with a single avatar.
 * Avatars load through a Volley ImageLoader that sits on one request queue shared by every
 * instance. A tap on a row's record button goes back to the owner as a Message on the Handler
 * passed to the constructor. A tap on the forward area of any row after the first opens the
 * timeline screen directly.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.activity.SpaceTimelineActivity;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.ClassSpaceDetailItem;
import com.bradaria.app.net.response.ClassSpaceItemClassLogo;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassSpaceDetailAdapter extends BaseAdapter{
	
	private Context context;
	private Handler handler;
	/**
	 * Starts as an empty list so getCount returns 0 while the adapter is attached before setBeans
	 * is called.
	 */
	private List<ClassSpaceDetailItem> classSpaceDetails = new ArrayList<ClassSpaceDetailItem>();
	private ImageLoader imageLoader;
	private static RequestQueue queue;
	private String classId;
	/**
	 * Scratch slot that getView reuses while it fills avatars; its value means nothing between
	 * calls.
	 */
	private ClassSpaceItemClassLogo classLogo;
	public ClassSpaceDetailAdapter(Context context , Handler handler){
		this.context = context;
		this.handler = handler;
	    // All instances share one Volley request queue, built once on the application context.
	    // Images load through an ImageLoader backed by BitmapCache.
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
		
	}
	
	public List<ClassSpaceDetailItem> getBeans() {
		return classSpaceDetails;
	}

	public void setBeans(List<ClassSpaceDetailItem> classSpaceDetails) {
		// Stores the caller's list itself, so later changes to that list show up the next time the
		// view asks for rows.
		this.classSpaceDetails = classSpaceDetails;
	}


	@Override
	public int getCount() {
		return classSpaceDetails.size();
	}

	
	@Override
	public Object getItem(int position) {
		return classSpaceDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable once the list is
		// reordered or replaced.
		return position;
	}
	
	
	
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when there is one. Otherwise it inflates with the parent for
		// layout params but without attaching, as an adapter view requires.
		convertView = convertView == null ?LayoutInflater.from(context).inflate(R.layout.view_class_space_detail_item, parent,false):convertView;
		final View forwardView = ViewHolder.get(convertView, R.id.space_time_line_forward);
		final View class_Logo = ViewHolder.get(convertView, R.id.space_list_teacher_classLogo);
		final View classNewsLabel = ViewHolder.get(convertView, R.id.class_dongtai);
		
		RoundNetImageView kidLogo = (RoundNetImageView) ViewHolder.get(convertView, R.id.class_space_detail_logo);
		RoundNetImageView kidA_Img = (RoundNetImageView) ViewHolder.get(convertView, R.id.space_list_teacher_class_kidA_Img);
		RoundNetImageView kidB_Img = (RoundNetImageView) ViewHolder.get(convertView, R.id.space_list_teacher_class_kidB_Img);
		RoundNetImageView kidC_Img = (RoundNetImageView) ViewHolder.get(convertView, R.id.space_list_teacher_class_kidC_Img);
		RoundNetImageView kidD_Img = (RoundNetImageView) ViewHolder.get(convertView, R.id.space_list_teacher_class_kidD_Img);
		TextView kidName = (TextView) ViewHolder.get(convertView, R.id.class_name);
		final Button record = (Button) ViewHolder.get(convertView, R.id.class_space_detail_record);
		TextView kidLastLogText = (TextView) ViewHolder.get(convertView, R.id.class_space_detail_lastSpaceLog);
		TextView classLastLogText = (TextView) ViewHolder.get(convertView, R.id.class_space_detail_lastSpaceLog1);
		final ClassSpaceDetailItem classDetail = this.classSpaceDetails.get(position);
		
		// The type string is parsed as an integer: 0 gives the class layout and 1 the kid layout.
		// Any other number leaves visibility as the recycled row had it, and non-numeric text
		// throws NumberFormatException.
		if(Integer.parseInt(classDetail.getType()) == 0){
			class_Logo.setVisibility(View.VISIBLE);
			classNewsLabel.setVisibility(View.VISIBLE);
			kidLogo.setVisibility(View.GONE);
			kidName.setVisibility(View.GONE);
			kidLastLogText.setVisibility(View.GONE);
			// Appending "" turns the value into text, so a null log shows as the word null.
			classLastLogText.setText(classDetail.getLastSpaceLog()+"");
			
			// All four avatar slots get the same placeholder and error drawable before any URL is
			// set.
			kidA_Img.setDefaultImageResId(R.drawable.add_kid_white);
			kidA_Img.setErrorImageResId(R.drawable.add_kid_white);
			
			kidB_Img.setDefaultImageResId(R.drawable.add_kid_white);
			kidB_Img.setErrorImageResId(R.drawable.add_kid_white);
		
			kidC_Img.setDefaultImageResId(R.drawable.add_kid_white);
			kidC_Img.setErrorImageResId(R.drawable.add_kid_white);
			
			kidD_Img.setDefaultImageResId(R.drawable.add_kid_white);
			kidD_Img.setErrorImageResId(R.drawable.add_kid_white);
			
			if(classDetail.getKidLogo() != null && classDetail.getKidLogo().size() > 0){
				
				// Each logo's list index picks its slot, A to D, and the server base URL is
				// prepended to the logo path. For example, five logos fill all four slots and the
				// fifth is looped over but never shown.
				for (int i=0;i<classDetail.getKidLogo().size();i++) {
					classLogo = classDetail.getKidLogo().get(i);
					
					if(i == 0){
						kidA_Img.setImageUrl(URL.getHttpUrl()+classLogo.getLogo(), imageLoader);
					}
					if(i == 1){
						kidB_Img.setImageUrl(URL.getHttpUrl()+classLogo.getLogo(), imageLoader);
					}
					if(i == 2){
						kidC_Img.setImageUrl(URL.getHttpUrl()+classLogo.getLogo(), imageLoader);
					}
					if(i == 3){
						kidD_Img.setImageUrl(URL.getHttpUrl()+classLogo.getLogo(), imageLoader);
					}
					
				}
			}
			
		}else if(Integer.parseInt(classDetail.getType()) == 1){
			// The kid layout hides the class avatars and label and clears the class log text,
			// which a recycled class row may still hold.
			class_Logo.setVisibility(View.GONE);
			classNewsLabel.setVisibility(View.GONE);
			kidLogo.setVisibility(View.VISIBLE);
			kidName.setVisibility(View.VISIBLE);
			kidLastLogText.setVisibility(View.VISIBLE);
			classLastLogText.setText("");
			kidLogo.setDefaultImageResId(R.drawable.add_kid_white);
			kidLogo.setErrorImageResId(R.drawable.add_kid_white);
			// Only the first logo is used, so a kid row's logo list needs at least one entry or
			// get(0) throws.
			kidLogo.setImageUrl(URL.getHttpUrl()+classDetail.getKidLogo().get(0).getLogo(), imageLoader);
		}
		
		kidName.setText(classDetail.getKidName()+"");
		kidLastLogText.setText(classDetail.getLastSpaceLog()+"");
		
		// Built anew on each bind so that position and classDetail refer to this row's item when
		// it is tapped.
		OnClickListener listener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				// On the first row the record button sends what=1 with an empty bundle. On any
				// other row it sends what=2 with the row's spaceId and kidName.
				if(v == record){
					if(position == 0){
						message.what = 1;
					}else{
						message.what = 2;
						bundle.putString("spaceId", classDetail.getSpaceId());
						bundle.putString("kidName", classDetail.getKidName());
					}
					message.setData(bundle);
					handler.sendMessage(message); 
					
				}
				// The forward area does nothing on row 0; on other rows it passes spaceId as the
				// "id" extra.
				if(v == forwardView && position > 0){
					String spaceId = classDetail.getSpaceId();
					Intent intent = new Intent(context, SpaceTimelineActivity.class);
					intent.putExtra("id", spaceId);
					intent.putExtra("kidName", classDetail.getKidName());
					context.startActivity(intent);
				}
			}
		};
		
		// Listeners are replaced on every bind, so a recycled row never keeps a listener for its
		// old item.
		record.setOnClickListener(listener);
		forwardView.setOnClickListener(listener);
		
		return convertView;
	}
	
}
