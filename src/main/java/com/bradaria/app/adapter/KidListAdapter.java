/*
 * Lists kids, each with an avatar and a name, and two actions per row. One opens a class-choice
 * screen for that kid; the other sends a delete request through the shared HttpRequest instance,
 * handing over the Handler given to the constructor. Avatars load through a per-instance
 * ImageLoader over a Volley queue shared by all instances. setData adopts the first list and
 * appends later ones onto it.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.activity.ChooseClassForKidActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.KidItem;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.ViewHolder;

import java.util.List;

public class KidListAdapter extends BaseCustomAdapter{
	
	/**
	 * Null until setData is first called, and getCount treats that as 0 rows.
	 */
	private List<KidItem> data;
	private static RequestQueue queue;
	private ImageLoader imageLoader;
	private Handler handle;
	private Context context;
	
	public KidListAdapter(Context context , Handler handle ){
		super(context);
		// All instances share one Volley request queue, built once on the application context;
		// each builds its own image loader.
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		this.imageLoader = new ImageLoader(queue, new BitmapCache());
		this.context = context;
		this.handle = handle;
	}
	
	public List<KidItem> getData() {
		return data;
	}

	/**
	 * The first call keeps the caller's list; later calls append into that same object. Passing
	 * null after the first call throws NullPointerException.
	 */
	public void setData(List<KidItem> data) {
		if(this.data == null){
			this.data = data;
		}else{
			this.data.addAll(data);
		}
	}

	@Override
	public int getCount() {
		return data == null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, and getItemId always returns 0, so code that needs a row's kid must
		// read it from getData by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// Reuses the recycled row, or inflates one against the parent without attaching it.
		view = view == null ?LayoutInflater.from(context).inflate(R.layout.activity_kid_manager_item, viewGroup,false):view;
		
		RoundNetImageView logoView = (RoundNetImageView) ViewHolder.get(view, R.id.kid_image);
		TextView nameView = (TextView) ViewHolder.get(view, R.id.kidName);
		final ImageView deleteIv = (ImageView) ViewHolder.get(view, R.id.deleteIv);
		final ImageView choice_classIv = (ImageView) ViewHolder.get(view, R.id.choice_classIv);
		
		final KidItem item = data.get(position);
		
		// A kid with a null or empty logo path loads nothing and clears the URL a recycled row may
		// still carry.
		if(item.getLogo() != null &&  !item.getLogo().equals("")){
			logoView.setDefaultImageResId(R.drawable.add_kid_white);
			logoView.setErrorImageResId(R.drawable.add_kid_white);
			logoView.setImageUrl(URL.getHttpUrl()+item.getLogo(),imageLoader);
		}else{
			logoView.setImageUrl(null, imageLoader);
		}
		nameView.setText(item.getName());
		
		
		// Built per bind so each tap uses this row's item.
		OnClickListener clickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v == choice_classIv){
					Intent intent = new Intent(context, ChooseClassForKidActivity.class);
					// The class-choice screen receives the kid's id and space id as extras.
					intent.putExtra("kidId", item.getId());
					intent.putExtra("spaceId", item.getSpaceId());
					context.startActivity(intent);
				}
				if(v == deleteIv){
					// Sends the kid's class id, kid id and space id; this adapter does not remove
					// the item from its own list.
					HttpRequest.getInstance().deleteKid(item.getClassId(), item.getId(), item.getSpaceId(), handle);
				}
			}
		};
		
		deleteIv.setOnClickListener(clickListener);
		choice_classIv.setOnClickListener(clickListener);
		
		return view;
	}

}
