/*
 * Binds a list of SchoolListItem records to recycled rows, showing text, two badges, up to three
 * category tags and a logo loaded through Volley. Each row view keeps a ViewHolder in its tag, so
 * child views are looked up only once per row. One click listener per row handles two things. A
 * click on the row body opens SchoolDetailActivity, and a click on the follow button changes the
 * item's focus state both locally and through HttpRequest. setData only changes the list and does
 * not notify observers, so the host must refresh the list view itself.
 */
package com.bradaria.app.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.LoginActivity;
import com.bradaria.app.activity.SchoolDetailActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.CatItem;
import com.bradaria.app.net.response.SchoolListItem;
import com.bradaria.app.ui.FixGridLayout;
import com.bradaria.app.util.ActivityStack;
import com.bradaria.app.util.BitmapCache;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SchoolListAdapter extends BaseCustomAdapter {
	/**
	 * After the first setData call this is the caller's own list object, so later calls append to
	 * the list the caller passed first.
	 */
	private List<SchoolListItem> data;
	private Context context;
	/**
	 * This handler is passed to every focus and unfocus request made through HttpRequest, and
	 * nothing else here uses it.
	 */
	private Handler handler;
	 private ImageLoader imageLoader;
	 private static RequestQueue queue;
	/**
	 * All instances share one Volley request queue, built on the application; each has its own bitmap cache.
	 */
	public SchoolListAdapter(Context context,Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		// 创建请求队列
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	/**
	 * The first call adopts the given list as it is, and each later call appends to it. Passing
	 * the same list twice duplicates its rows, and a null argument on a later call throws from
	 * addAll.
	 */
	public void setData(List<SchoolListItem> data) {
		if(this.data==null){
			this.data = data;
		}else{
			this.data.addAll(data);
		}
	}
	
	public List<SchoolListItem> getData() {
		return data;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not reached before setData supplies data.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches a row's child views so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		NetworkImageView logo;
	    TextView  name	;//机构名
	    TextView  howFar	;//距离多远
	    TextView  address	;//机构地址
	    TextView  age	;//适合年龄
	    TextView  spaceAmount	;//成长空间
	    TextView follow;//关注
	    ImageView hasSpaceSign;//是否有空间标志
	    ImageView hasPreferential;//优惠标志
	    FixGridLayout schoolCateList;
	    LinearLayout forwardToDetail;//跳转到详情页面
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflateView(R.layout.faxian_school_list_item);
			holder = new ViewHolder();
			holder.logo = (NetworkImageView) findViewById(R.id.logo, convertView); // logo
			holder.name = (TextView) findViewById(R.id.name, convertView); // 机构名
			holder.howFar = (TextView) findViewById(R.id.howFar, convertView); // 距离多远
			holder.address = (TextView) findViewById(R.id.address, convertView); // 机构地址
			holder.age = (TextView) findViewById(R.id.age, convertView); // 适合年龄
			holder.spaceAmount = (TextView) findViewById(R.id.spaceAmount,convertView); // 成长空间
			holder.follow = (TextView)findViewById(R.id.follow, convertView);//关注
			holder.hasSpaceSign = (ImageView)findViewById(R.id.hasSpaceSign, convertView);//是否有空位标志
			holder.hasPreferential = (ImageView)findViewById(R.id.hasPreferential, convertView);//是否有优惠标志
			holder.schoolCateList = (FixGridLayout) findViewById(R.id.school_list_cate_LinearLayout, convertView);
			holder.forwardToDetail = (LinearLayout) findViewById(R.id.forwardToSchoollDetail, convertView);//整体View
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SchoolListItem item = data.get(position);
		// The logo is only requested for a non-empty path, which is appended to the server base
		// URL; without one, a recycled row's logo is cleared.
		if (item.getLogo() != null && !"".equals(item.getLogo())) {
			holder.logo.setDefaultImageResId(R.drawable.defaul_school_logo);
			holder.logo.setErrorImageResId(R.drawable.defaul_school_logo);
			holder.logo.setImageUrl(URL.getHttpUrl() + item.getLogo(),imageLoader);
		}else{
			holder.logo.setImageUrl(null, imageLoader);
		}

		holder.name.setText(item.getName());
		holder.howFar.setText(item.getHowFar());
		holder.address.setText(item.getAddress());
		// Appending "" makes the value a string whatever its type, so the String overload of
		// setText is used.
		holder.age.setText(item.getAge() + "");
		// The count gets a fixed suffix, for example 4 becomes "4个成长空间".
		holder.spaceAmount.setText(item.getSpaceCount() + "个成长空间");
		
		// A new listener is built on each call and captures this holder and the current item, so
		// clicks on a recycled row act on the item it now shows.
		final ViewHolder clickHolder = holder;
		OnClickListener clickListener = new OnClickListener(){


			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				
				// Both views share this listener, and view identity decides which branch runs.
				if(v==clickHolder.forwardToDetail){
					// The detail screen gets the item's current focus flag, so a change made in
					// this list carries over to it.
					Intent intent = new Intent(getContext(),SchoolDetailActivity.class);
					intent.putExtra("schoolId", item.getId());
					intent.putExtra("inFocus", item.isInFocus());
					intent.putExtra("lat", item.getLatitude());
					intent.putExtra("lon", item.getLongitude());
					
					context.startActivity(intent);
				}
				
				
				if(v==clickHolder.follow){
					
					// With no logged-in id, the user is sent to LoginActivity, and
					// finishAllAcitviy is then called on the ActivityStack singleton.
					if (App.id == null) {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
						ActivityStack.getInstance().finishAllAcitviy();
					}else{
						// Only typeId "10801" can follow, and for any other logged-in type the
						// click changes nothing. The flag and the button style change at once,
						// before the request's result reaches the handler, and the item keeps the
						// new flag for later redraws.
						if (App.typeId != null && App.typeId.equals("10801")) {
						if(item.isInFocus()){
							item.setInFocus(false);
							HttpRequest.getInstance().unfocusSchool(item.getId(), App.id, handler);
							clickHolder.follow.setText("关注");
							clickHolder.follow.setTextColor(Color.WHITE);
							clickHolder.follow.setBackground(getContext().getResources().getDrawable(R.drawable.school_detail_focus_btn));
						}else{
							item.setInFocus(true);
							HttpRequest.getInstance().focusSchool(item.getId(), App.id, handler);
							clickHolder.follow.setText("已关注");
							clickHolder.follow.setTextColor(Color.GRAY);
							clickHolder.follow.setBackground(getContext().getResources().getDrawable(R.drawable.focused));
							
						}
						}
					}
				}
				
				
				
			}
		};
		holder.follow.setOnClickListener(clickListener);
		holder.forwardToDetail.setOnClickListener(clickListener);
		
		// INVISIBLE keeps each badge's space, so the layout does not shift whether or not the
		// badge shows.
		if(item.isInService()){
			holder.hasSpaceSign.setVisibility(View.VISIBLE);
		}else{
			holder.hasSpaceSign.setVisibility(View.INVISIBLE);
		}
		if (item.isInSale()) {
			holder.hasPreferential.setVisibility(View.VISIBLE);
		}else{
			holder.hasPreferential.setVisibility(View.INVISIBLE);
			
		}
		
		// The followed style appears only for typeId "10801". For any other or missing type, the
		// row shows "关注" even when the item is in focus.
		if(App.typeId!=null&&App.typeId.equals("10801")&& item.isInFocus()){
			holder.follow.setText("已关注");
			holder.follow.setTextColor(Color.GRAY);
			holder.follow.setBackground(getContext().getResources().getDrawable(R.drawable.focused));
			holder.follow.setOnClickListener(clickListener);
		}else{
			holder.follow.setText("关注");
			holder.follow.setTextColor(Color.WHITE);
			holder.follow.setBackground(getContext().getResources().getDrawable(R.drawable.school_detail_focus_btn));
			holder.follow.setOnClickListener(clickListener);
		}
		
		
		
		String name;
		// Starting from an empty list means a null category list yields no tags, so the loop never
		// reads getCate() on a null value.
		List<CatItem> catItems = new ArrayList<CatItem>();
		if(item.getCate()!=null)
			catItems = item.getCate();
		
		// Clears the tags left from the row's previous item before this item's tags are added.
		holder.schoolCateList.removeAllViews();
		
		for (int i = 0; i < catItems.size(); i++) {
			// At most three tags are added, taken in list order, and later categories are skipped
			// once three exist.
			if(holder.schoolCateList.getChildCount()<3&&holder.schoolCateList.getChildCount()<item.getCate().size()){
			name = catItems.get(i).getName();
			TextView tv = new TextView(getContext());
			tv.setText(name);
			tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.school_detail_type));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(12);
			tv.setPadding(10, 0, 10, 0);
			tv.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置边距
			params.setMargins(3, 3, 3, 3);
			tv.setLayoutParams(params);
			
			holder.schoolCateList.addView(tv);
			
			
			// 把“其他”类别移到最后
			int tagCount = holder.schoolCateList.getChildCount();
			// Example: categories A, 其他, B, C give [A], then [A, 其他]. Next B is added and 其他 is
			// moved, giving [A, B, 其他], and C is skipped because three tags already exist.
			TextView otherTag = null;
			for(int j=0;j<tagCount;j++){
				TextView tag = (TextView) holder.schoolCateList.getChildAt(j);
				if(tag.getText().toString().equals("其他")){
					otherTag = tag;
					holder.schoolCateList.removeViewAt(j);
					break;
				}
			}
			
			if(otherTag!=null)
			holder.schoolCateList.addView(otherTag);
			}
		}
		
		
		return convertView;
	}

}
