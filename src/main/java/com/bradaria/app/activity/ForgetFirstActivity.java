/*
 * Takes a mobile number, checks it locally and sends it to the server, which answers as cmd 0. A
 * success reply opens ForgetSecondActivity with the number under "mobile". The number is read from
 * the field again at that moment. Touching the background moves focus to the layout and off the
 * field.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.ForgetFirstResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

/**
 * First step of a password reset: checks the mobile number as registration does and has a code
 * sent to it.
 */
public class ForgetFirstActivity extends BaseActivity implements View.OnClickListener {
	private EditText mobileNumberEt;
	private Button nextBtn;
	private RelativeLayout backLayout;
	/**
	 * Eleven digits starting with 1: a "1", two more digits, then eight. A ten-digit number, or
	 * one starting with 2, is rejected before any request is sent.
	 */
	private String mobileCheck = "^(1[0-9][0-9])\\d{8}$";
	private LinearLayout screenLayout;

	@Override
	public int rootViewRes() {
		return R.layout.activity_forget_first;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nextBtn = (Button) findView(R.id.to_forget_secondBtn);
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		mobileNumberEt = (EditText) findView(R.id.mobileNumberEt_forget_first);
		screenLayout = (LinearLayout) findView(R.id.forget_first_linearlayout);
		nextBtn.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		screenLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false so the touch is not consumed; the focus move only pulls it away
				// from the text field.
				screenLayout.requestFocus();
				return false;
			}
		});
		setEditTextHint(mobileNumberEt, "请输入手机号码");
	}

	@Override
	public void onClick(View v) {
		if (v == nextBtn) {
			// The checks run in order, emptiness before format, so an empty field shows only the
			// empty-number toast.
			String mobileNumber = mobileNumberEt.getText().toString();
			if (TextUtils.isEmpty(mobileNumber)) {
				showToast("手机号码不能为空！");
			} else if (!mobileNumber.matches(mobileCheck)) {
				showToast("请输入正确格式的手机号码！");
			} else {
				showProgressDialog("正在发送手机号，请稍候...");
				HttpRequest.getInstance().send(mobileNumber, getHandler());
			}
		}
		if (v == backLayout) {
			onBackPressed();
		}
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		// Closes the dialog for every reply, whatever its cmd.
		hideProgressDialog();
		if (cmd == 0) {
			ForgetFirstResponseBean bean = JsonUtil.objectFromJson(json, ForgetFirstResponseBean.class);
			// Code 0 continues to the next step, 1 means the number has no account, and any other
			// code is a generic send failure.
			int statusCode = bean.getResultCode();
			if (statusCode == 0) {
				Intent intent = new Intent(this, ForgetSecondActivity.class);
				// Read from the field rather than kept from the click, so an edit made after
				// sending changes the number passed on.
				intent.putExtra("mobile", mobileNumberEt.getText().toString());
				startActivity(intent);
			} else if (statusCode == 1) {
				showToast("该手机号未注册");
			} else {
				showToast("发送手机号失败");
			}
		}
	}
}
