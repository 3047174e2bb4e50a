/*
 * Shows the user's profile from Intent extras (title, editable nickname, read-only mobile number
 * and a round avatar loaded over Volley) and submits edits. Tapping the avatar opens PhotoUtil's
 * options. onActivityResult sends camera or album images through a crop step and keeps the cropped
 * Bitmap in bitmap. submit compares the edited nickname with oldName and checks bitmap for null.
 * It then JPEG-encodes and Base64-encodes any new avatar and sends it with the name through
 * HttpRequest, choosing modifyParent or modifyTeacher from typeId. onHttpResponse hides the
 * progress dialog, and on a zero resultCode it broadcasts a profile-change action and finishes.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.PhotoUtil;
import com.bradaria.app.util.TitleBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的详細資料
 */
public class MyDetailActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private TextView mydetailTitleText;
	private RoundNetImageView myLogoIV;
	private EditText mydetailNickNameEt;
	private TextView mobileNumber;
	private TextView mydetailSubmit;

	private RequestQueue queue;
	private ImageLoader imageLoader;
	/**
	 * id and typeId are copied from App once, when the activity is constructed, so later changes
	 * to App's values are not seen here.
	 */
	private String id = App.id;
	private String typeId = App.typeId;
	private String oldName;
	private String oldLogo;
	private String newName;
	private boolean hasChanged = false;
	
	private PhotoUtil photoUtil;
	/**
	 * bitmap stays null until a crop result arrives; a non-null value both counts as a change and
	 * is what submit uploads.
	 */
	private Bitmap bitmap;
	private File tempFile;
	
	@Override
	public int rootViewRes() {
		return R.layout.activity_my_detail;
	}
	
	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		queue = Volley.newRequestQueue(getContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
		
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		mydetailTitleText = (TextView) findView(R.id.mydetail_titleTv);
		myLogoIV = (RoundNetImageView) findView(R.id.mydetail_myLogo);
		mydetailNickNameEt = (EditText) findView(R.id.mydetail_nameTv);
		mobileNumber = (TextView) findView(R.id.mydetail_mobile_numberTv);
		mydetailSubmit = (TextView) findView(R.id.mydetail_Submit);

		backLayout.setOnClickListener(this);
		mydetailSubmit.setOnClickListener(this);
		myLogoIV.setOnClickListener(this);
		
		Intent intent = getIntent();
		oldName = intent.getStringExtra("name");
		mydetailTitleText.setText(oldName);
		mydetailNickNameEt.setText(oldName);
		mobileNumber.setText(intent.getStringExtra("mobile"));
		myLogoIV.setDefaultImageResId(R.drawable.add_kid_white);
		myLogoIV.setErrorImageResId(R.drawable.add_kid_white);
		// The logo extra is appended to the server base URL; the default drawable is shown while
		// it loads and if loading fails.
		myLogoIV.setImageUrl(URL.getHttpUrl()
				+ intent.getStringExtra("logo"), imageLoader);
		
		photoUtil = new PhotoUtil(this);
		
		// For typeId "10802" the nickname is disabled and greyed, so a change can only come from a
		// new avatar.
		if ("10802".equals(typeId)) {
			mydetailNickNameEt.setEnabled(false);
			mydetailNickNameEt.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mydetail_Submit:
			submit();
			break;
		case R.id.mydetail_myLogo:
			showPhotoOptions();
			break;
		case R.id.back_layout:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private void submit() {
		newName = mydetailNickNameEt.getText().toString();
		// Order matters: with nothing changed the screen just closes, so the empty check only runs
		// on a real edit; e.g. clearing "Tom" gives "", which differs from "Tom" and reaches the
		// toast.
		if (!isChanged()) {
			onBackPressed();
		} else if (TextUtils.isEmpty(newName)) {
			showToast("昵称不能为空");
		} else {
			String logo = null;
			// With no new avatar, logo stays null and only the name is sent; if the stream step
			// throws, logo also stays null and the request still goes out.
			if (bitmap != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				try {
					stream.flush();
					stream.close();
					logo = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			showProgressDialog("正在修改个人信息，请稍候...");
			// Only typeId "10801" takes modifyParent; any other value, including null, takes
			// modifyTeacher.
			if ("10801".equals(typeId)) {
				HttpRequest.getInstance().modifyParent(id, logo, newName, getHandler());
			} else {
				HttpRequest.getInstance().modifyTeacher(id, logo, newName, getHandler());
			}
		}
	}
	
	private void showPhotoOptions() {
		photoUtil.showPhotoOptions();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2: 相册, 1: 相机, 3: 裁剪
		if (requestCode == 2) {
			if (data != null) {
				Uri uri = data.getData();
				photoUtil.crop(uri, this);
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			if (photoUtil.hasSdcard()) {
				// The camera branch reads no image from data; it rebuilds the path temp_photo.jpg
				// in the external storage root and crops that file.
				tempFile = new File(Environment.getExternalStorageDirectory(),
						"temp_photo.jpg");
				photoUtil.crop(Uri.fromFile(tempFile), this);
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 3) {
			if (data != null) {
				try {
					// The crop result carries the image as the Parcelable "data" extra; only the
					// displayed copy is made round, while the square bitmap is kept for upload.
					bitmap = data.getParcelableExtra("data");
					myLogoIV.setImageBitmap(photoUtil.toRoundBitmap(bitmap));
					tempFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs for every request and result code, including cancels, so the options panel is
		// hidden after any return.
		photoUtil.setOptionsGone();
	}
	
	@Override
	public void onHttpResponse(int cmd, String json) {
		// The dialog is hidden before parsing, so it closes even when the JSON is malformed and
		// the exception is only printed.
		hideProgressDialog();
		try {
			JSONObject jsonObject = new JSONObject(json);
			int resultCode = jsonObject.getInt("resultCode");
			// For cmd 55 or 56, resultCode 0 broadcasts a change action and closes the screen; any
			// other code keeps it open with a failure toast.
			switch (cmd) {
			case 55:
				if (resultCode == 0) {
					notifyMyProfileChange();
					showToast("修改个人信息成功");
					finish();
				} else {
					showToast("修改个人信息失败");
				}
				break;
			case 56:
				if (resultCode == 0) {
					notifyTeacherProfileChange();
					showToast("修改老师信息成功");
					finish();
				} else {
					showToast("修改老师信息失败");
				}
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通知我（家长或老师）的个人资料发生了新的变化
	 */
	private void notifyMyProfileChange() {
		Intent intent = new Intent("com.bradaria.app.MY_PROFILE_CHANGE");
		sendBroadcast(intent);
	}
	
	/**
	 * 通知老师的个人资料发生了新的变化
	 */
	private void notifyTeacherProfileChange() {
		Intent intent = new Intent("com.bradaria.app.TEACHER_PROFILE_CHANGE");
		sendBroadcast(intent);
	}
	
	/**
	 * 判断用户是否更改了昵称或头像
	 * 
	 * @return 如果昵称改了 或者 更改了头像，返回true；反之，返回false
	 */
	private boolean isChanged() {
		// True when the nickname text differs from oldName or a cropped avatar is waiting; e.g.
		// "Tom" edited to "Tom " counts as a change.
		return !oldName.equals(newName) || bitmap != null;
	}
	
}
