/*
 * Shows a teacher's two lists, pending child applications and class spaces, and lets the teacher
 * add a growth note by photo, gallery, video, text or voice. spaceList() sends both list requests
 * with the fragment's handler, and onHttpResponse routes each reply by its command number into the
 * matching adapter and empty-state label. Lists reload on pull-to-refresh, on the CLASS_CHANGE
 * broadcast, on onChooseClass and after a successful refusal. The "more" popup and the record
 * popup are rebuilt on each use, and their entry views are fields that onClick compares by
 * identity. Captured media reaches RecordGrowActivity as intent extras, either straight away or
 * from onActivityResult.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.ClassSpaceDetailActivity;
import com.bradaria.app.activity.KidManagerActivity;
import com.bradaria.app.activity.MainActivity;
import com.bradaria.app.activity.RecordGrowActivity;
import com.bradaria.app.activity.TeacherNewClassActivity;
import com.bradaria.app.adapter.ApplySpaceChildListAdapter;
import com.bradaria.app.adapter.ClassSpaceListAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.ApplySpaceChildListResponseBean;
import com.bradaria.app.net.response.ClassSpace;
import com.bradaria.app.net.response.ClassSpaceListResponseBean;
import com.bradaria.app.net.response.SendApplySpaceResponseBean;
import com.bradaria.app.ui.BaseFragment;
import com.bradaria.app.ui.PullToRefreshLayout;
import com.bradaria.app.ui.ScrollListView;
import com.bradaria.app.ui.SelectPicPopupWindow;
import com.bradaria.app.util.BitmapUtils;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.PhotoUtil;
import com.bradaria.app.util.TitleBar;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 老师版班级空间
 */
@SuppressLint("NewApi")
public class SpaceTeacherFragment extends BaseFragment implements View.OnClickListener,MainActivity.ChooseClassListener{
	

	private View spaceList;
	/**
	 * Non-null only while a voice recording is running; both the cancel and confirm paths stop it,
	 * release it and set it back to null.
	 */
	private MediaRecorder mRecord;
	
	/**
	 * Set only by initPopupWindowView, so they stay null until the "more" button is first pressed.
	 */
	private LinearLayout add_note ,new_class,kid_manager;
	private PopupWindow popupWindow;
	private View mPopupWindowView;
	private ImageView popupwindow_cancle;
	private TextView kaitongTv;
	private TextView recordBtn;
	private Button moreBtn;
	private ScrollListView applyChildListView;
	private ScrollListView classSpaceListView;
	private TextView noChildRequest;
	private TextView noClassSpace;
	private ClassSpaceListAdapter classSpaceListAdapter;
	private ApplySpaceChildListAdapter childListAdapter;
	
	private View title_bar;
	/**
	 * Copied from App.id when the fragment is constructed; a later change to App.id is not seen
	 * here.
	 */
	private String id = App.id;
	private RelativeLayout teacherNoClassSpace;
	/**
	 * Used as the request code for the video capture, which onActivityResult matches on.
	 */
	private static final int ACTION_TAKE_VIDEO = 4;
	private static final int ACTION_TAKE_VOICE = 5;
	/**
	 * Has no leading slash because it is passed as the child name to new File(parent, child).
	 */
	private static final String VIDEO_FILE_NAME = "temp_video.mp4";
	/**
	 * Starts with a slash because it is appended to the storage directory's path string.
	 */
	private static final String VOICE_FILE_NAME = "/temp_voice.amr";
	private Bitmap bitmap ;
	private static final int PHOTO_REQUEST_CAMERA = 0x01;
	private static final int PHOTO_REQUEST_GALLERY = 0x02;
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * imageFile is set only by camera() when storage is mounted; onActivityResult reads it back
	 * for the photo result.
	 */
	private File  imageFile,videoFile,voiceFile;
	private ClassChangeReceiver classChangeReceiver;
	private String imageFilePath;
	private String voiceFilePath; 
                                        
	private TextView show_time; 
	private Button fenban;
	private ImageView confirm;
	private SelectPicPopupWindow menuWindow;
	private PopupWindow recordWindow;
	private PullToRefreshLayout refreshLayout; 
	
