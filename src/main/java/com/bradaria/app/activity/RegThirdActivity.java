/*
 * Final registration step: it collects a required name, a sex code and an optional photo. A camera
 * or album photo is cropped, shown as a round image, and kept as a bitmap. On submit, the bitmap
 * is JPEG-encoded to Base64 and sent with the name, sex code, and the mobile number and password
 * carried from step two. A command 9 reply with code 0 stores the login data, moves to the space
 * fragment, and finishes every activity on ActivityStack, including the registration screens
 * pushed by each step.
 */
package com.bradaria.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.RegThirdResponseBean;
import com.bradaria.app.util.ActivityStack;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LoginUtil;
import com.bradaria.app.util.PhotoUtil;
import com.bradaria.app.util.TitleBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

@SuppressLint("ShowToast")
public class RegThirdActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout backLayout;
	private ImageView myLogoIV;
	private EditText nameEt;
	private String mobile;
	private String password;
	private String name;
	private TextView submitText;
	private RadioGroup sexRadioGroup;
	/**
	 * Starts with the same value that checking the sexMan_reg_third button gives, so an untouched
	 * group sends "11801".
	 */
	private String sex = "11801";

	private PhotoUtil photoUtil;
	private Bitmap bitmap;
	private File tempFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nameEt = (EditText) findView(R.id.reg_third_nameEt);
		sexRadioGroup = (RadioGroup) findView(R.id.sex_group_reg_third);
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		myLogoIV = (ImageView) findView(R.id.take_photo_btn);
		submitText = (TextView) findView(R.id.reg_third_submit);
		

		backLayout.setOnClickListener(this);
		myLogoIV.setOnClickListener(this);
		submitText.setOnClickListener(this);
		nameEt.setOnClickListener(this);
		setEditTextHint(nameEt, "必填");
		
		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		password = intent.getStringExtra("password");
		sexRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any checked id other than sexMan_reg_third maps to "11802".
						sex = checkedId == R.id.sexMan_reg_third ? "11801" : "11802";
					}
				});
		photoUtil = new PhotoUtil(this);
		ActivityStack.getInstance().push(this);
		
	}

	@Override
	public int rootViewRes() {
		return R.layout.activity_reg_third;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	private void showPhotoOptions() {
		photoUtil.showPhotoOptions();

	}

	@Override
	public void onClick(View v) {
		if (v == myLogoIV) {
			showPhotoOptions();
		}
		if (v == submitText) {
			registerInfo();
		} 
		if (v==backLayout) {
			onBackPressed();
			ActivityStack.getInstance().remove(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果是直接从相册获取
		if (requestCode == 2) {
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				photoUtil.crop(uri, this);
			}
		} else if (requestCode == 1) {
			// 拍照返回
			if (photoUtil.hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						"temp_photo.jpg");
				photoUtil.crop(Uri.fromFile(tempFile), this);
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 3) {
			// 从剪切图片返回的数据
			if (data != null) {
				try {
					bitmap = data.getParcelableExtra("data");
					myLogoIV.setImageBitmap(photoUtil.toRoundBitmap(bitmap));// 将图片剪切成圆形
					tempFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs after every result, including cancelled ones, so the photo options panel always
		// closes.
		photoUtil.setOptionsGone();
	}

	private void registerInfo() {
		name = nameEt.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showToast("姓名为必填项，谢谢!");
		} else {
			// Stays null when no photo was chosen, and the request is then sent without a logo.
			String logo = null;
			try {
				if (bitmap != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// JPEG at quality 100. Base64.DEFAULT wraps the encoded text with line breaks.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					baos.flush();
					baos.close();
					byte[] byteArray = baos.toByteArray();
					logo = new String(Base64.encode(byteArray, Base64.DEFAULT));
					showProgressDialog("正在注册，请稍候...");
				}
				HttpRequest.getInstance().registerInfo(logo, name, sex, mobile,
						password, getHandler());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		RegThirdResponseBean bean = JsonUtil.objectFromJson(json, RegThirdResponseBean.class);
		switch (cmd) {
		case 9:
			hideProgressDialog();
			// 0 means success. Any other code only shows a failure toast and leaves the user on
			// this screen.
			int statusCode=bean.getResultCode();
			if (statusCode==0) {
				// Login data is set in memory and also saved together with the current base URL
				// before the screen moves to the space fragment.
				LoginUtil.setLoginInfo(bean.getId(),bean.getTypeId(), bean.getName(), bean.getLogo());
				LoginUtil.saveAccout(this, bean.getId(), bean.getTypeId(), bean.getName(), bean.getLogo(), URL.getHttpUrl());
				LoginUtil.moveToSpaceFragment(this);
				// Closes this screen and the earlier registration steps that pushed themselves
				// onto the stack.
				ActivityStack.getInstance().finishAllAcitviy();
			}else{
				showToast("注册失败!");
			}
			break;
	
	     default:
		   break;	 
		}
	}

}
