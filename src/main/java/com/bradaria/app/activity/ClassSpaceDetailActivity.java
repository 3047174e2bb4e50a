/*
 * Shows one class space: a header with its name, date, pupil count and up to four pupil avatars
 * taken from the launching Intent, and a list filled from a detail request whose response is
 * parsed in onHttpResponse. List rows talk back through the field handler; each message records
 * whether the next entry targets the whole class or one pupil (with its kidName and spaceId), then
 * opens the capture menu. The menu leads to camera, gallery, video, text or voice capture; camera,
 * gallery and video return through onActivityResult, and voice is recorded in a popup with a
 * 60-second countdown. Each capture path that succeeds starts RecordGrowActivity with the shared
 * fields spaceId, kidName, spaceName, classId and isRecordToClass as extras. A second popup from
 * the more button renames the class through TeacherChangeClassActivity or deletes it after a
 * confirmation dialog.
 */
package com.bradaria.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.ClassSpaceDetailAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.ClassSpaceDetailResponseBean;
import com.bradaria.app.net.response.ClassSpaceItemClassLogo;
import com.bradaria.app.net.response.SendApplySpaceResponseBean;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.ui.SelectPicPopupWindow;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.BitmapUtils;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ClassSpaceDetailActivity extends BaseActivity implements
		OnClickListener {
	private ClassSpaceDetailAdapter classSpaceDetailAdapter;
	private View title_bar;
	private View recordView;
	private Button moreBtn;
	private PopupWindow popupWindow, recordWindow;
	private View mPopupWindowView;
	private LinearLayout change_class, delete_class;
	private TextView recordBtn;
	private ImageView popupwindow_cancle, confirm;
	/**
	 * Read once from App.id when the activity is constructed and sent as teacherId to
	 * TeacherChangeClassActivity.
	 */
	private String id = App.id;
	private RelativeLayout backLayout;
	private TextView className, classDate, kidCountText, show_time;
	/**
	 * Header values copied from the launching Intent in onCreate; spaceName and classId are also
	 * forwarded to every RecordGrowActivity launch, and spaceName appears in the delete toasts.
	 */
	private String classId, spaceName, classTime, kidCount;
	private ListView classSpaceListView;
	/**
	 * Avatar entries from the Intent; only the first four fill kidA to kidD and the rest are
	 * ignored, while null or empty leaves every slot on its default drawable.
	 */
	private ArrayList<ClassSpaceItemClassLogo> classLogo;
	private LinearLayout classSpaceLogo;
	private RoundNetImageView kidA, kidB, kidC, kidD;
	private ImageLoader imageLoader;
	private RequestQueue queue;
	/**
	 * Non-null only while a voice recording runs; the cancel branch checks it, and both cancel and
	 * confirm stop, release and clear it.
	 */
	private MediaRecorder mRecord;
	private Timer timer;
	/**
	 * Passed to ClassSpaceDetailAdapter so list rows can pick the capture target; it is separate
	 * from the handler returned by getHandler(), which HttpRequest and the countdown timer use.
	 */
	private Handler handler;
	private SelectPicPopupWindow menuWindow; // 自定义的选择弹出框
	private File tempFile, videoFile, voiceFile;
	private Bitmap bitmap;

	/**
	 * Fixed names under external storage: the capture apps write here and onActivityResult
	 * rebuilds the same path to read the result, so each capture overwrites the previous one.
	 * VOICE_FILE_NAME carries a leading slash because it is appended to an absolute path string
	 * instead of being joined through File.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private static final String VIDEO_FILE_NAME = "temp_video.mp4";
	private static final String VOICE_FILE_NAME = "/temp_voice.amr";
	/**
	 * Request codes for startActivityForResult must differ so onActivityResult can tell which
	 * request returned; PHOTO_REQUEST_CAMERA is 1 and is declared next to camera().
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2; // 从相册中选择

	private static final int PHOTO_REQUEST_CUT = 3;

	private static final int ACTION_TAKE_VIDEO = 4;

	private static final int CHANGE_CLASS = 5;
	/**
	 * Capture target shared by all RecordGrowActivity launches: set by a row message in the
	 * handler, then read when the chosen capture finishes.
	 */
	private String kidName;
	private boolean isRecordToClass;
	private String voiceFilePath;
	/**
	 * 为弹出窗口实现监听类
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		// Closes the menu first, then dispatches on the tapped item; text entry opens
		// RecordGrowActivity at once with flag 5, photo, gallery and video wait for
		// onActivityResult, and voice opens the record popup.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			// 拍摄图片
			case R.id.add_note_take_photo_layout:
				camera();
				break;
			// 从相册中选取
			case R.id.add_note_choose_photo_layout:
				gallery();
				break;

			case R.id.add_note_text_layout:
				Intent record = new Intent(getContext(),
						RecordGrowActivity.class);
				record.putExtra("flag", "5");
				record.putExtra("spaceId", spaceId);
				record.putExtra("kidName", kidName);
				record.putExtra("spaceName", spaceName);
				record.putExtra("classId", classId);
				record.putExtra("toClass", isRecordToClass);
				startActivity(record);
				break;

			case R.id.add_note_video_layout:
				video();
				break;

			case R.id.add_note_record_layout:
				menuWindow.dismiss();
				initRecordWindow();
				showRecordWindow();
				break;

			default:
				break;
			}

		}

	};

	private String spaceId;

	/**
	 * Seconds left in the voice countdown, set to 60 by showTimer and lowered once per displayed
	 * tick; the confirm branch turns it into elapsed seconds.
	 */
	int recordTime; // 录制时间

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The handler is built before initData because the detail response creates the adapter
		// with it.
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		classId = intent.getStringExtra("classId");
		spaceName = intent.getStringExtra("spaceName");
		classLogo = (ArrayList<ClassSpaceItemClassLogo>) getIntent()
				.getSerializableExtra("classLogo");
		classTime = intent.getStringExtra("classTime");
		kidCount = intent.getStringExtra("kidCount");
		queue = Volley.newRequestQueue(getContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
		// Message 1 targets the whole class and leaves kidName and spaceId as they were; message 2
		// targets one pupil and takes both from the message data. Any message, other what values
		// included, then opens the capture menu.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					isRecordToClass = true;
					break;
				case 2:
					isRecordToClass = false;
					kidName = msg.getData().getString("kidName");
					spaceId = (String) msg.getData().get("spaceId");
					break;

				default:
					break;
				}

				selectPicPopWindow();
			}

		};
		initData();
		initView();
	}

	/**
	 * Builds a new menu on each call and shows it below the title bar; menuWindow is replaced, so
	 * itemsOnClick dismisses the latest one.
	 */
	public void selectPicPopWindow() {

		menuWindow = new SelectPicPopupWindow(getContext(), itemsOnClick);
		menuWindow.setWidth(LayoutParams.MATCH_PARENT);
		menuWindow.setHeight(LayoutParams.WRAP_CONTENT);
		menuWindow.showAsDropDown(title_bar);
	}

	/**
	 * Writes to VIDEO_FILE_NAME at the root of external storage without checking the card; the
	 * same path is rebuilt under ACTION_TAKE_VIDEO in onActivityResult.
	 */
	private void video() {

		// 激活系统的摄像机应用程序
		Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

		takeVideoIntent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						VIDEO_FILE_NAME)));
		takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);// 低质量
		// 最大时间：12秒
		takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 12);
		startActivityForResult(takeVideoIntent, ACTION_TAKE_VIDEO);
	}

	/*
	 * 从相册中取图片
	 */
	public void gallery() {
		// Only a content Uri comes back; onActivityResult resolves it to a file path through the
		// DATA column.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/* 从相机取图片 */
	// 请求Code
	private static final int PHOTO_REQUEST_CAMERA = 1;

	/**
	 * Without a mounted card no EXTRA_OUTPUT is set, and the result branch checks hasSdcard again
	 * and shows a toast instead of reading the file.
	 */
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (hasSdcard()) {
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}

		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	/*
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branches are separate ifs keyed on requestCode; only one matches a call because the
		// request codes differ.
		super.onActivityResult(requestCode, resultCode, data);
		// Checks for returned data rather than resultCode; a missing cursor row or a null path
		// ends the branch without opening RecordGrowActivity.
		if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
			// 得到图片的全路径
			Uri uri = data.getData();

			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContext().getContentResolver().query(uri,
					filePathColumn, null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return;
			}

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			if (picturePath == null) {
				return;
			}
			Intent i = new Intent(getContext(), RecordGrowActivity.class);
			i.putExtra("tempFile", picturePath);
			i.putExtra("spaceId", spaceId);
			i.putExtra("kidName", kidName);
			i.putExtra("spaceName", spaceName);
			i.putExtra("classId", classId);
			i.putExtra("toClass", isRecordToClass);
			startActivity(i);
		}

		if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				Intent i = new Intent(getContext(), RecordGrowActivity.class);

				// The EXIF rotation of the saved photo is passed on as a String extra named
				// degree, not as an int.
				int degree = BitmapUtils.getExifOrientation(tempFile.getPath());
				System.out.println("图片的角度为wwwwwwwwwwww" + degree);
				i.putExtra("degree", String.valueOf(degree));
				i.putExtra("tempFile", tempFile.getPath());
				i.putExtra("spaceId", spaceId);
				i.putExtra("kidName", kidName);
				i.putExtra("spaceName", spaceName);
				i.putExtra("classId", classId);
				i.putExtra("toClass", isRecordToClass);
				startActivity(i);
			} else {
				showToast("未找到存储卡，无法存储照片！");
			}

		}
		if (requestCode == ACTION_TAKE_VIDEO && resultCode == RESULT_OK) {
			if (hasSdcard()) {
				videoFile = new File(Environment.getExternalStorageDirectory(),
						VIDEO_FILE_NAME);
				Intent intentVedio = new Intent(getContext(),
						RecordGrowActivity.class);
				intentVedio.putExtra("videoFile", videoFile.getPath());
				intentVedio.putExtra("spaceId", spaceId);
				intentVedio.putExtra("kidName", kidName);
				intentVedio.putExtra("spaceName", spaceName);
				intentVedio.putExtra("classId", classId);
				intentVedio.putExtra("toClass", isRecordToClass);
				startActivity(intentVedio);
			} else {
				showToast("未找到存储卡，无法存储照片！");
			}

		}

		// Updates the header with the name TeacherChangeClassActivity returns under the name
		// extra.
		if (requestCode == CHANGE_CLASS && resultCode == RESULT_OK) {
			className.setText(data.getStringExtra("name"));
		}

	}

	@Override
	public int rootViewRes() {
		return R.layout.view_class_space;
	}

	@Override
	public TitleBar initTitlebar() {
		// No base TitleBar; the layout's own title_bar view is found in initView and anchors both
		// the capture menu and the record window.
		return null;
	}

	private void initView() {
		title_bar = findViewById(R.id.title_bar);
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		backLayout.setOnClickListener(this);
		classSpaceLogo = (LinearLayout) findView(R.id.space_list_teacher_classLogo);
		kidA = (RoundNetImageView) findView(R.id.space_list_teacher_class_kidA_Img);
		kidB = (RoundNetImageView) findView(R.id.space_list_teacher_class_kidB_Img);
		kidC = (RoundNetImageView) findView(R.id.space_list_teacher_class_kidC_Img);
		kidD = (RoundNetImageView) findView(R.id.space_list_teacher_class_kidD_Img);
		// Default and error images are set before any URL so empty or failed slots show
		// add_kid_white.
		kidA.setDefaultImageResId(R.drawable.add_kid_white);
		kidA.setErrorImageResId(R.drawable.add_kid_white);
		kidB.setDefaultImageResId(R.drawable.add_kid_white);
		kidB.setErrorImageResId(R.drawable.add_kid_white);
		kidC.setDefaultImageResId(R.drawable.add_kid_white);
		kidC.setErrorImageResId(R.drawable.add_kid_white);
		kidD.setDefaultImageResId(R.drawable.add_kid_white);
		kidD.setErrorImageResId(R.drawable.add_kid_white);
		// Slots map by index, entry 0 to kidA through entry 3 to kidD, each logo being a path
		// joined to URL.getHttpUrl(); with two entries, kidC and kidD keep add_kid_white.
		if (classLogo != null && classLogo.size() > 0) {
			for (int i = 0; i < classLogo.size(); i++) {
				ClassSpaceItemClassLogo classSpaceItemClassLogo = classLogo
						.get(i);
				System.out.println("++++++++++++++++++++++"
						+ classSpaceItemClassLogo.getLogo());
				if (i == 0) {
					kidA.setImageUrl(URL.getHttpUrl()
							+ classSpaceItemClassLogo.getLogo(), imageLoader);
				}
				if (i == 1) {
					kidB.setImageUrl(URL.getHttpUrl()
							+ classSpaceItemClassLogo.getLogo(), imageLoader);
				}
				if (i == 2) {
					kidC.setImageUrl(URL.getHttpUrl()
							+ classSpaceItemClassLogo.getLogo(), imageLoader);
				}
				if (i == 3) {
					kidD.setImageUrl(URL.getHttpUrl()
							+ classSpaceItemClassLogo.getLogo(), imageLoader);
				}

			}
		}
		className = (TextView) findView(R.id.space_list_teacher_classNameText);
		classDate = (TextView) findView(R.id.space_list_teacher_classDateText);
		kidCountText = (TextView) findView(R.id.space_list_teacher_classSumText);
		classSpaceListView = (ListView) findView(R.id.classSpaceListView);
		className.setText(spaceName);
		classDate.setText(classTime);
		kidCountText.setText("学员：" + kidCount + "人");
		moreBtn = (Button) findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);
	}

	private void initData() {
		// The list is filled only when the matching response reaches onHttpResponse.
		HttpRequest.getInstance().classSpaceDetail(classId, getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		ClassSpaceDetailResponseBean spaceDetailResponseBean;
		switch (cmd) {
		// 展示教室详细记录
		case 30:
			spaceDetailResponseBean = JsonUtil.objectFromJson(json,
					ClassSpaceDetailResponseBean.class);
			if (spaceDetailResponseBean != null && spaceDetailResponseBean.getResultCode() == 0) {
				classSpaceDetailAdapter = new ClassSpaceDetailAdapter(
						getContext(), handler);
				classSpaceDetailAdapter.setBeans(spaceDetailResponseBean
						.getList());
				classSpaceListView.setAdapter(classSpaceDetailAdapter);
				classSpaceListView.setDivider(null);
			}

			break;
		// 删除班级
		case 41:
			SendApplySpaceResponseBean responseBean = JsonUtil
					.objectFromJson(json, SendApplySpaceResponseBean.class);
			if (responseBean != null && responseBean.getResultCode() == 0) {
				showToast("删除" + spaceName + "成功！");
				Intent intent = new Intent("com.bradaria.app.CLASS_CHANGE");
				sendBroadcast(intent);
			} else {
				showToast("删除" + spaceName + "失败！");
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View view) {
		// Every if is tested on each tap; views are matched by identity, and the popup fields stay
		// null until their popup is first built.
		if (view == backLayout) {
			onBackPressed();
		}
		if (view == moreBtn) {
			initPopupWindow();
			showPopupWindow();
		}
		// Opens the rename screen for a result under CHANGE_CLASS, passing classId, the current
		// name and the teacher id.
		if (view == change_class) {
			Intent intent = new Intent(getContext(),
					TeacherChangeClassActivity.class);
			intent.putExtra("classId", classId);
			intent.putExtra("name", spaceName);
			intent.putExtra("teacherId", id);
			startActivityForResult(intent, CHANGE_CLASS);
			popupWindow.dismiss();
		}

		if (view == delete_class) {
			popupWindow.dismiss();
			// The popup closes before the dialog opens; confirming sends DeleteClass and leaves
			// the screen at once, without waiting for the response handled under case 41.
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要删除班级吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									HttpRequest.getInstance().DeleteClass(
											classId, getHandler());
									onBackPressed();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
		// The timer is stopped before the recorder; both are set in the recordBtn branch. This
		// branch is also reached from the record window's dismiss listener, where mRecord may
		// already be null.
		if (view == popupwindow_cancle) {
			if (mRecord != null) {

				timer.cancel();
				mRecord.stop();
				mRecord.release();
				mRecord = null;
			}

			recordWindow.dismiss();
		}

		// Swaps the record button for confirm, then records AMR narrowband audio from the
		// microphone to voiceFilePath, overwriting any earlier recording.
		if (view == recordBtn) {
			show_time.setText("");
			confirm.setVisibility(View.VISIBLE);
			recordBtn.setVisibility(View.GONE);

			mRecord = new MediaRecorder();
			mRecord.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecord.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecord.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecord.setOutputFile(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + VOICE_FILE_NAME);
			voiceFilePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + VOICE_FILE_NAME;
			// An IOException from prepare releases the recorder and closes the window, whose
			// dismiss listener then finds mRecord null; an IllegalStateException is only logged
			// and start still runs.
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
			showTimer();

		}

		// mRecord is cleared before dismiss, so the dismiss listener's cancel path does not stop
		// the recorder a second time.
		if (view == confirm) {
			timer.cancel();
			mRecord.stop();
			mRecord.release();
			mRecord = null;
			recordWindow.dismiss();

			// Elapsed seconds from the countdown: each tick shows recordTime and then lowers it,
			// so after ticks showing 60, 59 and 58 recordTime is 57 and strTime is 3.
			String strTime = String.valueOf(60 - recordTime);
			Intent record = new Intent(getContext(), RecordGrowActivity.class);
			record.putExtra("strTime", strTime);
			record.putExtra("spaceId", spaceId);
			record.putExtra("kidName", kidName);
			record.putExtra("spaceName", spaceName);
			record.putExtra("classId", classId);
			record.putExtra("toClass", isRecordToClass);
			record.putExtra("voiceFilePath", voiceFilePath);
			record.putExtra("flag", "4");
			startActivity(record);
		}
	}

	private void showTimer() {
		// This local handler shadows the field, so ticks go to getHandler() and not to the
		// adapter's handler, which would open the capture menu.
		final Handler handler = getHandler();
		recordTime = 60;
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Shows the value first and decrements after, so the first tick shows 60s.
				show_time.setText((recordTime--) + "s");
			}
		};

		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread: the text update is posted to the handler, and the
				// timer cancels itself once recordTime reaches 0, ticking once per second from the
				// start.
				handler.post(runnable);
				if (recordTime <= 0) {
					timer.cancel();
				}
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	private void initRecordWindow() {
		initRecordWindowView();
		recordWindow = new PopupWindow(recordView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		recordWindow.setFocusable(true);
		recordWindow.setOutsideTouchable(true);
		// A background drawable lets outside touches and the back key dismiss the window on older
		// platform versions.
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

	private void initRecordWindowView() {
		recordView = LayoutInflater.from(getContext()).inflate(
				R.layout.record_popupwindow, null);
		recordBtn = (TextView) recordView.findViewById(R.id.record);
		popupwindow_cancle = (ImageView) recordView.findViewById(R.id.cancle);
		confirm = (ImageView) recordView.findViewById(R.id.confirm);
		show_time = (TextView) recordView.findViewById(R.id.show_time);
		recordBtn.setOnClickListener(this);
		popupwindow_cancle.setOnClickListener(this);
		confirm.setOnClickListener(this);

	}

	private void showRecordWindow() {

		// The capture menu rebuilds recordWindow just before this call, so from there the show
		// branch is taken.
		if (recordWindow.isShowing()) {
			recordWindow.dismiss();
		} else {
			recordWindow.showAsDropDown(title_bar);
		}
	}

	private void showPopupWindow() {
		// moreBtn rebuilds popupWindow just before this call, so from there it is shown anchored
		// below moreBtn.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(moreBtn);
		}
	}

	private void initPopupWindow() {
		initPopupWindowView();
		popupWindow = new PopupWindow(mPopupWindowView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Inflates a fresh menu view on every moreBtn tap and reassigns change_class and delete_class,
	 * so onClick compares against the current popup's items.
	 */
	private void initPopupWindowView() {
		mPopupWindowView = LayoutInflater.from(getContext()).inflate(
				R.layout.class_space_detail_popupwindow, null);
		change_class = (LinearLayout) mPopupWindowView
				.findViewById(R.id.change_class);
		delete_class = (LinearLayout) mPopupWindowView
				.findViewById(R.id.delete_class);
		delete_class.setOnClickListener(this);
		change_class.setOnClickListener(this);
	}
}
