/*
 * Shows a parent's list of kid spaces under an advertisement banner, and starts the flows for
 * adding a note from a photo, a gallery image, a video, text or a voice recording. onCreateView
 * builds the views, registers a broadcast receiver and sends the space-list and advertisement
 * requests. Replies arrive in onHttpResponse, which chooses between the list layout and the
 * no-space layout. One onClick handles every click by comparing the clicked view with stored
 * fields, so popup and record-window views must be inflated before their clicks can match. Camera,
 * gallery and video results come back through onActivityResult, and each hands a file path to
 * RecordGrowActivity.
 */
package com.bradaria.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.AdvertisementActivity;
import com.bradaria.app.activity.MainActivity.ChooseClassListener;
import com.bradaria.app.activity.ParentApplySpaceActivity;
import com.bradaria.app.activity.RecordGrowActivity;
import com.bradaria.app.activity.SpaceManagerActivity;
import com.bradaria.app.adapter.KidSpaceListAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.AdvertisementResponseBean;
import com.bradaria.app.net.response.KidSpaceKidListResponseBean;
import com.bradaria.app.net.response.KidSpaceListResponseBean;
import com.bradaria.app.ui.BaseFragment;
import com.bradaria.app.ui.PullToRefreshLayout;
import com.bradaria.app.ui.PullableListView;
import com.bradaria.app.ui.SelectPicPopupWindow;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.BitmapUtils;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for its own layout and for every popup it builds; onChooseClass is
 * empty, so choosing a class changes nothing here.
 */
@SuppressLint({"NewApi", "InflateParams"})
@SuppressWarnings("deprecation")
public class SpaceFragment extends BaseFragment implements OnClickListener,ChooseClassListener{
	
	LayoutInflater inflater;
	TextView kid_managerTv;
	PullToRefreshLayout refreshLayout;
	View title_bar;	
	View mPopupWindowView;
	PopupWindow popupWindow;
	LinearLayout add_note,add_space,space_manager,invite_friend;
	// Created in registerSpaceChangeReceiver and unregistered in onDestroy through this same
	// reference.
	SpaceChangeReceiver spaceChangeRceiver;
	// Holds the last parsed space-list reply. initPopupWindowView reads its result code, and the
	// space manager screen receives it whole.
	KidSpaceKidListResponseBean spaceListResponseBean;
	KidSpaceListAdapter adapter;
	private NetworkImageView parent_space_list_noticeImg;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private RelativeLayout parentSpaceNoChildLayout;
	private PullableListView parentSpaceListView;
	public View spaceList;
	
	private Button moreBtn;
	private TextView kaitongTv;
	private Bitmap bitmap;
	
	// App.id is read once, when the fragment is constructed, so a later reassignment of App.id is
	// not seen here.
	private String id=App.id;
	
	// Set from the advertisement reply and sent to AdvertisementActivity; it stays null until that
	// reply arrives.
	String imageId;
	
	PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
		
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// After a 3000 ms delay the pull-down is marked finished and the space list is
			// requested again; the reply goes through case 21 of onHttpResponse.
			new Handler() {
                @Override
                public void handleMessage(Message msg) {
                   refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                   HttpRequest.getInstance().getSpaceList(id,getHandler());
                }
            }.sendEmptyMessageDelayed(0, 3000);
		}
		
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Load-more requests nothing; after 3 seconds it only closes the footer as succeeded.
			new Handler() {
                @Override
                public void handleMessage(Message msg) {
                	refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 3000);
			
		}
	};
	
	/**
	 * 
	 *	   移动笔记
	 */
	View recordView;
	private TextView recordBtn;
	private ImageView popupwindow_cancle,confirm;
	private TextView show_time;
	private MediaRecorder mRecord;
	// Counts down from 60 while recording, so at confirm 60 minus this value gives the seconds
	// recorded.
	int recordTime;
	SelectPicPopupWindow menuWindow;
	private PopupWindow recordWindow;
	
	
	/**
	 * 录音
	 */
	private String voiceFilePath;
	
	/**
	 * 图片
	 */
	// 请求相机
	private static final int PHOTO_REQUEST_CAMERA = 1;
	// 请求相册
	private static final int PHOTO_REQUEST_GALLERY = 2;
	// 请求剪切图片
	private static final int PHOTO_REQUEST_CUT = 3;

	// A fixed name, so each camera capture overwrites the same file in the external storage root.
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

	private File tempFile;
	
	/**
	 * 视频
	 */
	private static final int ACTION_TAKE_VIDEO=4;
	
	// Each video capture is written over this same file in the external storage root.
	private static final String VIDEO_FILE_NAME ="temp_video.3gp";
	
	private File videoFile;
	
	/**
	 * 录音
	 */
	
	private static final int ACTION_TAKE_VOICE=4;
	// Starts with a slash because it is appended to a directory path string, while the photo and
	// video names are passed to File(dir, name).
	private static final String VOICE_FILE_NAME ="/temp_voice.amr";
	
	private File voiceFile;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; the returned view is also kept so initParentNoChildSpace can
		// find kaitongTv later.
		spaceList=inflater.inflate(R.layout.fragment_space, null);
		kid_managerTv=(TextView) spaceList.findViewById(R.id.kid_managerTv);
		refreshLayout=(PullToRefreshLayout) spaceList.findViewById(R.id.refreshScroll);
		refreshLayout.setOnRefreshListener(onRefreshListener);
		title_bar=spaceList.findViewById(R.id.title_bar);
		parent_space_list_noticeImg=(NetworkImageView) spaceList.findViewById(R.id.parent_space_list_noticeImg);
		parent_space_list_noticeImg.setOnClickListener(this);
		parentSpaceNoChildLayout=(RelativeLayout) spaceList.findViewById(R.id.parent_space_no_childSpaceLayout);
		parentSpaceListView=(PullableListView) spaceList.findViewById(R.id.parentKidSpaceListView);
		moreBtn=(Button) spaceList.findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);
		registerSpaceChangeReceiver();
		// A new Volley queue is made on each view creation; the ImageLoader over it, with a
		// BitmapCache, feeds the banner's NetworkImageView.
		queue=Volley.newRequestQueue(getContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
		// The dialog is hidden by whichever of the two replies arrives first, since onHttpResponse
		// hides it for every command.
		showProgressDialog("正在加载空间信息，请稍候...");
		HttpRequest.getInstance().getSpaceList(id, getHandler());
		HttpRequest.getInstance().getAdvertisement(getHandler());
		return spaceList;
	}
	
	private void registerSpaceChangeReceiver(){
		IntentFilter intentFilter=new IntentFilter();
		// Any broadcast with this action reloads the space list through SpaceChangeReceiver.
		intentFilter.addAction("com.bradaria.app.SPACE_CHANGE");
		spaceChangeRceiver=new SpaceChangeReceiver();
		getActivity().registerReceiver(spaceChangeRceiver, intentFilter);
	}
	
	@Override
	public int rootViewRes() {
		// Returns 0, and initTitlebar returns null; the layout and title bar come from
		// onCreateView instead.
		return 0;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onChooseClass() {
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call made from onCreateView.
		getActivity().unregisterReceiver(spaceChangeRceiver);
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		// Runs for every command, including unknown ones.
		hideProgressDialog();
		switch (cmd) {
		
		case 21:        // 获取空间列表
			// The reply is kept in a field because the popup menu and the space manager screen use
			// it later.
			spaceListResponseBean=JsonUtil.objectFromJson(json, KidSpaceKidListResponseBean.class);
			// A result code of 0 shows the kid space list; any other code, or a reply that can't be
			// read, switches to the "no child space" layout.
			if(spaceListResponseBean != null && spaceListResponseBean.getResultCode()==0){
				initParentChildSpace(spaceListResponseBean.getList());
			}else{
				initParentNoChildSpace();
			}
			break;
			
		case 77:        // 获取广告
			AdvertisementResponseBean advertisementResponse=JsonUtil.objectFromJson(json, AdvertisementResponseBean.class);
			if(advertisementResponse != null && advertisementResponse.getResultCode()==0){
				imageId=advertisementResponse.getId();
				parent_space_list_noticeImg.setDefaultImageResId(R.color.white);
				parent_space_list_noticeImg.setErrorImageResId(R.color.white);
				// The image URL is the server base from URL.getHttpUrl() followed by the returned
				// path; white shows while loading and on error.
				parent_space_list_noticeImg.setImageUrl(URL.getHttpUrl()+advertisementResponse.getImagePath(), imageLoader);
				
			}else{
				// With no usable advertisement, the banner is removed from the layout.
				parent_space_list_noticeImg.setVisibility(View.GONE);
			}
			break;
			
		default:
			break;
		}
	}
	
	private void initParentChildSpace(List<KidSpaceListResponseBean> spaceListBean){
		// A fresh adapter is built on every successful reply, replacing the whole list instead of
		// updating it.
		adapter=new KidSpaceListAdapter(getContext());
		adapter.setBeans(spaceListBean);
		parentSpaceListView.setAdapter(adapter);
		parentSpaceListView.setDivider(null);
		refreshLayout.setVisibility(View.VISIBLE);
		parentSpaceNoChildLayout.setVisibility(View.GONE);
		moreBtn.setVisibility(View.VISIBLE);
	}
	
	private void initParentNoChildSpace(){
		parentSpaceNoChildLayout.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
		// kaitongTv is looked up only here, so until a reply fails its field is null and the
		// kaitongTv branch in onClick cannot match.
		kaitongTv=(TextView) spaceList.findViewById(R.id.kaitongTv);
		kaitongTv.setOnClickListener(this);
		moreBtn.setVisibility(View.GONE);
		
	}
	
	class SpaceChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the list; the reply then switches layouts in onHttpResponse exactly like the
			// first load.
			HttpRequest.getInstance().getSpaceList(id, getHandler());
			
		}
	}
	
	private void showPopupWindow(){
		// Toggles: a click while the menu shows closes it, otherwise the menu drops down under
		// moreBtn.
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		else {
			popupWindow.showAsDropDown(moreBtn);
		}
	}
	
	private void initPopupWindow(){
		initPopupWindowView();
		// onClick calls initPopupWindow on every moreBtn press, so a new window, and new menu
		// views, replace the old ones each time.
		popupWindow=new PopupWindow(mPopupWindowView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set because PopupWindow needs one on older platform versions
		// for outside touches and the back key to dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow.dismiss();
			}
		});
	}
	
	private void initPopupWindowView(){
		// The menu items are re-inflated with the window, and the fields used by onClick are
		// repointed to these new views.
		mPopupWindowView=LayoutInflater.from(getContext()).inflate(R.layout.parent_popup_window, null);
		add_note=(LinearLayout) mPopupWindowView.findViewById(R.id.add_note);
		add_space=(LinearLayout) mPopupWindowView.findViewById(R.id.add_space);
		space_manager=(LinearLayout) mPopupWindowView.findViewById(R.id.space_manager);
		space_manager.setOnClickListener(this);
		add_space.setOnClickListener(this);
		add_note.setOnClickListener(this);
		View spaceManagerLine = mPopupWindowView.findViewById(R.id.space_manager_line);
		
		// When the space-list reply code is not 0, the invite entry and the line above space
		// management are hidden.
		if(spaceListResponseBean.getResultCode()!=0){
			invite_friend=(LinearLayout) mPopupWindowView.findViewById(R.id.invite_friend);
			invite_friend.setOnClickListener(this);
			invite_friend.setVisibility(View.GONE);
			spaceManagerLine.setVisibility(View.GONE);		
		}
	}

	@Override
	public void onClick(View v) {
		
		// The checks below are separate ifs on view identity, not a switch, so each click is
		// tested against every stored view.
		if(v==kaitongTv){
			Intent intent=new Intent(getActivity(),ParentApplySpaceActivity.class);  // 进入开通空间页面 跳去申请加入空间
			startActivity(intent);
		}
		
		if(v==moreBtn){
			initPopupWindow();
			showPopupWindow();
		}
		
		if(v==add_note){        //添加笔记
			selectPicPopWindow();
		}
		
		if(v==add_space){
			Intent intent=new Intent(getContext(),ParentApplySpaceActivity.class);   // 加入新的空间
			// The parent id travels with the intent; this screen sends no other data.
			intent.putExtra("id", id);
			startActivity(intent);
			popupWindow.dismiss();
		}
		
		if(v==space_manager){
			Intent intent=new Intent(getContext(),SpaceManagerActivity.class);      //进入空间管理
			intent.putExtra("id", id);
			// The whole parsed reply goes along, so the manager screen can show the spaces without
			// another request.
			intent.putExtra("spaceList",spaceListResponseBean);
			startActivity(intent);
			popupWindow.dismiss();
			
		}
		
		// 广告图片
		if(v==parent_space_list_noticeImg){
			Intent intent=new Intent(getContext(),AdvertisementActivity.class);
			intent.putExtra("imageId", imageId);
			startActivity(intent);	
		}
		
		
		/**
		 * 移动笔记
		 */
		// 关闭 recordWindow 
		if(v==popupwindow_cancle){
			// Only a recording in progress has a recorder and a running timer to stop; otherwise
			// the window simply closes.
			if(mRecord !=null){
				timer.cancel();
				mRecord.stop();                                  
				mRecord.release();
				mRecord = null;	
			}
			recordWindow.dismiss();	
		}
		// 开始录音
		if(v==recordBtn){
			// The start button gives way to the confirm button, and the time text is cleared
			// before the countdown refills it.
			show_time.setText("");
			confirm.setVisibility(View.VISIBLE);
			recordBtn.setVisibility(View.GONE);
			mRecord = new MediaRecorder();
			mRecord.setAudioSource(MediaRecorder.AudioSource.MIC);    //从麦克风源进行录音
			mRecord.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); //  设置格式
			mRecord.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);  //  设置编码格式
			// Every recording writes to the same path in the external storage root, so a new one
			// replaces the last.
			mRecord.setOutputFile(Environment.getExternalStorageDirectory().getAbsolutePath() + VOICE_FILE_NAME);
			voiceFilePath=Environment.getExternalStorageDirectory().getAbsolutePath() + VOICE_FILE_NAME;
			try {
				// prepare must come before start. On IOException the recorder is released and the
				// window closed; an IllegalStateException is only printed and the code goes on to
				// start.
				mRecord.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				mRecord.release();
				mRecord = null;
				recordWindow.dismiss();
				return;
			}
			mRecord.start();
			// The countdown begins only after the recorder has started.
			showTimer();
		}
		// 录音结束
		if(v==confirm){
			// Reachable only after recordBtn, because confirm is shown only when recording begins.
			timer.cancel();
			mRecord.stop();
			mRecord.release();
			mRecord = null;
			recordWindow.dismiss();
			// Example: after 15 ticks recordTime has gone from 60 to 45, so strTime is "15".
			String strTime=String.valueOf(60-recordTime);   // 求录音多长时间
			Intent intent=new Intent(getContext(),RecordGrowActivity.class);
			// RecordGrowActivity gets flag "4" along with the voice path and time; the text-note
			// entry sends "5" with no file.
			String flag="4";
			intent.putExtra("strTime", strTime);
			intent.putExtra("voiceFilePath", voiceFilePath);
			intent.putExtra("flag", flag);
			startActivity(intent);
		}
	}
	
	Timer timer;
	// 每秒倒计时一次，从60秒开始
	private void showTimer(){
		// TimerTask runs on the Timer's own thread, so the text update is posted to the fragment's
		// handler instead of touching the view directly.
		final Handler handler=getHandler();
		recordTime=60;
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Shows the value, then decrements: the first tick displays "60s" and leaves
				// recordTime at 59.
				show_time.setText(recordTime-- + "s");
			}
			
		};
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.post(runnable);
				// Stops scheduling once the countdown reaches zero (the posted decrements may
				// already have passed it); the recorder itself keeps running until cancel or confirm.
				if(recordTime<=0){
					timer.cancel();
				}		
			}
		};
		// First tick at once, then one every 1000 ms.
		timer.schedule(task, 0, 1000);
	}
	
	private void initRecordWindow(){
		initRecordWindowView();
		// The record window fills the screen, below the title bar it is anchored to.
		recordWindow=new PopupWindow(recordView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		recordWindow.setFocusable(true);
		recordWindow.setOutsideTouchable(true);
		recordWindow.setBackgroundDrawable(new BitmapDrawable());
		recordWindow.update();
		recordWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// The back key or a touch outside stops a recording as the cancel button does.
				onClick(popupwindow_cancle);
			}
		});
	}
	
	private void initRecordWindowView(){
		// Rebuilt each time the record entry is chosen, so the click fields point at the newest
		// views.
		recordView=LayoutInflater.from(getContext()).inflate(R.layout.record_popupwindow, null);
		recordBtn=(TextView) recordView.findViewById(R.id.record);
		popupwindow_cancle=(ImageView) recordView.findViewById(R.id.cancle);
		confirm=(ImageView) recordView.findViewById(R.id.confirm);
		show_time=(TextView) recordView.findViewById(R.id.show_time);
		recordBtn.setOnClickListener(this);
		popupwindow_cancle.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}
	
	private void showRecordWindow(){
		// Toggles the same way as showPopupWindow, dropping down under title_bar.
		if(recordWindow.isShowing()){
			recordWindow.dismiss();
		}
		else {
			recordWindow.showAsDropDown(title_bar);
		}
	}
	
	// 实现OnClickListener接口重写的方法,点击按钮时进入
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			// The sheet closes before every action, including an id that matches no case.
			menuWindow.dismiss();
			Intent intent;
			switch (v.getId()) {
			case R.id.add_note_take_photo_layout:    //拍摄图片
				camera();
				break;
			case R.id.add_note_choose_photo_layout:   // 本地相册
				gallery();
				break;
			case R.id.add_note_video_layout:    //拍摄视频
				video();
				break;
			case R.id.add_note_text_layout:     // 文字记录
			   intent=new Intent(getContext(),RecordGrowActivity.class);
			   intent.putExtra("flag", "5");
			   startActivity(intent);
			   break;
			case R.id.add_note_record_layout:     //移动笔记
				menuWindow.dismiss();
				initRecordWindow();
				showRecordWindow();
				break;
			default:
				break;
			}
		}
	};

	//显示底部选择框
	public void selectPicPopWindow() {
		// A new bottom sheet is made on each call and anchored under the title bar, and the
		// more-menu is closed behind it.
		menuWindow = new SelectPicPopupWindow(getContext(), itemsOnClick);
		menuWindow.setWidth(LayoutParams.FILL_PARENT);
		menuWindow.setHeight(LayoutParams.WRAP_CONTENT);
		menuWindow.showAsDropDown(title_bar);
		popupWindow.dismiss();
		
		
	}
	
	
	
	
	//录制视频
	private void video(){
		Intent intent_video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// The camera app is told to write to the fixed video file, which onActivityResult reads
		// back by the same name.
		intent_video.putExtra(MediaStore.EXTRA_OUTPUT,  Uri.fromFile(new File(Environment  
                    .getExternalStorageDirectory(), VIDEO_FILE_NAME)));
		// A quality of 0 asks the camera for low-quality video.
		intent_video.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		// 4194304 bytes is 4 × 1024 × 1024, a 4 MiB cap on the video file.
		int sizeLimit=4194304;
		intent_video.putExtra(MediaStore.EXTRA_SIZE_LIMIT, sizeLimit);
		// Caps the recording at 12 seconds.
		intent_video.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 12);
        startActivityForResult(intent_video,ACTION_TAKE_VIDEO);
	}
	
	// 直接从相册获取
	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Restricts the picker to images in external storage.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	// 从相机获取
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (hasSdcard()) {
			// Without mounted storage no output path is given, and onActivityResult then shows a
			// toast instead of reading the file.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}
	
	//判断是否存在sd卡
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}



	@SuppressWarnings("static-access")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, video or gallery screen leaves nothing to note.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// The gallery reply is a content URI; its file path is looked up below and passed on.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// 从相册返回的数据
	        if (data != null) {
	                // 得到图片的全路径  
	                Uri uri = data.getData();  
	                System.out.println("----------------图片的uri地址："+data.getData().toString());  
	                String[] proj = {MediaStore.Images.Media.DATA};  
	                // Queries only the DATA column, which holds the file path for a media-store
	                // image.
	                Cursor cursor=getContext().getContentResolver().query(uri, proj, null, null, null);    
				    // Returns quietly when the query yields no row, so nothing opens.
				    if (cursor == null || !cursor.moveToFirst()) {
				    	return;
				    }
				    int column_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
				    final String photoFile=cursor.getString(column_index);
				    cursor.close(); 
				    if (photoFile == null) {
				    	return;
				    }
				    
				   // Only the path is sent; RecordGrowActivity receives no degree or flag for
				   // gallery images.
				   Intent intent=new Intent(getContext(),RecordGrowActivity.class);
				   intent.putExtra("photoFile", photoFile);
				   startActivity(intent);      

	        }  
	     }  
		// 从相机返回的数据
		if (requestCode == PHOTO_REQUEST_CAMERA) {
			if (hasSdcard()) {
				// Reads back the fixed file the camera was told to write in camera().
				tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				Intent intent=new Intent(getContext(),RecordGrowActivity.class);
				// The EXIF rotation in degrees is passed as a string with the path.
				int degree=BitmapUtils.getExifOrientation(tempFile.getPath());
				System.out.println("图片的角度为wwwwwwwwwwww"+degree);
				intent.putExtra("degree",String.valueOf(degree));
			    intent.putExtra("tempFile",tempFile.getPath());
			    startActivity(intent);
			} else {
				showToast("未找到存储卡，无法存储照片！");
			}
		}
		// 从视频返回的结果
		if (requestCode == ACTION_TAKE_VIDEO) {
			if (hasSdcard()) {
				// Reads back the same fixed file the video intent wrote to.
				videoFile = new File(Environment.getExternalStorageDirectory(), VIDEO_FILE_NAME);
				Intent intent=new Intent(getContext(),RecordGrowActivity.class);
			    intent.putExtra("videoFile",videoFile.getPath());
			    startActivity(intent);
			} else {
				// The same no-storage message is shown here as in the photo case.
				showToast("未找到存储卡，无法存储照片！");
			}
		}
	}
	
}
