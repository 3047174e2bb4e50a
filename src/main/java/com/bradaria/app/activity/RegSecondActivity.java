/*
 * Second registration step: the user enters the verification code sent to the mobile number from
 * step one, along with a password. A valid pair is sent for checking, and a command 3 reply with
 * code 0 opens step three with the mobile number and password. A 60-second countdown starts in
 * onCreate and again on each resend, and blocks resends while resentTime is above 0. resentTime is
 * shared between the timer thread, which reads it, and runnables posted to the handler, which
 * update the button and decrement it.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.bradaria.app.net.response.RegSecondResponseBean;
import com.bradaria.app.util.ActivityStack;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

public class RegSecondActivity extends BaseActivity implements View.OnClickListener {
	private Button regNextBtn;
	private RelativeLayout backLayout;
	private Button resentBtn;
	private String mobile;
	private EditText checkCodeEt;
	private EditText passWordEt;
	/**
	 * Four to ten ASCII letters or digits. For example, "abc" fails and "abc123" passes.
	 */
	private String passwordCheck = "^[0-9a-zA-Z]{4,10}$";
	private int resentTime;
	private LinearLayout screenLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		regNextBtn = (Button) findView(R.id.to_reg_thirdBtn);
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		resentBtn = (Button) findView(R.id.resendBtn);
		screenLayout=(LinearLayout)findView(R.id.reg_second_linearlayout);

		regNextBtn.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		resentBtn.setOnClickListener(this);
		screenLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				screenLayout.requestFocus();
				return false;
			}
		});

		checkCodeEt = (EditText) findView(R.id.checkCodeEt);
		passWordEt = (EditText) findView(R.id.passwordEt);
		setEditTextHint(checkCodeEt, "请输入验证码");
		setEditTextHint(passWordEt, "4~10密码，限字母和数字");

		// getExtras is dereferenced directly, so this screen expects to be started with a "mobile"
		// extra.
		mobile = getIntent().getExtras().getString("mobile");

		showTimer();
		ActivityStack.getInstance().push(this);
	}

	@Override
	public int rootViewRes() {
		return R.layout.activity_reg_second;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v == regNextBtn) {
			checkMobileCode();
		} else if(v==backLayout){
			onBackPressed();
			ActivityStack.getInstance().remove(this);
		}
		// Checked separately from the branch above. A resend is allowed only once the countdown
		// has reached 0 or below, and it re-requests a code for the same mobile number and then
		// restarts the countdown.
		if (v == resentBtn && resentTime <= 0) {
			getCheckCode();
			showTimer();
		} else if (v == resentBtn && resentTime > 0) {
			showToast("请不要频繁获取验证码！");
		}

	}

	private void checkMobileCode() {
		String checkCode = checkCodeEt.getText().toString();
		String password = passWordEt.getText().toString();

		if (TextUtils.isEmpty(checkCode) || TextUtils.isEmpty(password)) {
			showToast("验证码或者密码不能为空");
		} else if (!password.matches(passwordCheck)) {
			showToast("请输入正确的密码格式");
		} else {
			showProgressDialog("正在验证手机号,请稍候...");
			HttpRequest.getInstance().checkMobilCode(checkCode, mobile,
					password, getHandler());
		}

	}

	private void getCheckCode() {
		HttpRequest.getInstance().register(mobile, getHandler());
	}

	private void showTimer() {
		final Handler handler = getHandler();
		// Reset before the timer starts, so the first tick shows 60.
		resentTime = 60;
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// The text shows the value and then decrements it. Ticks at 0 s, 1 s, and so on
				// show 60, 59, down to 0, after which resentTime is -1.
				resentBtn.setText("重新发送(" + resentTime-- + "s)");
			}
		};
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// A Timer runs on its own thread, so the button text is changed through the
				// handler rather than directly.
				handler.post(runnable);// 每次需执行的代码放handler中
				// This check runs on the timer thread while the decrements run in the posted
				// runnables on the handler's thread, so it may first see the count below 0.
				if (resentTime <= 0) {
					timer.cancel();
				}
			}
		}; 
		// The first run is immediate (0 delay), then it repeats every 1000 ms until the timer is
		// cancelled.
		timer.schedule(task, 0, 1000);// 任务 每次延迟多久开始 反复间隔多久
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		hideProgressDialog();
		// Parsed before the switch for any command. Case 3 guards against a null result before
		// reading the code.
		RegSecondResponseBean bean = JsonUtil.objectFromJson(json,
				RegSecondResponseBean.class);
		switch (cmd) {
		case 3:
			if (bean != null && bean.getResultCode() == 0) {
				Intent intent = new Intent(this, RegThirdActivity.class);
				intent.putExtra("mobile", mobile);
				intent.putExtra("password", passWordEt.getText().toString());
				startActivity(intent);
			} else {
				showToast("手机号验证失败！");
			}
			break;

		default:
			break;
		}
	}
}
