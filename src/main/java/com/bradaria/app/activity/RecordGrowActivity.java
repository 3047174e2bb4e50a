/*
 * Builds and publishes a note with at most one attached photo, video or voice take per upload.
 * Recipients are a kid's space or a class. Media arrives in two ways: through launch extras read
 * in onCreate, or from camera, gallery and video capture results and a MediaRecorder popup with a
 * 60-second countdown. The pending media lives in cachePhotoFile, videoFilePath and voiceFilePath.
 * The publish branch of onClick reads these to pick type 1 to 4, and picks the HttpRequest
 * endpoint from typeId and isRecordToClass. Replies return through onHttpResponse, which on
 * success deletes the compressed photo copy and leaves the screen.
 */
package com.bradaria.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.GridViewFaceAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.SendApplySpaceResponseBean;
import com.bradaria.app.ui.SelectPopupWindow;
import com.bradaria.app.util.BitmapUtils;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.PhotoUtil;
import com.bradaria.app.util.TitleBar;
import com.bradaria.app.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One onClick handles both the screen's own views and the record popup's buttons, because
 * initPopupWindowView registers them with this activity too.
 */
public class RecordGrowActivity extends BaseActivity implements View.OnClickListener {
	private ImageView smile;
	private EditText add_note;
	private ImageView show_wei_xin;
	private ImageView show_space;
	private InputMethodManager imm;
	private ImageView add_production;
	private TextView show_time;
	private TextView kidNameTV;					//发送给谁
	private String kidName;
	private String spaceName;
	private String spaceId;						//发送给后台的spaceId
	/**
	 * Copied from App when the activity is constructed, so a later change to App.typeId does not
	 * reach an open screen. The chooser and publish branches compare it with "10801" and "10802".
	 */
	private String typeId=App.typeId;			//园长：10801，老师：10802
	/**
	 * Also copied once at construction; it is the sender id passed to every publish call.
	 */
	private String id=App.id;					//园长或老师ID（发送给后台）

	private RelativeLayout choose_to_who;
	private TextView cancel;
	private TextView publish;
	private ImageView photo_production;
	private ImageView video_production;
	private FrameLayout voice_production;
	private TextView voiceTime; 
	private Intent chooseWhoIntent;
	
	private SelectPopupWindow menuWindow;		//下拉菜单
	private RelativeLayout title_bar;	
	private GridViewFaceAdapter mGVFaceAdapter;
	private GridView mGridView;
	
	/**
	 * These request codes, together with PARENT_CHOOSE_KID and TEACHER_CHOOSE_KID, must stay
	 * distinct because onActivityResult switches on them.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int ACTION_RECORD = 3; 
	private static final int ACTION_TAKE_VIDEO = 4;		//录像

	/** 选择照片之后的绝对路径 */
	private String cameraFilePath;
	
	/**
	 * Set only inside getBitMap. While it is non-null, publish uploads it as type 2, and a
	 * successful cmd 61 reply deletes the file.
	 */
	private String cachePhotoFile;					//压缩过的图片路径
	private PopupWindow popupWindow;				//弹框里边的PopupWindow

	private View mPopupWindowView;					//弹框布局
	private TextView recordBtn;
	private ImageView popupwindow_cancle;
	private ImageView confirm;
	
	/**
	 * Set when recording starts or from the "voiceFilePath" extra with flag "4". It is cleared
	 * when the popup closes without confirm.
	 */
	private String voiceFilePath;					//发送给后台的录音路径
	private File videoFile;
	private String videoFilePath;					//发送给后台的录像路径
	
	/**
	 * Overwritten in each publish branch just before its request.
	 */
	private Long type;								//发送给后台的type（1：文字；2：图片；3：视频；4：录音）
	/**
	 * Sent only by the teacher endpoints. It is toggled by isLogHouseIv and forced to "0" for
	 * class posts in onCreate.
	 */
	private String isLogHouse = "1";				//是否在showyu显示（1：是；0：不是；）
	private boolean isShareToSpace = false;			//是否分享给空间
	private boolean isShareToWeixin = false;		//是否分享给微信朋友圈
	
