/*
 * Shows the timeline of one space and lets the user add, review, delete, download and share its
 * entries. onCreate sends a detail request and the first page of rows through the HttpRequest
 * singleton. Every reply comes back to the one Handler, whose default branch hands msg.what as the
 * command and msg.obj as JSON to onHttpResponse. Codes -3, -2, -1 and 0 come from the list adapter
 * and start a download, a review, a share or a delete. Captured photos, gallery picks, videos,
 * text and voice go to RecordGrowActivity under request code 100, and its return pulls a refresh.
 */
package com.bradaria.app.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.GridViewFaceAdapter;
import com.bradaria.app.adapter.SpaceLogListAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.SendApplySpaceResponseBean;
import com.bradaria.app.net.response.SpaceCommentItem;
import com.bradaria.app.net.response.SpaceDetailResponseBean;
import com.bradaria.app.net.response.SpaceLogListResponseBean;
import com.bradaria.app.ui.PullToRefreshLayout;
import com.bradaria.app.ui.SelectPicPopupWindow;
import com.bradaria.app.ui.ShareToWeiXinWindow;
import com.bradaria.app.ui.SpaceTimelineListview;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.BitmapUtils;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;
import com.bradaria.app.util.WXUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fields carry state between a request and its reply: logId and content for a review,
 * deletePosition for a delete, downPath and type for a download or share. A second request of the
 * same kind sent before the reply overwrites them.
 */
public class SpaceTimelineActivity extends BaseActivity implements View.OnClickListener{

	private static final int THUMB_SIZE = 150;

	private static final String APP_ID = "YOUR_WX_APP_ID";
	
	SpaceTimelineListview listView;

	SpaceLogListAdapter listadapter;
    /**
     * Read from App once, at construction. With "10801" spaceName comes from the launching intent.
     * With "10802" it comes from the detail reply, and every RecordGrowActivity launch also gets
     * the toClass extra.
     */
    private String typeId = App.typeId;

	private RelativeLayout backLayout;

	
	/**
	 * Creates the share client and registers APP_ID. It is called from the share threads, so each
	 * share tap makes a new client.
	 */
	private void regToWx() {
		api = WXAPIFactory.createWXAPI(getContext(), APP_ID, true);
		api.registerApp(APP_ID);
	}

	/**
	 * Queue of row positions whose review box was opened. The -2 message appends one, and a
	 * successful review reply (cmd 73) removes the first.
	 */
	List<Integer> idList = new ArrayList<Integer>();

	FrameLayout voice_production;

	FrameLayout spaceReviewView; 
	
	TextView spaceReviewSubmit;
	
	View rootView;

	/**
	 * Server root put in front of every relative downPath, both for downloads and for shared
	 * links.
	 */
	String baseUrl = URL.getHttpUrl();
	private ImageLoader imageLoader;
	private RequestQueue queue;
	private IWXAPI api;
	GridViewFaceAdapter gridViewFaceAdapter;
	SelectPicPopupWindow menuWindow; // 点击添加照片按钮后自定义弹出的菜单窗口
	private View mPopupWindowView;// popupwindow view
	private PopupWindow popupWindow;
	private Handler handler;
	EditText spaceReviewEdit;
	/**
	 * downPath and type describe the row last chosen for download or share. Type 2 is saved as a
	 * photo and type 3 is shared as video, as downFile and the share branches test.
	 */
	private String downPath;
	private int type;
	private boolean isRecordToClass;
	/**
	 * Set once the end-of-list footer is added, so later replies that also reach the end add no
	 * second footer.
	 */
	boolean footerAdded = false;
	/**
	 * Creation time from the detail reply (cmd 50), written into the footer when the footer is
	 * added.
	 */
	private String spaceCreateTimeValue;
	
