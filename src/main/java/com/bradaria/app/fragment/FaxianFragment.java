/*
 * Shows two pull-to-refresh lists, schools and teachers, as pages of a ViewPager under a
 * two-button title bar, with an advertisement image above them. onCreateView requests the ad,
 * builds both lists and starts a location client. The first location fix stores the coordinates
 * and requests the school list, and every school request sends the stored coordinates. Requests go
 * through HttpRequest with this fragment's handler and come back in onHttpResponse keyed by
 * command number, which fills the adapters and advances the paging offsets. Each list view's tag
 * records that its list has answered, so switchPage only requests a tab that has not loaded yet.
 */
package com.bradaria.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bradaria.app.App;
import com.bradaria.app.Const;
import com.bradaria.app.R;
import com.bradaria.app.activity.AdvertisementActivity;
import com.bradaria.app.activity.MainActivity;
import com.bradaria.app.activity.TeacherDetailActivity;
import com.bradaria.app.adapter.SchoolListAdapter;
import com.bradaria.app.adapter.TeacherListAdapter;
import com.bradaria.app.adapter.ViewPagerAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.AdvertisementResponseBean;
import com.bradaria.app.net.response.SchoolListResponseBean;
import com.bradaria.app.net.response.TeacherListItem;
import com.bradaria.app.net.response.TeacherListResponseBean;
import com.bradaria.app.ui.BaseFragment;
import com.bradaria.app.ui.PullToRefreshLayout;
import com.bradaria.app.ui.PullableListView;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LogYiHao;
import com.bradaria.app.util.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class FaxianFragment extends BaseFragment implements 
				AdapterView.OnItemClickListener, MainActivity.ChooseClassListener{

	 View titleSchool;
	 TextView titleSchoolTv;
	 View titleTeacher;
	 TextView titleTeacherTv;
	 ViewPager viewPager;
	 PullToRefreshLayout schoolRefreshView;
	 PullableListView schoolListView;
	 /**
	  * Offset sent as the start of the next school request. Pull refresh resets it to 0, and each
	  * non-empty school response sets it to the adapter's count.
	  */
	 int schoolListIndex;
	 /**
	  * Set by either list's pull-down refresh and cleared by the next school or teacher response,
	  * which empties that adapter's data before adding the new rows. Both lists share this one
	  * flag.
	  */
	 boolean pullRefresh = false;
	 /**
	  * Only the first teacher request shows the progress dialog; the school list's dialog is shown
	  * in onCreateView.
	  */
	 boolean firstLoad = true;
	 PullToRefreshLayout teacherRefreshView;
	 PullableListView teacherListView;
	 int teacherListIndex;
	 public View view;
	 /**
	  * Coordinates sent with every school request; they stay 0.0 until the first location fix
	  * arrives.
	  */
	 private double latitude = 0.0;
	 private double longitude = 0.0;
	 LocationClient mLocClient;
	 public MyLocationListenner myListener = new MyLocationListenner();
	 ViewPagerAdapter<PullToRefreshLayout> viewPagerAdapter;
	 protected int currentPageSelectedIndex = 0;
	 /**
	  * Id of the advertisement being shown, passed to AdvertisementActivity on tap; null until an
	  * ad response with resultCode 0 arrives.
	  */
	 String adImgId;
	 NetworkImageView adImg;
	 /**
	  * Queue and loader are created in onCreateView; the loader fetches the ad image and caches it
	  * through BitmapCache.
	  */
	 private RequestQueue queue;  
	 private ImageLoader imageLoader;  

	 
	 SchoolListAdapter schoolListadapter;
	 TeacherListAdapter teacherListadapter;
	
	 /**
	  * Creates a new client on each call and starts GPS-enabled fixes in bd09ll coordinates every
	  * 1000 ms. The listener stops the client on its first fix, so one call normally gives one
	  * school request. Pull refresh calls this again to get a new position before reloading.
	  */
	 public void locationInfo(){
		 mLocClient = new LocationClient(getContext());
		 mLocClient.registerLocationListener(myListener);
		 LocationClientOption option = new LocationClientOption(); 
		 option.setOpenGps(true);// 打开gps
		 option.setCoorType("bd09ll");// 设置坐标类型
		 option.setScanSpan(1000);
		 mLocClient.setLocOption(option);
	     mLocClient.start();
	}
	 
	public class MyLocationListenner implements BDLocationListener {
	
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stores the fix and requests the school list at the current schoolListIndex; the 0
			// passed here selects the school tab, not the offset. Stopping the client right after
			// keeps the 1000 ms scan from sending repeated requests.
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			loadListData(0);
			if (mLocClient != null) {
				mLocClient.stop();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops location updates so that no fix, and no school request, follows the fragment's
		// destruction.
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_faxian, null);
		
		titleSchool = view.findViewById(R.id.title_school);
		titleTeacher = view.findViewById(R.id.title_teacher);
		titleSchoolTv = (TextView)view.findViewById(R.id.title_school_tv);
		titleTeacherTv = (TextView)view.findViewById(R.id.title_teacher_tv);
		
		adImg = (NetworkImageView)view.findViewById(R.id.ad_img);
		queue = Volley.newRequestQueue(getContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());

		// The ad request goes out before the lists are built; its response uses adImg, which is
		// assigned just above.
		loadAdvertisement();
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		viewPager.setEnabled(false);
		// The dialog stays up until the first HTTP response of any command, because onHttpResponse
		// hides it before anything else.
		showProgressDialog("正在加载信息列表，请稍候...");
		// Must run after viewPager and adImg are assigned: initEvent attaches listeners to both,
		// and initListViews sets the pager's adapter.
		initData();
		locationInfo();
		
		return view;
	}
	
	private void loadAdvertisement(){
		HttpRequest.getInstance().getAdvertisement(getHandler());
	}

	public void initData(){
		initEvent();
		initListViews();
	}
	
	private void initListViews(){
		// Both pages inflate the same layout, so each has its own refreshListView inside its own
		// PullToRefreshLayout. Both lists send taps to this fragment, and onItemClick tells them
		// apart by the pager's current page.
		schoolRefreshView = (PullToRefreshLayout) LayoutInflater.from(getContext()).inflate(  
					R.layout.custom_refresh_footview_listview, null);
		schoolRefreshView.setOnRefreshListener(onRefreshListener);
		schoolListView = (PullableListView)schoolRefreshView.findViewById(R.id.refreshListView);
		schoolListView.setOnItemClickListener(this);
		schoolListadapter = new SchoolListAdapter(getContext(), getHandler());
		schoolListView.setAdapter(schoolListadapter);
		
		teacherRefreshView = (PullToRefreshLayout) LayoutInflater.from(getContext()).inflate(  
				R.layout.custom_refresh_footview_listview, null);
		teacherRefreshView.setOnRefreshListener(teacherOnRefreshListener);
		teacherListView = (PullableListView)teacherRefreshView.findViewById(R.id.refreshListView);
		teacherListView.setOnItemClickListener(this);
		teacherListadapter = new TeacherListAdapter(getContext());
		teacherListView.setAdapter(teacherListadapter);
		
		// This order sets the page indexes used throughout: 0 is schools, 1 is teachers.
		List<PullToRefreshLayout> views = new ArrayList<PullToRefreshLayout>();
		views.add(schoolRefreshView);
		views.add(teacherRefreshView);
		viewPagerAdapter = new ViewPagerAdapter<PullToRefreshLayout>(views);
		viewPager.setAdapter(viewPagerAdapter);
	}
	

    /**
     * Pull refresh on schools resets the offset to 0. After 3000 ms it ends the refresh animation
     * and re-locates; the new fix sends the school request, whose response clears the old rows
     * because pullRefresh is set.
     */
    PullToRefreshLayout.OnRefreshListener onRefreshListener =new PullToRefreshLayout.OnRefreshListener() {  
            @Override  
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {  
                // 下拉刷新操作 
            	schoolListIndex = 0;
            	pullRefresh = true;
                new Handler() {  
                    @Override  
                    public void handleMessage(Message msg) {  
                          // 千万别忘了告诉控件刷新完毕了哦！  
                    	schoolRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED); 
                    	locationInfo();
                    }  
                }.sendEmptyMessageDelayed(0, 3000);  
            }  
            // Load more requests the next school page at schoolListIndex. The footer animation is
            // closed after a fixed 3000 ms, whether or not the response has arrived by then.
            @Override  
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {  
                // 加载操作  
            	loadListData(0);
                new Handler() {  
                    @Override  
                    public void handleMessage(Message msg) {  
                    		// 千万别忘了告诉控件加载完毕了哦！  
                    	schoolRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED); 
                    }  
                }.sendEmptyMessageDelayed(0, 3000);  
            }  
     };
   
     /**
      * Teacher refresh resets the offset, then after 3000 ms requests the teacher list from offset
      * 0 and ends the animation. Teachers need no location, so no fix is awaited.
      */
     PullToRefreshLayout.OnRefreshListener teacherOnRefreshListener =new PullToRefreshLayout.OnRefreshListener() {  
         @Override  
         public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {  
             // 下拉刷新操作  
        	 teacherListIndex = 0;
        	 pullRefresh = true;
             new Handler() {  
                 @Override  
                 public void handleMessage(Message msg) {  
                       // 千万别忘了告诉控件刷新完毕了哦！
                	 loadListData(1);
                 	 teacherRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                 }  
             }.sendEmptyMessageDelayed(0, 3000);  
         }  
         @Override  
         public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {  
             // 加载操作  
        	 loadListData(1);
             new Handler() {  
                 @Override  
                 public void handleMessage(Message msg) {  
                     // 千万别忘了告诉控件加载完毕了哦！  
                	 teacherRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);   
                 }  
             }.sendEmptyMessageDelayed(0, 3000);  
         }  
  };
	/**
	 * Position picks the list. 0 sends the school request with offset, page size and stored
	 * coordinates; 1 sends the teacher request with offset, page size and App.id. Each request is
	 * skipped while its list view has not been built.
	 */
	private void loadListData(int position){
		
		switch(position){
		case 0:
			if(schoolListView != null){
				String userId = null;
				// For typeId "10801" the school request carries App.id as userId; for any other or
				// null typeId it carries null.
				if(App.typeId != null && App.typeId.equals("10801")){
					userId =  App.id;
				} 
				HttpRequest.getInstance().schoolList(userId, schoolListIndex, Const.PAGE_SIZE_NORMAL, latitude, longitude, getHandler());
			}
			break;
		case 1:
			if(firstLoad){
				firstLoad = false;
				showProgressDialog("正在加载信息列表，请稍候...");
			}
			
			if(teacherListView != null){
				HttpRequest.getInstance().teacherList(teacherListIndex, Const.PAGE_SIZE_NORMAL, App.id, getHandler());
			}
			break;
		}
	}
	
	@Override
	public void onHttpResponse(int cmd, String json) {
		hideProgressDialog();
		switch (cmd) {
		// cmd 10 is the school list response. Clearing before setData makes a refresh replace the
		// rows instead of adding to them.
		case 10:
			if(pullRefresh){
				pullRefresh = false;
				if(schoolListadapter.getData()!=null){
					schoolListadapter.getData().clear();
				}
			}
			SchoolListResponseBean schools = JsonUtil.objectFromJson(json,SchoolListResponseBean.class);
			if (schools != null) {
				if(schools.getList() != null && schools.getList().size() > 0){
					LogYiHao.i("长度 "+schools.getList().size());
					schoolListadapter.setData(schools.getList());
					schoolListadapter.notifyDataSetChanged();
					// The next request starts after the rows now shown: for example, 20 rows in
					// the adapter make the next offset 20.
					schoolListIndex = schoolListadapter.getCount();
				}else{
					
					showToast("没有更多机构了");
				}
				// Marks the school list as answered even when it came back empty, so switchPage
				// won't request it again. A body that fails to parse leaves the tag unset, and a
				// later tab switch retries.
				schoolListView.setTag(true);
				
			} else {
				showToast("数据获取失败，请重试");
			}
			// Stops location here as well, in case fixes are still arriving when the school list
			// answers.
			if (mLocClient != null) {
				mLocClient.stop();
			}
			break;
		// cmd 11 handles the teacher list the same way as cmd 10, except that the body is parsed
		// before the clear.
		case 11:
			TeacherListResponseBean teachers = JsonUtil.objectFromJson(json, TeacherListResponseBean.class);
			if(pullRefresh){
				pullRefresh = false;
				if(teacherListadapter.getData()!=null){
					teacherListadapter.getData().clear();
				}
			}
			
			if (teachers != null) {
				if(teachers.getList() != null && teachers.getList().size() > 0){
					LogYiHao.i("长度 "+teachers.getList().size());
					teacherListadapter.setData(teachers.getList());
					teacherListadapter.notifyDataSetChanged();
					teacherListIndex = teacherListadapter.getCount();
				}else{
					showToast("没有更多老师了");
				}
				teacherListView.setTag(true);
			} else {
				showToast("数据获取失败，请重试");
			}
			break;
		// cmd 28 and cmd 81 show a toast only when resultCode is 0. Other codes give no feedback,
		// and a body that can't be read is only logged.
		case 28:
			try {
				JSONObject js = new JSONObject(json);
				int code  = js.getInt("resultCode");
				
				if (code == 0) {
					showToast("关注成功！");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 81:
			try {
				JSONObject js = new JSONObject(json);
				int code  = js.getInt("resultCode");
				
				if (code == 0) {
					showToast("取消关注成功！");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case 44:
			try {
				JSONObject js = new JSONObject(json);
				js.getInt("resultCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// falls through to the advertisement handling
		case 77:
			// resultCode 0 shows the image at the base URL plus imagePath, with white as
			// placeholder and error image. Any other code, or a body that can't be read, hides the
			// image view.
			AdvertisementResponseBean advertisement = JsonUtil.objectFromJson(json, AdvertisementResponseBean.class);
			if(advertisement != null && advertisement.getResultCode() == 0){
				adImgId = advertisement.getId();
				adImg.setDefaultImageResId(R.color.white);
				adImg.setErrorImageResId(R.color.white);
				adImg.setImageUrl(URL.getHttpUrl()+advertisement.getImagePath(), imageLoader);
			}else{
				adImg.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	/**
	 * The school title calls switchPage(0) directly. The teacher title only moves the pager, and
	 * the resulting onPageSelected runs switchPage(1), so swipes and taps take the same path.
	 */
	private void initEvent(){
		titleSchool.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchPage(0);
				
			}
		});
		titleTeacher.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				switchPage(position);
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Opens AdvertisementActivity with the current adImgId as the "imageId" extra.
		adImg.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), AdvertisementActivity.class);
				intent.putExtra("imageId", adImgId);
				startActivity(intent);
				
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void switchPage(int index){
		viewPager.setCurrentItem(index);
		switch(index){
		case 0:
			titleTeacher.setBackgroundResource(R.drawable.faxian_titlebar_right);
			titleTeacherTv.setTextColor(getResources().getColor(R.color.white));
			titleSchool.setBackgroundResource(R.drawable.faxian_titlebar_left_selected);
			titleSchoolTv.setTextColor(getResources().getColor(R.color.titlebar));
			if(schoolListView.getTag() == null || (Boolean)schoolListView.getTag() == false){
				loadListData(index);
			}
			break;
		case 1:
			titleSchool.setBackgroundResource(R.drawable.faxian_titlebar_left);
			titleSchoolTv.setTextColor(getResources().getColor(R.color.white));
			titleTeacher.setBackgroundResource(R.drawable.faxian_titlebar_right_selected);
			titleTeacherTv.setTextColor(getResources().getColor(R.color.titlebar));
			if(teacherListView.getTag() == null || (Boolean)teacherListView.getTag() == false){
				loadListData(index);
			}
			break;
		}
	}
	
	
	@Override
	public int rootViewRes() {
		//不使用该方法
		return 0;
	}

	@Override
	public TitleBar initTitlebar() {
		//不使用该方法
		return null;
	}

	/**
	 * Only taps on page 1 open a detail screen. position indexes the teacher adapter's data, and inFav
	 * travels in a bundle next to the other two extras.
	 */
	@Override
	
	@SuppressLint("NewApi") 
	public  void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		Bundle bundle;
		switch (viewPager.getCurrentItem()) {
		case 1:
			intent = new Intent(getContext(), TeacherDetailActivity.class);
			TeacherListItem teacher = teacherListadapter.getData().get(position);
			bundle = new Bundle();
			intent.putExtra("teacherId", teacher.getId());
			intent.putExtra("logCount", teacher.getLogCount());
			bundle.putBoolean("inFav",teacher.getInFav());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void onChooseClass() {
	}
	
}