	private ImageView cancle;
	private static final int PARENT_CHOOSE_KID = 5;
	private static final int TEACHER_CHOOSE_KID = 6;
	private MediaRecorder mRecord;
	private ImageView isLogHouseIv;					//是否在showyu显示的imageview(老师)
	private RelativeLayout isLogHouseLayout;
	private String kidId;
	private String classId;							//班级id(老师独有)
	/**
	 * Read from the "toClass" extra. When true, teachers publish with classId through
	 * teacherPublishToClass instead of with spaceId.
	 */
	private boolean isRecordToClass;				//是否发送给班级
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only logs; nothing is put into outState, so the media paths and recipient fields held
		// here are not written to the bundle.
		System.out.println("RecordGrowActivity onSaveInstanceState...");
	}
	
	@Override
	public TitleBar initTitlebar() {
		return null;
	}
	
	@Override
	public int rootViewRes() {
		return R.layout.note_grow;
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		// Each branch compares v by identity with a stored view, so at most one branch acts per
		// click.
		if (v==isLogHouseIv){
			if ("1".equals(isLogHouse)){
				isLogHouseIv.setImageResource(R.drawable.not_show);
				isLogHouse = "0";
			}else {
				isLogHouseIv.setImageResource(R.drawable.is_show);
				isLogHouse = "1";
			}
		}
		if (v==show_wei_xin){
			if (isShareToWeixin){
				show_wei_xin.setImageResource(R.drawable.wei_xin);
				isShareToWeixin = false;
			}else {
				show_wei_xin.setImageResource(R.drawable.wei_xin_select);
				isShareToWeixin = true;
			}
		}
		if (v==show_space){
			if (isShareToSpace){
				show_space.setImageResource(R.drawable.qq_space);
				isShareToSpace = false;
			}else {
				show_space.setImageResource(R.drawable.qq_space_select);
				isShareToSpace = true;
			}
		}
		if (v==choose_to_who){
			// For "10801" the result comes back as PARENT_CHOOSE_KID; any other typeId opens the
			// class chooser and returns as TEACHER_CHOOSE_KID.
			if ("10801".equals(typeId)){
				chooseWhoIntent = new Intent(getContext(), ChooseProductionToActivity.class);
				startActivityForResult(chooseWhoIntent,PARENT_CHOOSE_KID);
			}
			else {
				startActivityForResult(new Intent(getContext(), ChooseClassForNoteActivity.class), TEACHER_CHOOSE_KID);
			}
		}
		if (v==cancel){
			onBackPressed();
		}
		if (v==publish){
			// The note text still carries each emoji's code string under its ImageSpan, so those
			// codes are what gets sent.
			String note = add_note.getText().toString();
			// For "10801" the recipient check is kidName, which comes from the launch intent or
			// the PARENT_CHOOSE_KID result, and spaceId addresses the request.
			if (typeId.equalsIgnoreCase("10801")) {
				// Text only means the note is non-empty and all three media paths are null. For
				// example, note "hi" with no media sends type 1 with a null file map.
				if (!"".equals(note)&&cachePhotoFile==null&&videoFilePath==null&&voiceFilePath==null){
					type = 1L;
					if (kidName!=null&&!"".equals(kidName)){
						showProgressDialog("正在发布作品，请稍后 ...");
						System.out.println("提交的空间id"+spaceId);
						HttpRequest.getInstance().publishProduction(spaceId,id,type,note,null,getHandler());
						System.out.println("登录222222222的id"+id);
					}else {
						showToast("请选择发送给谁！");
						return ;
					}
				}else if ("".equals(note)&&cachePhotoFile==null&&videoFilePath==null&&voiceFilePath==null) {
					showToast("没有内容，不能发布！");
				}
				// The media checks are separate ifs, so each non-null path sends its own request
				// with the same note. A photo plus a voice take gives two uploads, type 2 then
				// type 4.
				if (cachePhotoFile!=null) {
					// Each upload gets a new map whose single entry uses the key "production".
					Map<String, File> files = new HashMap<String, File>();
					if (cachePhotoFile != null) {
						type = 2L;
						String path = cachePhotoFile;
						File file = new File(path);
						files.put("production", file);
					}
					if (kidName != null&&!"".equals(kidName)) {
						showProgressDialog("正在发布作品，请稍后 ...");
						System.out.println("提交的空间id"+spaceId);
						HttpRequest.getInstance().publishProduction(spaceId,id,type,note,files,getHandler());
					} else {
						showToast("请选择发送给谁！");
						return ;
					}
				}
				if (videoFilePath!=null) {
					Map<String, File> files = new HashMap<String, File>();
					if (videoFilePath != null) {
						type = 3L;
						String path = videoFilePath;
						System.out.println("视频地址" + videoFilePath);
						File file = new File(path);
						files.put("production", file);
					}
					if (kidName != null&&!"".equals(kidName)) {
						showProgressDialog("正在发布作品，请稍后 ...");
						HttpRequest.getInstance().publishProduction(spaceId,id,type,note,files,getHandler());
					} else {
						showToast("请选择发送给谁！");
						return ;
					}
				}
				if (voiceFilePath!=null) {
					Map<String, File> files = new HashMap<String, File>();
					if (voiceFilePath != null) {
						type = 4L;
						System.out.println("录音路径" + voiceFilePath);
						String path = voiceFilePath;
						File file = new File(path);
						files.put("production", file);
					}
					if (kidName != null&&!"".equals(kidName)) {
						showProgressDialog("正在发布作品，请稍后 ...");
						HttpRequest.getInstance().publishProduction(spaceId,id,type,note,files,getHandler());
					} else {
						showToast("请选择发送给谁！");
						return ;
					}
				}
			}
			// Teachers check the label text rather than kidName, because the teacher chooser
			// result and class posts fill only kidNameTV.
			if (typeId.equalsIgnoreCase("10802")){
				if (!"".equals(note)&&cachePhotoFile==null&&videoFilePath==null&&voiceFilePath==null){
					type = 1L;
					if (!TextUtils.isEmpty(kidNameTV.getText().toString())){
						showProgressDialog("正在发布作品，请稍后 ...");
						// The class target uses classId from the launch intent; otherwise spaceId
						// from the intent or the chooser is used.
						if (isRecordToClass){
							HttpRequest.getInstance().teacherPublishToClass(classId,id,type,note,null,isLogHouse,getHandler());
						}else{ 
							HttpRequest.getInstance().teacherPublishProduction(spaceId,id,type,note,null,isLogHouse,getHandler());
						}
					}else {
						showToast("请选择发送给谁！");
						return ;
					}
				}else if ("".equals(note)&&cachePhotoFile==null&&videoFilePath==null&&voiceFilePath==null) {
					showToast("没有内容，不能发布！");
				}
				if (cachePhotoFile!=null) {
					type = 2L;
					Map<String, File> files = new HashMap<String, File>();
					if (cachePhotoFile != null) {
						String path = cachePhotoFile;
						File file = new File(path);
						files.put("production", file);
					}
					if (!TextUtils.isEmpty(kidNameTV.getText().toString())) {
						showProgressDialog("正在发布作品，请稍后 ...");
						if (isRecordToClass){
							HttpRequest.getInstance().teacherPublishToClass(classId,id,type,note,files,isLogHouse,getHandler());
						}else{
							HttpRequest.getInstance().teacherPublishProduction(spaceId,id,type,note,files,isLogHouse,getHandler());
						}
					} else {
						showToast("请选择发送给谁！");
						return ;
					}
				}
				if (videoFilePath!=null) {
					type = 3L;
					Map<String, File> files = new HashMap<String, File>();
					if (videoFilePath != null) {
						String path = videoFilePath;
						File file = new File(path);
						files.put("production", file);
					}
					if (!TextUtils.isEmpty(kidNameTV.getText().toString())) {
						showProgressDialog("正在发布作品，请稍后 ...");
						if (isRecordToClass){
							HttpRequest.getInstance().teacherPublishToClass(classId,id,type,note,files,isLogHouse,getHandler());
						}else{
							HttpRequest.getInstance().teacherPublishProduction(spaceId,id,type,note,files,isLogHouse,getHandler());
						}
					} else {
						showToast("请选择发送给谁！");
						return ;
					}
				}
				if (voiceFilePath!=null) {
					type = 4L;
					Map<String, File> files = new HashMap<String, File>();
					if (voiceFilePath != null) {
						String path = voiceFilePath;
						File file = new File(path);
						files.put("production", file);
					}
					if (!TextUtils.isEmpty(kidNameTV.getText().toString())) {
						showProgressDialog("正在发布作品，请稍后 ...");
						if(isRecordToClass){
							HttpRequest.getInstance().teacherPublishToClass(classId,id,type,note,files,isLogHouse,getHandler());
						}else{
							HttpRequest.getInstance().teacherPublishProduction(spaceId,id,type,note,files,isLogHouse,getHandler());
						}
					} else {
						showToast("请选择发送给谁！");
						return ;
					}
				}
			}
		}
		if (v==add_production){
			selectPopupWindow();
		}
		if (v==popupwindow_cancle){
			popupWindow.dismiss();
		}
		if (v==recordBtn){
			// Cleared because showTimer writes its countdown into this label.
			show_time.setText("");
			// The record button gives way to confirm, as in the other record windows. Each opening
			// of the window creates a new recorder that writes to the same file, overwriting any
			// earlier take; voiceFilePath is set before prepare so publish can pick it up.
			confirm.setVisibility(View.VISIBLE);
			recordBtn.setVisibility(View.GONE);
			// A new recorder is built per take. This field being non-null is what onDismiss uses
			// to tell an unconfirmed take.
			mRecord = new MediaRecorder();
			mRecord.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecord.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecord.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// VOICE_FILE_NAME starts with "/", so plain concatenation puts the file directly under
			// external storage. The path is repeated into voiceFilePath so publish uploads the
			// same file.
			mRecord.setOutputFile(Environment.getExternalStorageDirectory().getAbsolutePath() + VOICE_FILE_NAME);
			voiceFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + VOICE_FILE_NAME;
			try {
				mRecord.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// mRecord is nulled before the dismiss below, so onDismiss finds no recorder to
				// stop and skips its discard step.
				mRecord.release();
				mRecord = null;
				// Publish sends no voice unless an earlier take was confirmed.
				if (voice_production.getVisibility() != View.VISIBLE) {
					voiceFilePath = null;
				}
				popupWindow.dismiss();
				return;
			}
			// The timer starts only after start succeeds. confirm and onDismiss both cancel this
			// timer.
			mRecord.start();
			showTimer();
		}
		if (v==confirm){
			// Confirm shows only once the record button started mRecord; the recorder is released
			// and cleared so the next take starts fresh.
			timer.cancel();
			// The timer is cancelled first so no later tick changes recordTime while the duration
			// is read.
			mRecord.stop();
			mRecord.release();
			// Nulling mRecord before dismiss matters: onDismiss then skips its discard branch, so
			// voiceFilePath and the voice tile survive.
			mRecord=null;
			popupWindow.dismiss();
			voice_production.setVisibility(View.VISIBLE);
			// After n ticks recordTime is 60 - n, so this shows n. Five ticks leave 55 and the
			// label reads 5.
			String strTime = String.valueOf(60-recordTime);
			voiceTime.setText(strTime);
		}
		if (v==smile){
			showOrHideIMM();
		}
	}

	/**
	 * Shared between the timer thread, which checks it, and the handler runnable, which decrements
	 * it. It starts at 60 for each take.
	 */
	int recordTime;
	private Timer timer;
	/**
	 * Shows a 60-second countdown in the recording popup. The label update and decrement run on
	 * the handler's thread, and the timer cancels itself once it sees the count at or below 0.
	 */
	private void showTimer() {
		final Handler handler = getHandler();
		recordTime = 60;
		final Runnable runnable = new Runnable() {
		    public void run() {
		        // Post-decrement shows the current value before lowering it, so the first tick
		        // shows "60s".
		        show_time.setText(recordTime-- +"s");
		    }
		};
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
		    public void run() {
		        handler.post(runnable);
		        if(recordTime <= 0){
		            timer.cancel();
		        }
		    }
		};
		// Delay 0 and period 1000 ms, so the first update is posted immediately and then once a
		// second.
		timer.schedule(timerTask, 0, 1000);
	}

	//-------------------------------------文件选择------------------	
	public void selectPopupWindow() {
		// Created once and reused, so later taps only show it again.
		if (null == menuWindow) {
			menuWindow = new SelectPopupWindow(getContext(), itemsOnClick);
			// 实例化SelectPicPopupWindow
			// 显示窗口
			menuWindow.setWidth(LayoutParams.MATCH_PARENT);// 设置宽
			menuWindow.setHeight(LayoutParams.WRAP_CONTENT);// 设置高
		}
		menuWindow.showAsDropDown(title_bar);// 显示在title_bar下面 // 不设定为居中显示
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// Dismissed first so the capture activity or the record popup opened next is not
			// covered by the menu.
			menuWindow.dismiss();// 关闭popupWindow
			switch (v.getId()) {
			case R.id.add_note_take_photo_layout:
				camera();					//拍照
				break;
			case R.id.add_note_choose_photo_layout:
				gallery();					//从相册中选择
				break;
			case R.id.add_note_video_layout:
				video();					//录像
				break;
			case R.id.add_note_record_layout:
				// The popup is rebuilt each time from a newly inflated layout. The record button
				// hidden by the last take comes back in its layout state, and the listeners bind
				// to the new views.
				initPopupWindow();			//录音
				showPopupWindow();
				break;
			default:
				break;
			}
		}
	};

	// 从相册中选择
	public void gallery() {
		// The result is read in the PHOTO_REQUEST_GALLERY branch, which looks up the file path via
		// MediaStore's DATA column.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	// 拍照
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private static final String VIDEO_FILE_NAME = "temp_video.mp4";
	/**
	 * The photo and video names go through File(parent, child) and need no slash; this one is
	 * string-concatenated, hence the leading "/".
	 */
	private static final String VOICE_FILE_NAME = "/temp_voice.amr";
	public void camera() {
		// EXTRA_OUTPUT makes the camera write to the fixed temp file. onActivityResult reopens
		// that same name, so the two must match.
		Intent imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		// Without external storage the capture is not started and only a toast is shown.
		if (Utils.isSdExist()) {
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME)));
			startActivityForResult(imageCaptureIntent, PHOTO_REQUEST_CAMERA);
		} else {
			showToast("sd卡不存在，无法存储图片");
		}
	}
	
	//录像
	private void video(){
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),VIDEO_FILE_NAME)));
		// Quality 0 asks the capture app for low quality, and the duration limit is in seconds,
		// here 12.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 12);
		startActivityForResult(intent, ACTION_TAKE_VIDEO);
	}
	
	 /**
	  * Returns a rotated copy and recycles the input when a new bitmap was made. The caller must
	  * not use bm afterwards. If createBitmap returns the source, or throws OutOfMemoryError, the
	  * input is returned unrotated and not recycled. bm must be non-null.
	  */
	 public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
	      Bitmap returnBm = null;
	 
	      Matrix matrix = new Matrix();
	      matrix.postRotate(degree);
	      try {
	       returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	      } catch (OutOfMemoryError e) {}
	      if (returnBm == null) {
	       returnBm = bm;
	      }
	      if (bm != returnBm) {
	       bm.recycle();
	      }
	     return returnBm;
	    }
	  
	//压缩bitmap
	public Bitmap getBitMap(String filePath, int degree) {
		
		// Decodes at one quarter of the width and height (1/16 of the pixels), e.g. 4000x3000
		// becomes 1000x750, turns it by degree, re-encodes as JPEG quality 30 and decodes that
		// again. As a side effect it stores the saved copy's path in cachePhotoFile, which is the
		// file publish uploads upright as shown, so every path that shows a photo must go through
		// here.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		//缩放比例
		opts.inSampleSize = 4;
		
		//根据指定的路径获取图片，并缩放
		 Bitmap bm = rotateBitmapByDegree(BitmapFactory.decodeFile(filePath, opts), degree);
		 // The size is only logged; it has no effect on the result.
		 System.out.println("图片大小"+getBitmapSize(bm));
		 
		 //把缩放后的图像按照质量30压缩到baos中
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 // This JPEG at quality 30 is what is decoded back and later saved as the upload copy.
		 bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);
		 
		//然后把它转换成InputStream
		 ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray()); 
		 // The displayed bitmap is this re-decoded JPEG, so the preview shows the same compression
		 // as the upload.
		 Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null); 
		 try {
		 baos.close(); 
		 isBm.close();
		 } catch (IOException e) { 
			 e.printStackTrace(); 
		 }
		 //把压缩后的图片存储到SDCard图库以便关联系统相关的功能
		 cachePhotoFile=PhotoUtil.saveBitmapAtSytemPictures(bitmap, getContext(),RecordGrowActivity.this);
		 return bitmap; 
	}

	/**
	 * On API 19+ this returns the allocation size, on 12+ getByteCount, otherwise rowBytes ×
	 * height. A 1000x750 ARGB_8888 bitmap gives 4000 × 750 = 3,000,000 bytes.
	 */
	@SuppressLint("NewApi") 
	public int getBitmapSize(Bitmap bitmap){
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
	                    return bitmap.getAllocationByteCount();
	            }                
	             if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
	                     return bitmap.getByteCount();
	              }                
	           return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	 @Override 
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);

		smile = (ImageView)findViewById(R.id.smile);
		smile.setOnClickListener(this);

		isLogHouseLayout = (RelativeLayout) findView(R.id.record_grow_isLogHouseLayout);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		voiceTime = (TextView) findViewById(R.id.voiceTime);
		voice_production = (FrameLayout) findViewById(R.id.voice_production);
		video_production = (ImageView) findViewById(R.id.video_production);

		add_production = (ImageView) findViewById(R.id.add_production);
		add_production.setOnClickListener(this);

		kidNameTV = (TextView) findViewById(R.id.record_grow_kid_nameTv);
		cancel = (TextView) findViewById(R.id.cancel);
		publish = (TextView) findViewById(R.id.publish);

		photo_production = (ImageView) findViewById(R.id.photo_production);

		show_space = (ImageView) findViewById(R.id.show_space);
		show_space.setOnClickListener(this);

		add_note = (EditText) findViewById(R.id.add_note);
		show_wei_xin = (ImageView) findViewById(R.id.show_wei_xin);
		show_wei_xin.setOnClickListener(this);

		isLogHouseIv = (ImageView) findViewById(R.id.record_grow_isLogHouseIv);
		isLogHouseIv.setOnClickListener(this);

		cancel.setOnClickListener(this);
		publish.setOnClickListener(this);

		choose_to_who = (RelativeLayout) findViewById(R.id.choose_to_who);
		choose_to_who.setOnClickListener(this); 


		initGridView();

		// Needed before any click, because showOrHideIMM and showIMM use imm.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		//给输入框设置点击事件
		add_note.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showIMM();
			}
		});

		Intent intent = getIntent();
		isRecordToClass = intent.getBooleanExtra("toClass",false);

		// A teacher posting to a class gets no show toggle, and isLogHouse is forced to "0", so
		// that value is sent.
		if (typeId.equalsIgnoreCase("10802")){
			if(isRecordToClass){
				isLogHouseLayout.setVisibility(View.GONE);
				isLogHouseIv.setImageResource(R.drawable.not_show);
				isLogHouse = "0";
			}else{
				isLogHouseLayout.setVisibility(View.VISIBLE);
			}
		}

		//照片
		String photoFilePath= intent.getStringExtra("photoFile");
		// "photoFile" takes precedence; "tempFile" is read only when it is absent.
		if (photoFilePath!=null){
			cameraFilePath = photoFilePath;
		}
		//显示拍好的照片
		if (cameraFilePath==null){
			cameraFilePath=intent.getStringExtra("tempFile");
		}
		// "degree" arrives as a string and must be a decimal integer for Integer.valueOf; if
		// absent, rotation is 0.
		String degree = intent.getStringExtra("degree");
		if (cameraFilePath!=null) {
			// Going through getBitMap also sets cachePhotoFile, so a photo passed at launch is
			// published as type 2.
			Bitmap bitmap = getBitMap(cameraFilePath, degree!=null ? Integer.valueOf(degree) : 0);
			photo_production.setImageBitmap(bitmap);
			photo_production.setVisibility(View.VISIBLE);
		}
		
		//显示拍好的录像
		videoFilePath = intent.getStringExtra("videoFile");
		System.out.println("vvvvvvvvvvvvvvvv"+videoFilePath);
		if (videoFilePath!=null){
			video_production.setBackgroundResource(R.drawable.video_bg);
			video_production.setVisibility(View.VISIBLE);
		}
		
		//设置发送给谁TextView
		kidName=intent.getStringExtra("kidName");
		spaceName=intent.getStringExtra("spaceName");
		kidId = intent.getStringExtra("kidId");
		classId = intent.getStringExtra("classId");			//班级id(教师发布用)
		spaceId = intent.getStringExtra("spaceId");			//空间ID
		// The label format is kidName#spaceName#. For example, "k1" and "s1" give "k1#s1#".
		if (spaceName!=null&&kidName!=null){
			kidNameTV.setText(kidName+"#" + spaceName+"#");
		}
		// For class posts the label is just spaceName, replacing the format set above. That label
		// is also what the teacher recipient check reads.
		if (isRecordToClass){
			kidNameTV.setText(spaceName);
			System.out.println("设置发送给谁TextView...");
		}else{
			if (spaceId!=null&&kidName!=null&&spaceName!=null){			
				kidNameTV.setText(kidName+"#" + spaceName+"#");
			}
		}
		// Flag "5" reveals the add-media button. The same extra is read again below into the flag
		// field.
		if( intent.getStringExtra("flag") !=null && intent.getStringExtra("flag").equalsIgnoreCase("5")){
			add_production.setVisibility(View.VISIBLE);
			if (kidName!=null&&spaceName!=null){
				kidNameTV.setText(kidName+"#" + spaceName+"#");
			}
		}

		//录音
		flag = intent.getStringExtra("flag");
		// Flag "4" brings a recording made elsewhere, with its file path and a ready duration
		// string for the tile.
		if (flag!=null&&flag.equalsIgnoreCase("4")) {
			voiceFilePath = intent.getStringExtra("voiceFilePath");
			String strTime = intent.getStringExtra("strTime");
			voice_production.setVisibility(View.VISIBLE);
			voiceTime.setText(strTime);
		}
	}
	/**
	 * The initializer runs at construction, so the field is null until onCreate assigns it.
	 */
	String flag = null;
	
	private void showIMM() {
		// Tag 1 sends showOrHideIMM into the keyboard branch, which then clears the tag.
		smile.setTag(1);						//为1，显示输入法，隐藏表情框
		showOrHideIMM();			
	}

	/** 显示表情框 */
	private void showFace() {
		smile.setImageResource(R.drawable.keyboard);
		smile.setTag(1);
		mGridView.setVisibility(View.VISIBLE);

	}
	/** 隐藏表情框 */
	private void hideFace() {
		smile.setImageResource(R.drawable.smile_gray);
		smile.setTag(null);
		mGridView.setVisibility(View.GONE);
	}

	/** 显示或隐藏键盘 */
	private void showOrHideIMM() {
		// Each smile click flips the state: showFace sets the tag and hideFace clears it, so
		// clicks alternate between emoji grid and keyboard.
		if (smile.getTag() == null) {		//smile按钮没有间接变为1的时候，为空，因此是隐藏键盘，显示表情框
			// 隐藏软键盘，显示表情
			imm.hideSoftInputFromWindow(smile.getWindowToken(), 0);
			showFace();
		} else {							//smile按钮在showIMM()间接变为1，显示软键盘
			// 显示软键盘，隐藏表情
			imm.showSoftInput(add_note, 0);		
			hideFace();
		}
	}
	
	/** 初始化表情控件 */
	private void initGridView() {
		mGVFaceAdapter = new GridViewFaceAdapter(getContext());
		// 表情图片
		mGridView = (GridView) findViewById(R.id.faces);
		mGridView.setAdapter(mGVFaceAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item's tag is the text code kept in the note. The adapter's item id is used
				// as the drawable resource drawn over it.
				String iconStr = view.getTag().toString();	//查表情
				SpannableString spannableString = new SpannableString(iconStr);
				Drawable drawable = getResources().getDrawable(
						(int)mGVFaceAdapter.getItemId(position));
				// ImageSpan draws with the drawable's bounds, so without setBounds the emoji would
				// take no space.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				spannableString.setSpan(imageSpan, 0, iconStr.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The code is inserted at the cursor, so the span covers exactly the inserted
				// characters.
				add_note.getText().insert(add_note.getSelectionStart(),
						spannableString);

			}
		});
	}
	
	private void showPopupWindow(){
		// Acts as a toggle: a second call while the popup is showing closes it.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(title_bar);
		}
	}
	
	private void initPopupWindow(){
		initPopupWindowView();
		// Full-screen and focusable, so the back key reaches the popup and dismisses it, running
		// onDismiss.
		popupWindow=new PopupWindow(mPopupWindowView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set alongside outside touchability so that touches outside can
		// dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Closed without confirm (cancel, back key, outside touch): the take is stopped and
				// dropped, so publish sends no voice.
				if (mRecord != null) {
					// Same order as confirm: stop the countdown before stopping the recorder.
					timer.cancel();
					mRecord.stop();
					mRecord.release();
					mRecord = null;
					voiceFilePath = null;
					voice_production.setVisibility(View.GONE);
				}
			}
		});
	}
	

	private void initPopupWindowView() {
		// A fresh view tree per popup, so show_time, recordBtn and confirm point at the newest
		// views.
		mPopupWindowView=LayoutInflater.from(getContext()).inflate(R.layout.record_popupwindow,null);
		recordBtn = (TextView)  mPopupWindowView.findViewById(R.id.record);
		popupwindow_cancle = (ImageView) mPopupWindowView.findViewById(R.id.cancle);
		confirm = (ImageView) mPopupWindowView.findViewById(R.id.confirm);
		show_time = (TextView) mPopupWindowView.findViewById(R.id.show_time);
		recordBtn.setOnClickListener(this);
		popupwindow_cancle.setOnClickListener(this);
		confirm.setOnClickListener(this);
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		// Hidden for every cmd before the switch, including unknown ones and null json.
		hideProgressDialog();
		switch (cmd) {
		// Both handled codes parse the same bean and treat 0 as success, -200 as a network error
		// and -1 as a server error. Only cmd 61 also deletes the photo copy and sets result 100
		// for the caller.
		case 61:
			if (json != null) {
				SendApplySpaceResponseBean responseBean = JsonUtil.objectFromJson(json, SendApplySpaceResponseBean.class);
				if (responseBean != null) {
					if (responseBean.getResultCode()==0) {
						hideProgressDialog();
						showToast("发送成长记录成功！");
						// For text, video or voice posts cachePhotoFile is null and this does
						// nothing.
						deleteCachePhotoFile(cachePhotoFile);
						setResult(100);
						onBackPressed();
						finish();
					}
					if (responseBean.getResultCode()==-200) {
						showToast("请检查网络连接！");
					}
					if (responseBean.getResultCode()==-1) {
						showToast("服务器开小差了！");
					}
				}else {
					showToast("发送失败！");
				}
			}
			break;
		case 69:
			if (json != null) {
				SendApplySpaceResponseBean responseBean = JsonUtil.objectFromJson(json, SendApplySpaceResponseBean.class);
				if (responseBean != null) {
					if (responseBean.getResultCode()==0) {
						showToast("发送成长记录成功！");
						onBackPressed();
					}
					if (responseBean.getResultCode()==-200) {
						showToast("请检查网络连接！");
					}
					if (responseBean.getResultCode()==-1) {
						showToast("服务器开小差了");
					}
				}else {
					showToast("发送失败！");
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void deleteCachePhotoFile(String filePath){
		if(filePath!=null){
			File file=new File(filePath);
			if(file.exists()){
				System.out.println("deleteCachePhotoFile"+filePath);
				file.delete();
				// The scanner broadcast follows the delete only when the file existed.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		        sendBroadcast(intent);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case PHOTO_REQUEST_CAMERA:		//PHOTO_REQUEST_CAMERA = 1
			// A cancelled capture leaves any earlier photo and cachePhotoFile untouched.
			if (resultCode != RESULT_OK) return;
			if (Utils.isSdExist()) {
				File imageFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				//进行旋转矫正
				cameraFilePath = imageFile.getPath();
				// The rotation read from the saved file is applied in getBitMap, so the preview
				// and upload copy stand upright.
				int degree = BitmapUtils.getExifOrientation(cameraFilePath);
				if (cameraFilePath!=null) {
					Bitmap bitmap = getBitMap(cameraFilePath, degree);
					photo_production.setImageBitmap(bitmap);
					photo_production.setVisibility(View.VISIBLE);
				}
			} else {
				showToast("没有sd卡，无法存储照片");
			}
			break;
			
		case PHOTO_REQUEST_GALLERY:		//PHOTO_REQUEST_GALLERY = 2
			if (intent != null) {
				// 从相册中选择之后
				Uri uri = intent.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = this.getContext().getContentResolver().query(uri, filePathColumn, null, null, null);
				// A missing row or null path returns early and keeps the current photo.
				if (cursor == null || !cursor.moveToFirst()) return;
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				cameraFilePath = cursor.getString(columnIndex);
				if (cameraFilePath == null) return;
				// Gallery picks are not rotated; degree 0 passes straight to rotateBitmapByDegree.
				Bitmap bitmap = getBitMap(cameraFilePath, 0);
				photo_production.setImageBitmap(bitmap);
				photo_production.setVisibility(View.VISIBLE);
				cursor.close();
			}
			break;
			
		case ACTION_TAKE_VIDEO:				//4
			if (resultCode != RESULT_OK) return;
			// The path is the same fixed file handed to the capture intent in video().
			videoFile = new File(Environment.getExternalStorageDirectory(), VIDEO_FILE_NAME);
			videoFilePath= videoFile.getPath();
			video_production.setBackgroundResource(R.drawable.video_bg);
			video_production.setVisibility(View.VISIBLE);
			break;
			
		case (PARENT_CHOOSE_KID):			//选择发送给谁回调
			// Recipient fields are replaced only when data came back. spaceId here becomes the
			// target of the parent publish call.
			if (intent!=null){
				kidName = intent.getStringExtra("kidName"); 
				spaceName = intent.getStringExtra("spaceName");
				spaceId=intent.getStringExtra("spaceId");
				if (kidName!=null) {
					kidNameTV.setText(kidName+"#" + spaceName+"#");
				}
			}
			break;
			
		case (TEACHER_CHOOSE_KID):
			// Only the label and spaceId change; classId and isRecordToClass keep their launch
			// values. This case then falls into ACTION_RECORD, which only breaks.
			if(resultCode==RESULT_OK){
				String childName = intent.getStringExtra("childName");
				String className = intent.getStringExtra("className");
				spaceId = intent.getStringExtra("spaceId");
				kidNameTV.setText(childName+"#"+className+"#");
			}
		case ACTION_RECORD:
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
}