	@Override
	public int rootViewRes() {
		return R.layout.activity_space_timeline;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	private Button carmerBtn;
	/**
	 * @Title: hiddenInputLisener
	 * @Description: 输入法收起时隐藏点评view
	 */ 
	private void hiddenInputLisener() {
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// 当前屏幕可见区域
						if (rootView.getRootView().getHeight()- rootView.getHeight() <= 100) {
							spaceReviewView.setVisibility(View.INVISIBLE);
						}
					}
				});
	}
	
	String spaceId;

	private TextView recordBtn;

	private ImageView popupwindow_cancle;

	ShareToWeiXinWindow shareWindow;

	private ImageView confirm;

	private TextView show_time;

	private Timer timer;
	
	/**
	 * Seconds left in the recording. It counts down from 60 once a second, and confirm turns it
	 * into the elapsed time.
	 */
	int recordTime;
	
	RelativeLayout title_bar;

	/**
	 * Non-null only while a recording runs. Both stop paths set it to null before dismissing the
	 * popup, so the dismiss listener's cancel path does not stop the recorder a second time.
	 */
	private MediaRecorder mRecord;
	/**
	 * Request code for video capture, matched in onActivityResult.
	 */
	private static final int ACTION_TAKE_VIDEO = 4;
	private static final int ACTION_TAKE_VOICE = 4;
	// 照相获取图片
	private static final int PHOTO_REQUEST_CAMERA = 1;
	// 从相册中选择
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	// 下载文件保存到相册 (each download adds its own time and ".jpg")
	private static final String newPhotoFilename = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM  + "/Camera/";
	// 文件保存的本地目录 (each download adds its own time)
	private static final String newFilename = Environment.getExternalStorageDirectory() + File.separator;
	/**
	 * Voice, photo and video each go to one fixed path under external storage, so a new capture
	 * overwrites the previous one.
	 */
	private static final String VOICE_FILE_NAME = "/temp_voice.amr";
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private static final String VIDEO_FILE_NAME = "temp_video.mp4";
	private File tempFile;
	private File videoFile;
	private File voiceFile;
	private String voiceFilePath;
	
	
	@Override
	public void onClick(View v) {
		// One listener serves the activity's buttons and the record popup; each branch compares
		// the clicked view by identity.
		if (v == carmerBtn) {
			selectPicPopWindow();
		}
		if (v == backLayout) {
			onBackPressed();
		}
		if (v== spaceReviewSubmit) {
			// content is kept in a field because the cmd 73 reply appends this same text to the
			// row's comment list.
			content = spaceReviewEdit.getText().toString();
			if (content == null || content.equals("")) {
				showToast("请输入点评内容！");
				return;
			} 
			// logId was set by the -2 message that opened the review box. The reply arrives on
			// handler as cmd 73.
			HttpRequest.getInstance().showReviewContent(logId, App.id, content, handler);
		}
		if (v == popupwindow_cancle) {
			// Cancel stops a running recording and passes the file on to nothing.
			if (mRecord != null) {
				timer.cancel();
				mRecord.stop();
				mRecord.release();
				mRecord = null;
			}
			popupWindow.dismiss();
		}
		
		if (v == recordBtn) {
			// 录音
			show_time.setText("");
			confirm.setVisibility(View.VISIBLE);
			recordBtn.setVisibility(View.GONE);
			mRecord = new MediaRecorder();
			mRecord.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置音频输入源
			mRecord.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 设置输出格式
			mRecord.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置音频编码
			// The same path goes to the recorder and to voiceFilePath, which confirm hands to
			// RecordGrowActivity.
			mRecord.setOutputFile(Environment.getExternalStorageDirectory().getAbsolutePath() + VOICE_FILE_NAME);
			voiceFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + VOICE_FILE_NAME;
			// An IOException from prepare aborts: the recorder is released and the popup closed
			// before start is reached. An IllegalStateException is only logged, and the code goes
			// on to start.
			try {
				mRecord.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				mRecord.release();
				mRecord = null;
				popupWindow.dismiss();
				return;
			}
			mRecord.start();
			// Starts the on-screen countdown that confirm later reads.
			showTimer();
		}
		if (v == confirm) {
			// 结束录音
			timer.cancel();
			mRecord.stop();
			mRecord.release();
			mRecord = null;
			popupWindow.dismiss();
			
			// Gives the elapsed seconds. After the labels 60s, 59s and 58s have shown, recordTime
			// is 57, so strTime is "3".
			String strTime = String.valueOf(60 - recordTime);
			Intent intent = new Intent(getContext(), RecordGrowActivity.class);
			intent.putExtra("strTime", strTime);
			intent.putExtra("voiceFilePath", voiceFilePath);
			// flag "4" marks a voice entry; the text entry sends "5".
			intent.putExtra("flag", "4");
			intent.putExtra("spaceId", spaceId);
			intent.putExtra("kidName", kidName);
			intent.putExtra("spaceName", spaceName);
			if (typeId.equalsIgnoreCase("10802")) {
				intent.putExtra("toClass", isRecordToClass);
			}
			// Request 100 makes onActivityResult pull a refresh when the editor returns.
			this.startActivityForResult(intent, 100);
					}
	}
	/**
	 * A Timer thread gives the one-second beat, but the label update is posted to the main-thread
	 * handler because views may only be touched there. The first tick fires at once, so the label
	 * starts at 60s. The task cancels the timer once recordTime has reached 0.
	 */
	private void showTimer() {
		final Handler handler = getHandler();
		recordTime = 60;
		final Runnable runnable = new Runnable() {
			public void run() {
				show_time.setText(recordTime-- + "s");
			}
		};
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			public void run() {
				handler.post(runnable);
				if (recordTime <= 0) {
					timer.cancel();
				}
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}
	
	/**
	 * @Title: pullRefresh 
	 * @Description: 下拉刷新
	 */ 
	private void pullRefresh() {
		// Asks only for rows newer than the first row held: startTime becomes that row's created
		// time and endTime is cleared. With an empty list, startTime keeps its previous value,
		// which is null on the first load.
		if (listadapter.getData() != null && listadapter.getCount() > 0) {
			
			startTime = listadapter.getData().get(0).getCreatedTime();
			
		}
		endTime = null;
		// This flag tells the cmd 51 reply to put the rows in front and to finish the refresh
		// indicator rather than the load-more one.
		pullRefresh = true;
		loadListData();
	}
	
	/**
	 * Opens the share sheet at the bottom, at half the display height. Its taps go to
	 * itemsOnClick.
	 */
	public void sharePopWindow() {
		shareWindow = new ShareToWeiXinWindow(getContext(), itemsOnClick);
		shareWindow.setWidth(LayoutParams.MATCH_PARENT);
		shareWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() / 2);
		shareWindow.showAtLocation((View) findViewById(R.id.toolbox),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * Opens the add-entry menu under the title bar. Its taps also go to itemsOnClick.
	 */
	public void selectPicPopWindow() {
		menuWindow = new SelectPicPopupWindow(getContext(), itemsOnClick);
		menuWindow.setWidth(LayoutParams.MATCH_PARENT);
		menuWindow.setHeight(LayoutParams.WRAP_CONTENT);
		menuWindow.showAsDropDown(title_bar);
	}

	
	/**
	 * Builds a fresh record popup each time the record item is chosen. The empty BitmapDrawable
	 * background, together with outside-touchable, lets a touch outside or the back key dismiss
	 * it.
	 */
	private void initPopupWindow() {
		initPopupWindowView();
		popupWindow = new PopupWindow(mPopupWindowView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// The back key or a touch outside stops a recording as the cancel button does.
				onClick(popupwindow_cancle);
			}
		});

	}

	private void initPopupWindowView() {
		mPopupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.record_popupwindow, null);
		recordBtn = (TextView) mPopupWindowView.findViewById(R.id.record);
		popupwindow_cancle = (ImageView) mPopupWindowView.findViewById(R.id.cancle);
		confirm = (ImageView) mPopupWindowView.findViewById(R.id.confirm);
		show_time = (TextView) mPopupWindowView.findViewById(R.id.show_time);
		recordBtn.setOnClickListener(this);
		popupwindow_cancle.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	/**
	 * 弹出窗口的显示和隐藏
	 */
	private void showPopupWindow() {
		// A second call while the popup is shown closes it, and through the dismiss listener that
		// also cancels any recording.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(title_bar);
		}
	}

	/**
	 * Records to a fixed file at low quality (0) for at most 12 seconds. The result comes back
	 * under ACTION_TAKE_VIDEO.
	 */
	private void video() {
		Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),VIDEO_FILE_NAME)));
		takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 12);
		startActivityForResult(takeVideoIntent, ACTION_TAKE_VIDEO);
	}
	
	/**
	 * 从相册中取图片
	 */
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * 从相机中取图片
	 */
	public void camera() {
		// Without a mounted card no output file is given, and onActivityResult then shows a toast
		// instead of reading the file.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否存在，存在则将拍照后的图片保存到StorageDirectory卡
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Each request code has its own branch. Photo, gallery and video results go to
	 * RecordGrowActivity together with the space id, kid name and space name.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从相册中获取原图
		if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
			Uri uri = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// The picked URI is resolved to a file path through the MediaStore DATA column. If
			// there is no row or the path is null, the method returns without a message.
			Cursor cursor = getContext().getContentResolver().query(uri,filePathColumn, null, null, null);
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
			intent.putExtra("spaceId", spaceId);
			intent.putExtra("kidName", kidName);
			intent.putExtra("spaceName", spaceName);
			
			if (typeId.equalsIgnoreCase("10802")) {
				intent.putExtra("toClass", isRecordToClass);
			}
			startActivityForResult(intent, 100);
		}

		// 从相机中获取原图
		if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME);// 保存到设定目录下面
				Intent intent = new Intent(getContext(), RecordGrowActivity.class);
				// 读取照片的旋转角度
				int degree = BitmapUtils.getExifOrientation(tempFile.getPath());
				System.out.println("图片的角度为wwwwwwwwwwww" + degree);
				intent.putExtra("degree", String.valueOf(degree));
				intent.putExtra("tempFile", tempFile.getPath());
				intent.putExtra("kidName", kidName);
				intent.putExtra("spaceId", spaceId);
				intent.putExtra("spaceName", spaceName);
				if (typeId.equalsIgnoreCase("10802")) {
					intent.putExtra("toClass", isRecordToClass);
				}
				startActivityForResult(intent, 100);
			} else {
				showToast("未找到存储卡，无法存储照片！");
			}
		}
		// 从相机中获取原视频
		if (requestCode == ACTION_TAKE_VIDEO && resultCode == RESULT_OK) {
			if (hasSdcard()) {
				videoFile = new File(Environment.getExternalStorageDirectory(), VIDEO_FILE_NAME);// 保存到设定目录下面
				Intent intent = new Intent(getContext(), RecordGrowActivity.class);

				intent.putExtra("videoFile", videoFile.getPath());
				intent.putExtra("kidName", kidName);
				intent.putExtra("spaceId", spaceId);
				intent.putExtra("spaceName", spaceName);
				if (typeId.equalsIgnoreCase("10802")) {
					intent.putExtra("toClass", isRecordToClass);
				}
				startActivityForResult(intent, 100);
			} else {
				showToast("未找到存储卡，无法存储照片！");
			}

		}
		// Runs whatever result code the editor returned, so the list refreshes even after a
		// cancel.
		if (requestCode == 100) {
			pullRefresh();
		}
	}
	
	/**
	 * Serves both popup menus. The add-entry items start a capture and close menuWindow; the share
	 * items run on a new thread.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 添加照片
			case R.id.add_note_take_photo_layout:
				// 拍照上传
				camera();
				menuWindow.dismiss();
				break;
			// 选取照片
			case R.id.add_note_choose_photo_layout:
				gallery();
				menuWindow.dismiss();
				break;
			case R.id.add_note_video_layout:
				video();
				menuWindow.dismiss();
				break;
			// 添加文字
			case R.id.add_note_text_layout:
				Intent intent = new Intent(getContext(),RecordGrowActivity.class);
				intent.putExtra("flag", "5");
				intent.putExtra("spaceId", spaceId);
				intent.putExtra("kidName", kidName);
				System.out.println("111111111111111111"+kidName);
				intent.putExtra("spaceName", spaceName);
				System.out.println("22222222222222222222"+spaceName);
				if (typeId.equalsIgnoreCase("10802")) {
					intent.putExtra("toClass", isRecordToClass);
				}
				startActivityForResult(intent, 100);
				menuWindow.dismiss();
				break;
			case R.id.add_note_record_layout:
				// The menu is closed before the record popup is built and shown under the title
				// bar.
				menuWindow.dismiss();
				initPopupWindow();
				showPopupWindow();
				break;
			case R.id.share_to_weixin:
				// Shares with scene 0, while the item below uses scene 1. Type 3 is sent through
				// the share page with the full media URL appended; other types share baseUrl plus
				// downPath directly.
				new Thread(new Runnable() {

					@Override
					public void run() {
						regToWx();
						String urlPre= "http://203.0.113.10/share.htm?url=";
						String url = baseUrl+downPath;
						if (type == 3) {
							String urlVideo = urlPre + url;
							new WXUtil(SpaceTimelineActivity.this, api).shareVideo(urlVideo , 0);
							System.out.println("好友视频的地址--------------"+urlVideo);
						} else {
							new WXUtil(SpaceTimelineActivity.this, api).shareWebPage(url , 0);
							System.out.println("好友网页的地址--------------"+url);
						}
						
					}
				}).start();
				break;
			case R.id.share_to_weixinquan:
				new Thread(new Runnable() {

					@Override
					public void run() {
						regToWx();
						String urlPre= "http://203.0.113.10/share.htm?url=";
						String url = baseUrl+downPath;
						if (type == 3) {
							String urlVideo = urlPre + url;
							new WXUtil(SpaceTimelineActivity.this, api).shareVideo(urlVideo , 1);
							System.out.println("朋友圈视频的地址--------------"+urlVideo);
						} else {
							new WXUtil(SpaceTimelineActivity.this, api).shareWebPage(url , 1);
							System.out.println("朋友圈链接的地址--------------"+url);
						}
					}
				}).start();
				break;
				
			default:
				break;
			}
		}
	};

	String kidName;

	String spaceName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Intent intent = getIntent();
		// The space id arrives under the "id" extra and keys every request this activity sends.
		spaceId = intent.getStringExtra("id");
		kidName = intent.getStringExtra("kidName");
		System.out.println("444444444444444"+kidName);
		if (typeId.equalsIgnoreCase("10801")) {
			spaceName = intent.getStringExtra("spaceName");
		}
		
		carmerBtn = (Button) findViewById(R.id.camera);
		carmerBtn.setOnClickListener(this);
		gridViewFaceAdapter = new GridViewFaceAdapter(this);
		voice_production = (FrameLayout) findViewById(R.id.voice_production);
		backLayout = (RelativeLayout)findView(R.id.back_layout);
		backLayout.setOnClickListener(this);
		rootView = findViewById(R.id.activity_root_view);
		refreshableView = (PullToRefreshLayout) findViewById(R.id.refreshable_view);
		
		// Pull-down and load-more both call loadListData. They differ in which time bound is set
		// and in the pullRefresh flag.
		refreshableView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener(){

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pullRefresh();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				if (listadapter.getData() != null && listadapter.getCount() > 0) {
					// Asks for rows older than the last row held: endTime becomes that row's
					// created time and startTime is cleared.
					endTime = listadapter.getData().get(listadapter.getCount() - 1).getCreatedTime();
					startTime = null;
				} 
				pullRefresh = false;
				loadListData();
			}
			
		});
		
		spaceReviewView = (FrameLayout)findViewById(R.id.space_time_line_reviewFrame);
		spaceReviewSubmit = (TextView)findViewById(R.id.submit_space_time_line_reviewBtn);
		spaceReviewSubmit.setOnClickListener(this);
		title_bar = (RelativeLayout)findViewById(R.id.title_bar);
		
		queue = Volley.newRequestQueue(getContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
		
		// Runs on the main thread and receives both the HttpRequest replies and the adapter
		// events.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case -3:
					showToast("下载中……");
					// downPath and type are stored in fields because downFile and the result toast
					// read them after this message has been handled.
					downPath = msg.getData().getString("downPath");
					type = msg.getData().getInt("type");
					// The download runs off the main thread because network I/O is not allowed
					// there; the result is shown on the main thread once the file is written.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// 下载文件的方法
							final File file = downFile(downPath);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (file == null) {
										showToast("下载失败，请重试");
									} else if (type ==2) {
										showToast("文件已保存到相册");
										// The scan broadcast makes the gallery index the new photo
										// right away.
										sendBroadcast(new Intent(
												Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
														.parse("file://" + file.getPath())));
									} else {
										showToast("文件已保存在本地");
									}
								}
							});
						}
					}).start();
					
					break;
				case -2:
					// -2 opens the review box for a row. logId keys the submit request, and
					// position picks the row that the reply adds the comment to.
					logId = msg.getData().getString("logId");
					createReviewView();
					position = msg.getData().getInt("position");
					idList.add(position);
					break;
				case 0:
					// The toolbar's delete: the row to take out once the server confirms it (cmd 71).
					deletePosition = msg.arg1;
					break;
				case -1:
					// -1 keeps the row's path and type for the share taps, then shows the share
					// sheet. logId is read from the "spaceId" key.
					downPath = msg.getData().getString("downPath");
					type = msg.getData().getInt("type");
					logId = msg.getData().getString("spaceId");
					sharePopWindow();
					break;
				default:
					// Any other code is an HttpRequest reply, with msg.what as the command and
					// msg.obj as the JSON text.
					String json = (String) msg.obj;
					onHttpResponse(msg.what, json);
					break;
				}
			}
		};

		// The detail request goes out first. The list request follows initListView, because
		// loadListData sends nothing while listView is null.
		loadBaseData();
		initListView();
		showProgressDialog("正在加载信息，请稍候...");
		loadListData();

	}
	private String logId;
	String content;
	
	PullToRefreshLayout refreshableView;

	/**
	 * Time bounds of the next list request, in "yyyy-MM-dd HH:mm:ss". The first load has no start
	 * and ends at the time the activity was created.
	 */
	String startTime = null;
	
	String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	
	boolean pullRefresh = false; // 是否下拉刷新
	/**
	 * @Title: downFile 下载文件的方法
	 * @Description: downFile 下载文件的方法
	 */

	private File downFile(String downPath) {
		File file;
		// Type 2 goes to the camera folder under DCIM so the gallery can pick it up. Other types
		// use an extension-less timestamp path. Returns the file, or null when the download failed.
		if (type == 2) {
			file = new File(newPhotoFilename + System.currentTimeMillis() + ".jpg");
			System.out.println("类型为" + type);
			System.out.println("下载文件的本地目录路径" + file);
		} else {
			file = new File(newFilename + System.currentTimeMillis());
			System.out.println("下载文件的本地目录路径" + file);
		}
		
		// A file left at the same path is removed first so it is rewritten rather than kept.
		if (file.exists()) {
			file.delete();
		}
		// Creates the camera folder or the storage root if it is missing, so that the
		// FileOutputStream can open.
		file.getParentFile().mkdirs();

		// 拼接下载文件的网络路径
		String downFilePath = baseUrl + downPath;
		System.out.println("下载文件的网络路径：" + downFilePath);
		try {
			java.net.URL url = new java.net.URL(downFilePath);
			URLConnection con = url.openConnection();
			// The length is only logged. The copy below runs in 1024-byte chunks until read
			// returns -1, so it does not depend on the length.
			int contentLength = con.getContentLength();
			System.out.println("文件的长度 :" + contentLength);
			InputStream is = con.getInputStream();
			byte[] bs = new byte[1024];// 每次读取一次，临时数组
			int len;// 每次读取的字节长度
			OutputStream os = new FileOutputStream(file);
			// 开始读取
			while ((len = is.read(bs)) != -1) {
				os.write(bs, 0, len);
			}
			os.close();
			is.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @Title: createReviewView
	 * @Description: 格式创建点评view
	 */
	private void createReviewView() {
		// 弹出输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard, then the review box is shown and focused.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);

		spaceReviewEdit = (EditText)findViewById(R.id.space_time_line_reviewEdit);
		spaceReviewView.setVisibility(View.VISIBLE);
		spaceReviewEdit.requestFocus();
	}

	private void loadBaseData() {
		HttpRequest.getInstance().spaceDetail(spaceId,handler);
	}

	private void initListView() {
		listView = (SpaceTimelineListview) findViewById(R.id.list);
		listadapter = new SpaceLogListAdapter(getContext(),handler);
		listView.setAdapter(listadapter);
	}

	private void loadListData() {
		if (listView != null) {
			// Asks for a page of 10 rows between startTime and endTime; the reply arrives as cmd
			// 51.
			HttpRequest.getInstance().spaceLogList(startTime, endTime, 10, spaceId, handler);
		}
	}
	
	@Override
	public void onHttpResponse(int cmd, String json) {
		// An empty reply is only logged, and parsing still runs below.
		if (TextUtils.isEmpty(json)) {
			System.out.println("返回json为空...cmd:" + cmd);
		}

		switch (cmd) {
		case 50: {
			SpaceDetailResponseBean responseBean = JsonUtil.objectFromJson(json, SpaceDetailResponseBean.class);
			if (responseBean != null && responseBean.getResultCode() == 0) {

				// Fills the list header from the detail reply.
				listView.setHeaderData(responseBean, imageLoader);
				
				spaceCreateTimeValue = responseBean.getSpaceCreateTime();
				if (typeId.equalsIgnoreCase("10802")) {
					spaceName = responseBean.getCate();			
				}

			} else {
				showToast("数据获取失败，请重试!");
			}
			break;
		}
		case 51: {
			hideProgressDialog();
			// The indicator is closed one second later through a new main-thread Handler. Which
			// one is closed depends on pullRefresh, read before it is reset below.
			if (pullRefresh) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						refreshableView.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 1000);
			} else {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						refreshableView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}
			SpaceLogListResponseBean responseBean = JsonUtil.objectFromJson(json, SpaceLogListResponseBean.class);
			if (responseBean == null) {
				System.out.println("SpaceLogListResponse is null..");
			}
			if (responseBean != null) {
				if (responseBean.getList() != null
						&& responseBean.getList().size() > 0) {
					// Pull refresh puts the newer rows in front of the rows already held;
					// otherwise the page goes to setData. An empty page changes nothing.
					if (pullRefresh) {
						pullRefresh = false;
						listadapter.getData().addAll(0, responseBean.getList());
					} else {
						listadapter.setData(responseBean.getList());
					}
					listadapter.notifyDataSetChanged();
				}
				// The list counts as finished when the server's amount equals the rows now held,
				// or is 0; the footerAdded field lets the footer be added only once per activity.
				if (responseBean.getAmount() == listadapter.getCount() || responseBean.getAmount() ==0) {
					if (!footerAdded) {
						View footer = LayoutInflater.from(getContext()).inflate(R.layout.space_timeline_foot_view, null);
						listView.addFooterView(footer);
						
						TextView spaceCreateTime = (TextView) footer.findViewById(R.id.space_create_time);
						spaceCreateTime.setText(spaceCreateTimeValue);
						
						footerAdded = true;
					}
					
					showToast("没有更多数据");
					listView.setTag(true);
				}
				
			} else {
				showToast("数据获取失败，请重试!");
			}
			break;
		}

		case 73: {
			SendApplySpaceResponseBean responseBean = JsonUtil.objectFromJson(json, SendApplySpaceResponseBean.class);
			if (responseBean != null && responseBean.getResultCode() == 0) {
				// The new comment is built locally from App's user name, the logo when it is
				// non-empty, and the submitted content, then appended to the row's log list, so no
				// reload is needed.
				SpaceCommentItem commentItem = new SpaceCommentItem();
				commentItem.setName(App.name);
				if (App.logo != null && ! "".equals(App.logo)) {
					commentItem.setLogo(App.logo);
				}
				commentItem.setContent(content);
				listadapter.getData().get(position).getLogList().add(commentItem);
				
				listadapter.notifyDataSetChanged();
				
				// Drops the oldest queued review position, pairing with the append in the -2
				// message.
				idList.remove(0);
				
				showToast("评论成功！");
				spaceReviewView.setVisibility(View.INVISIBLE);
			} else {
				showToast("评论失败，请重试");
			}
			break;
		}
		case 71: {
			SendApplySpaceResponseBean responseBean = JsonUtil.objectFromJson(json, SendApplySpaceResponseBean.class);
			if (responseBean != null && responseBean.getResultCode() == 0) {
				// Removes the row recorded by the last code 0 message. The index refers to the
				// list as it stood when that message arrived.
				listadapter.getData().remove(deletePosition);
				
				listadapter.notifyDataSetChanged();
				
				showToast("删除成功！");
			} else {
				showToast("数据获取失败，请重试!");
			}
			break;
		}
		default:
			break;
		}
	}
	/**
	 * Row index from the last -2 message, used when the cmd 73 reply adds the comment.
	 */
	int position;
	int deletePosition;
	
	}