	private Button refuse;
	Timer timer;
	/**
	 * Seconds left in the 60-second countdown; the UI runnable decrements it and the timer thread
	 * reads it to decide when to stop.
	 */
	int recordTime;
	View recordView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; this root view is what onCreateView returns.
		spaceList = inflater.inflate(R.layout.view_space_list_teacher, null);
		refreshLayout = (PullToRefreshLayout) spaceList.findViewById(R.id.refreshScroll);
		refreshLayout.setOnRefreshListener(onRefreshListener); 
		applyChildListView = (ScrollListView) spaceList.findViewById(R.id.teacher_space_list_child_listview);
		classSpaceListView = (ScrollListView) spaceList.findViewById(R.id.teacher_space_list_class_listview);
		noChildRequest = (TextView) spaceList.findViewById(R.id.teacher_space_list_noChildRequestTv);
		noClassSpace = (TextView) spaceList.findViewById(R.id.teacher_no_class_space);
		
		moreBtn = (Button) spaceList.findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);
		
		// The child-request adapter gets the same handler that the HTTP requests report to.
		childListAdapter = new ApplySpaceChildListAdapter(getContext(), getHandler());
		classSpaceListAdapter = new ClassSpaceListAdapter(getContext());
		
		title_bar = spaceList.findViewById(R.id.title_bar);
		
		// Registered on the host activity here and unregistered in onDestroy.
		registerClassChangeReceiver();
		
		// Starts the first load of both lists.
		spaceList();
		applyChildListView.scrollTo(0, 0);
		return spaceList;
	}
	
	private void registerClassChangeReceiver() {
		classChangeReceiver = new ClassChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.bradaria.app.CLASS_CHANGE");
		getActivity().registerReceiver(classChangeReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(classChangeReceiver);
		super.onDestroy();
	}
	

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	@Override
	public int rootViewRes() {
		// onCreateView inflates its own layout, so this returns 0 rather than a layout id.
		return 0;
	}
	@Override
	public TitleBar initTitlebar() {
		return null;
	}
	

	@Override
	public void onClick(View v) {
		// One listener serves the main view, the "more" popup and the record popup; fields from a
		// popup not yet built are still null and never match.
		if(v==moreBtn){
			initPopupWindow();
			showPopupWindow();
		}
		// selectPicPopWindow opens the note-type menu below the title bar.
		if(v == add_note){
			selectPicPopWindow();
			popupWindow.dismiss();
		}
		if(v == new_class){
			Intent intent = new Intent(getContext(),TeacherNewClassActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			popupWindow.dismiss();
		}
		if(v == kid_manager){
			Intent intent = new Intent(getContext() , KidManagerActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			popupWindow.dismiss();
		}
		
		// Stops only an active recording. Dismissing recordWindow fires its dismiss listener,
		// which calls this branch again; mRecord is null by then, so that second pass only
		// dismisses.
		if(v == popupwindow_cancle){
			if (mRecord != null) {
	            timer.cancel();
	            mRecord.stop();
	            mRecord.release();
	            mRecord = null;
	        }
			recordWindow.dismiss(); 
		}
		
		// Swaps the record button for the confirm button and starts an AMR_NB recording from the
		// microphone to a fixed file on external storage.
		if(v == recordBtn){
			show_time.setText("");
			confirm.setVisibility(View.VISIBLE);
			recordBtn.setVisibility(View.GONE);
			mRecord = new MediaRecorder();  
	        mRecord.setAudioSource(MediaRecorder.AudioSource.MIC);  
	        mRecord.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);  
	        mRecord.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);  
	        //创建文件
	        mRecord.setOutputFile(Environment.getExternalStorageDirectory().getAbsolutePath() + VOICE_FILE_NAME);
	        // Kept so the confirm branch can pass the recording's path on.
	        voiceFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + VOICE_FILE_NAME;
	          try {  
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
	        // Starts the on-screen countdown from 60.
	        showTimer();
		}
		
		if(v == confirm){
			timer.cancel();
			mRecord.stop();
			mRecord.release();
			mRecord = null;
			recordWindow.dismiss();
			// recordTime counts down, so 60 minus it approximates the recorded seconds. For
			// example, after about 10 s the runnable has run 11 times (at 0..10 s), which leaves
			// recordTime at 49 and gives "11".
			String strTime = String.valueOf(60-recordTime);
			Intent intent = new Intent(getContext(), RecordGrowActivity.class);
			// "4" marks a voice note for RecordGrowActivity; the text note uses "5".
			String flag = "4";
			intent.putExtra("strTime", strTime);
			intent.putExtra("voiceFilePath", voiceFilePath);
			intent.putExtra("flag", flag);
			startActivity(intent);
		}
	}
	
	/**
	 * The Timer fires on its own thread, so the text update and the decrement are posted to the
	 * fragment's handler rather than run on the timer thread.
	 */
	private void showTimer(){
		final Handler handler = getHandler();  
		recordTime = 60;
		final Runnable runnable = new Runnable() {  
            public void run() {  
                show_time.setText((recordTime--)+"s"); 
            }
		}; 
		timer = new Timer();
		TimerTask task = new TimerTask() {  
			public void run() {  
				handler.post(runnable);
				// Reads the value the posted runnables have already decremented; only the
				// countdown stops here, and the recorder keeps running until cancel or confirm.
				if(recordTime <= 0){
					timer.cancel();
				}
			}  
		};   
		// First tick with no delay, so "60s" shows at once, then one tick every 1000 ms.
		timer.schedule(task, 0, 1000);
	}
	
	private void initRecordWindow(){
		initRecordWindowView();
		// A full-screen, focusable window, so the back key dismisses it; the background drawable
		// lets outside touches dismiss it as well.
		recordWindow = new PopupWindow(recordView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		recordWindow.setFocusable(true);
		recordWindow.setOutsideTouchable(true);
		recordWindow.setBackgroundDrawable(new BitmapDrawable());
		recordWindow.update();
		recordWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The back key or a touch outside stops a recording as the cancel button does.
				onClick(popupwindow_cancle);
			}
		});
	}
	
	private void initRecordWindowView(){
		// Rebuilt each time the record window is created, and all three controls report to this
		// fragment's onClick.
		recordView = LayoutInflater.from(getContext()).inflate(R.layout.record_popupwindow, null);
		recordBtn = (TextView) recordView.findViewById(R.id.record);
		popupwindow_cancle = (ImageView) recordView.findViewById(R.id.cancle);
		confirm = (ImageView) recordView.findViewById(R.id.confirm);
		show_time = (TextView) recordView.findViewById(R.id.show_time);
		recordBtn.setOnClickListener(this);
		popupwindow_cancle.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}
	
	private void showRecordWindow(){
		// Toggles the window, anchored below the title bar.
		if (recordWindow.isShowing()) {
			recordWindow.dismiss();
		} else {
			recordWindow.showAsDropDown(title_bar);
		}
	}
	
	//获取选择的类型后，进入相应的页面，并创建记录，完成添加记录
	public void selectPicPopWindow(){
		// Built fresh on each call, with itemsOnClick handling the chosen note type.
		menuWindow = new SelectPicPopupWindow(getContext(), itemsOnClick);
		menuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		menuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		menuWindow.showAsDropDown(title_bar);
		popupWindow.dismiss();
	}
	
	private void video() {
		// The camera writes to a fixed temp_video.mp4 on external storage, which onActivityResult
		// rebuilds by name.
		Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT,  
		       Uri.fromFile(new File(Environment.getExternalStorageDirectory(), VIDEO_FILE_NAME)));  
		// Quality 0 requests low quality, and the duration limit is in seconds, so clips stop at
		// 12 s.
		takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);  
		takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 12);  
		startActivityForResult(takeVideoIntent, ACTION_TAKE_VIDEO);
	}
	
	/*
	 * 选择图片
	 */
	public void gallery(){
		// Only a content URI comes back; onActivityResult resolves it to a file path.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}
	
	/*
	 * 拍照
	 */
	public void camera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			imageFilePath = PhotoUtil.generatePublishPicturePath();
			imageFile = new File(imageFilePath);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}
	/*
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		// Only the MEDIA_MOUNTED state counts, so read-only or absent storage returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	// 当返回的时候的操作实现
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, video or gallery screen leaves nothing to note.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// 从相册中获取图片
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// Looks up the file path in the DATA column; a null cursor, an empty result or a null
			// path ends here without starting the note screen.
			if (data != null) {
				Uri uri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContext().getContentResolver().query(uri, filePathColumn, null, null, null);
				if (cursor == null || !cursor.moveToFirst()) {
					return;
				}
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				if (picturePath == null) {
					return;
				}
				Intent intent = new Intent(getContext(), RecordGrowActivity.class);
				intent.putExtra("tempFile", picturePath);
				startActivity(intent);
			}
		}
		// 从照相机中获取图片
		else if (requestCode == PHOTO_REQUEST_CAMERA) {// 最后我们获取到了图片的路径，就可以使用路径拿到图片了
			// The photo's EXIF rotation is sent along as a string extra with the file path.
			if (hasSdcard()) {
				if (imageFile!= null) {
					System.out.println("imageFile path:" + imageFile.getAbsolutePath());
					Intent intent = new Intent(getContext(),RecordGrowActivity.class);
					int degree=BitmapUtils.getExifOrientation(imageFile.getPath());
					System.out.println("图片的角度为wwwwwwwwwwww"+degree);
					intent.putExtra("degree", String.valueOf(degree));
					intent.putExtra("tempFile", imageFile.getAbsolutePath());
					startActivity(intent);
				}else{
					showToast("拍照失败");
				}
      		} else {
				showToast("未找到存储卡，无法存储照片！");
			}
		}
		else if (requestCode == ACTION_TAKE_VIDEO) {
			if (hasSdcard()) {
				// Rebuilds the same fixed path that video() handed to the camera, rather than
				// reading it from the result intent.
				videoFile = new File(Environment.getExternalStorageDirectory(), VIDEO_FILE_NAME);
				Intent intent = new Intent(getContext(),RecordGrowActivity.class);
				intent.putExtra("videoFile", videoFile.getPath());
				startActivity(intent);
      		} else {
				showToast("未找到存储卡，无法存储照片！");
			}
		}
	}
	
	/*
	 * home菜单弹出条目
	 */
	private void showPopupWindow() {  
        // Toggles the menu below the "more" button.
        if(popupWindow.isShowing()) {  
            popupWindow.dismiss();  
        } else {  
            popupWindow.showAsDropDown(moreBtn);  
        }  
    }
	/*
	 * 弹出条目
	 */
	private void initPopupWindow() { 
		initPopupWindowView();
        // A new window and new entry views are created on every "more" press, replacing the fields
        // from the previous one.
        popupWindow = new PopupWindow(mPopupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
        popupWindow.setOutsideTouchable(true); 
        
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow.dismiss(); 
			}
		});
	}
	
	private void initPopupWindowView() {   
		// Links the three menu entries to this fragment's onClick.
		mPopupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.more_popupwindow, null);
		add_note = (LinearLayout) mPopupWindowView.findViewById(R.id.add_note);
		kid_manager = (LinearLayout) mPopupWindowView.findViewById(R.id.kid_manager);
		new_class = (LinearLayout) mPopupWindowView.findViewById(R.id.new_class);
		new_class.setOnClickListener(this);
		kid_manager.setOnClickListener(this);
		add_note.setOnClickListener(this);
    } 
	
	//记录详情菜单
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The type menu closes before any choice is acted on.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.add_note_take_photo_layout:
				camera();
				break;
			case R.id.add_note_choose_photo_layout:
				gallery();
				break;
			case R.id.add_note_video_layout:
				video();
				break;
			case R.id.add_note_text_layout:
				// A text note carries no file, only flag "5".
				Intent intent = new Intent(getContext(),RecordGrowActivity.class);
				intent.putExtra("flag", "5");
				startActivity(intent);
				break;
			case R.id.add_note_record_layout:
				menuWindow.dismiss();
				// The record window is rebuilt each time and shown below the title bar.
				initRecordWindow();
				showRecordWindow();
				break;
			default:
				break;
			}
		}

	};
		/**
		 * Both actions end their animation after a fixed 3000 ms delay and do not wait on any
		 * response; the Handler is bound to the thread that calls onRefresh.
		 */
		PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
                new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                        	refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        	// Marks the refresh finished, then starts a new load of both lists.
                        	spaceList();
                        }
                }.sendEmptyMessageDelayed(0, 3000);
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
                new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                        	// Only ends the load-more animation; no extra data is requested.
                        	refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                }.sendEmptyMessageDelayed(0, 3000);
			}
		};
		
	
	/**
	 * 空间界面
	 */
	private void spaceList() {
		// One progress dialog covers both requests, and onHttpResponse hides it on whichever reply
		// arrives first.
		showProgressDialog("正在加载数据，请稍候...");
		HttpRequest.getInstance().SpaceApplyChildList(id, getHandler());
		HttpRequest.getInstance().SpaceClassList(id, getHandler());
	}
	
	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		hideProgressDialog();
		switch (cmd) {
			case 24:
				ApplySpaceChildListResponseBean childList = JsonUtil.objectFromJson(
						json, ApplySpaceChildListResponseBean.class);
				// Rows are replaced only on result code 0 with a non-null list; otherwise the old
				// rows stay, and the empty label follows the adapter's current count.
				if (childList != null && childList.getResultCode() == 0 &&childList.getList()!=null) {
					childListAdapter.setBeans(childList.getList());
					applyChildListView.setAdapter(childListAdapter);
					childListAdapter.notifyDataSetChanged();
					applyChildListView.setDivider(null);
				}
				if (childListAdapter.getCount() == 0) {
					noChildRequest.setVisibility(View.VISIBLE);
				} else {
					noChildRequest.setVisibility(View.GONE);
				}
				break;
			case 26:
				ClassSpaceListResponseBean classSpaceListResponseBean = JsonUtil.objectFromJson(json, ClassSpaceListResponseBean.class);
				// No result code is checked here; a non-null list replaces the rows, and the empty
				// label changes only when the JSON parsed.
				if(classSpaceListResponseBean != null){
					if(classSpaceListResponseBean.getList() != null){
						classSpaceListAdapter.setBeans(classSpaceListResponseBean.getList());
						classSpaceListView.setAdapter(classSpaceListAdapter);
						classSpaceListAdapter.notifyDataSetChanged();
						classSpaceListView.setDivider(null);
					}
					if(classSpaceListAdapter.getCount() > 0){
						noClassSpace.setVisibility(View.GONE);
					}else{
						noClassSpace.setVisibility(View.VISIBLE);
					}
				}
				// The item listener is set again on each class-list reply.
				classSpaceListView.setOnItemClickListener(clickListener);
				break;
			case 63:
				if (json != null) {
					SendApplySpaceResponseBean responseBean = JsonUtil.objectFromJson(
							json, SendApplySpaceResponseBean.class);
					if (responseBean != null) {
						// Success reloads both lists; -200 and -1 show their own messages, and
						// other codes show nothing.
						if (responseBean.getResultCode() == 0) {
							showToast("拒绝成功");
							spaceList();
						}
						if(responseBean.getResultCode() == -200){
							showToast("请检查网络连接");
						}
						if(responseBean.getResultCode() == -1){
							showToast("服务器异常，请重试");
						}
					}else{
						showToast("拒绝失败");
					}
				}
				break;default:
				break;	
		 }
	}
	
	@Override
	public void onChooseClass() {
		// Reloads both lists when the main activity reports a class choice.
		spaceList();
	}

	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked position indexes the adapter's bean list directly.
			ClassSpace classSpace = classSpaceListAdapter.getBeans().get(position);
			Intent intent = new Intent(getContext(), ClassSpaceDetailActivity.class);
			intent.putExtra("classId", classSpace.getSpaceId());
			intent.putExtra("spaceName", classSpace.getSpaceName());
			// The cast selects the Serializable overload of putExtra.
			intent.putExtra("classLogo", (Serializable) classSpace.getClassLogo());
			intent.putExtra("classTime", classSpace.getClassTime());
			intent.putExtra("kidCount", classSpace.getKidCount());
			startActivity(intent);
		}
	};
	
	/**
	 * Reloads both lists whenever the CLASS_CHANGE broadcast arrives while it is registered.
	 */
	class ClassChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			spaceList();
		}
	}
}
