/*
 * Shows one row per class space with its name, time, kid count and up to four kid avatars, and
 * opens that class's detail screen when its name is tapped. Every row is inflated fresh, and
 * avatars load through a per-instance ImageLoader over a request queue shared by all instances.
 * setBeans ignores null, so the list the adapter reads is never null. The detail screen receives
 * the space id under "classId" along with the name, logo list, time and kid count.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.activity.ClassSpaceDetailActivity;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.ClassSpace;
import com.bradaria.app.net.response.ClassSpaceItemClassLogo;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassSpaceListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty so the adapter can be attached before data arrives.
	 */
	private List<ClassSpace> spaces = new ArrayList<ClassSpace>();
	private ImageLoader imageLoader;
	/**
	 * Shared by all instances and created once, on the application context, by the first
	 * constructor call.
	 */
	private static RequestQueue queue;

	public ClassSpaceListAdapter(Context context) {
		this.context = context;
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	public List<ClassSpace> getBeans() {
		return spaces;
	}

	public void setBeans(List<ClassSpace> spaces) {
		// A null argument keeps the current list instead of clearing it.
		if(spaces != null)
		this.spaces = spaces;
	}

	@Override
	public int getCount() {
		return spaces.size();
	}

	@Override
	public Object getItem(int position) {
		return spaces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Scratch slot reused inside getView's loop; it carries nothing between rows.
	 */
	ClassSpaceItemClassLogo classLogo;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 每次都重新生成行视图，不复用 convertView
		convertView = LayoutInflater.from(this.context).inflate(
				R.layout.view_space_list_class_item, parent, false);
		RoundNetImageView kidA_Img = (RoundNetImageView) convertView
				.findViewById(R.id.space_list_teacher_class_kidA_Img);
		RoundNetImageView kidB_Img = (RoundNetImageView) convertView
				.findViewById(R.id.space_list_teacher_class_kidB_Img);
		RoundNetImageView kidC_Img = (RoundNetImageView) convertView
				.findViewById(R.id.space_list_teacher_class_kidC_Img);
		RoundNetImageView kidD_Img = (RoundNetImageView) convertView
				.findViewById(R.id.space_list_teacher_class_kidD_Img);
		final TextView className = (TextView) ViewHolder.get(convertView,
				R.id.space_list_teacher_classNameText);
		TextView classDate = (TextView) ViewHolder.get(convertView,
				R.id.space_list_teacher_classDateText);
		TextView kids = (TextView) ViewHolder.get(convertView,
				R.id.space_list_teacher_classSumText);
		ImageView camer = (ImageView) ViewHolder.get(convertView,R.id.class_space_camer);

		
		final ClassSpace classSpace = this.spaces.get(position);
		
		// Each slot gets the placeholder and error drawable before any logo URL is applied.
		kidA_Img.setDefaultImageResId(R.drawable.add_kid_white);
		kidA_Img.setErrorImageResId(R.drawable.add_kid_white);
		
		kidB_Img.setDefaultImageResId(R.drawable.add_kid_white);
		kidB_Img.setErrorImageResId(R.drawable.add_kid_white);
	
		kidC_Img.setDefaultImageResId(R.drawable.add_kid_white);
		kidC_Img.setErrorImageResId(R.drawable.add_kid_white);
		
		kidD_Img.setDefaultImageResId(R.drawable.add_kid_white);
		kidD_Img.setErrorImageResId(R.drawable.add_kid_white);
		
		if(classSpace.getClassLogo() != null && classSpace.getClassLogo().size() > 0){
			
			// The list index picks the slot, and logos past the fourth are skipped. For example,
			// three logos fill A, B and C, and D gets no URL.
			for (int i=0;i<classSpace.getClassLogo().size();i++) {
				classLogo = classSpace.getClassLogo().get(i);
				
				if(i == 0){
					kidA_Img.setImageUrl(URL.getHttpUrl()+classLogo.getLogo(), imageLoader);
					kidA_Img.setTag(classLogo.getLogo());
				}else if(i == 1){
					kidB_Img.setImageUrl(URL.getHttpUrl()+classLogo.getLogo(), imageLoader);
				}else if(i == 2){
					kidC_Img.setImageUrl(URL.getHttpUrl()+classLogo.getLogo(), imageLoader);
				}else if(i == 3){
					kidD_Img.setImageUrl(URL.getHttpUrl()+classLogo.getLogo(), imageLoader);
				}
				
			}
		}
		
		className.setText(classSpace.getSpaceName()+"");
		classDate.setText(classSpace.getClassTime()+"");
		// The kid count is wrapped in label text fixed in code rather than taken from a string
		// resource.
		kids.setText("学员：" + classSpace.getKidCount() + "人");
		
		OnClickListener clickListener = new OnClickListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				// The camera icon shares this listener, but only a tap on the class name starts
				// the detail screen.
				if(v == className){
					Intent intent = new Intent(context, ClassSpaceDetailActivity.class);
					intent.putExtra("classId", classSpace.getSpaceId());
					intent.putExtra("spaceName", classSpace.getSpaceName());
					// The cast succeeds only when the logo list's runtime class is Serializable,
					// as ArrayList is; otherwise it throws ClassCastException.
					intent.putExtra("classLogo", (Serializable) classSpace.getClassLogo());
					intent.putExtra("classTime", classSpace.getClassTime());
					intent.putExtra("kidCount", classSpace.getKidCount());
					context.startActivity(intent);
				}
				
			}
		};
		
		camer.setOnClickListener(clickListener);
		className.setOnClickListener(clickListener);
		
		return convertView;
	}

}
