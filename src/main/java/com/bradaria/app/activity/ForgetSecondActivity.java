/*
 * Collects the code sent to "mobile" and a new password and submits both; the reply comes back as
 * cmd 40. A 60-second countdown starts as soon as the screen opens, because the previous step has
 * just sent a code. It starts again after each allowed resend. On success the login screen is
 * brought forward with the screens above it cleared, and this screen finishes.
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
import com.bradaria.app.net.response.ForgetFirstResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Second step of a password reset: the code and the new password, checked as in registration,
 * with the same 60-second resend limit; on success it goes back to the login screen.
 */
public class ForgetSecondActivity extends BaseActivity implements View.OnClickListener {
	private Button nextBtn;
	private RelativeLayout backLayout;
	private Button resentBtn;
	private String mobile;
	private EditText checkCodeEt;
	private EditText passWordEt;
	/**
	 * Four to ten ASCII letters or digits: "abc1" passes, "abc" is too short, and "ab_12" has a
	 * character outside the set.
	 */
	private String passwordCheck = "^[0-9a-zA-Z]{4,10}$";
	/**
	 * Seconds left before a resend is allowed; showTimer sets it to 60, and each tick on the UI
	 * thread lowers it by one.
	 */
	private int resentTime;
	private LinearLayout screenLayout;

	@Override
	public int rootViewRes() {
		return R.layout.activity_forget_second;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nextBtn = (Button) findView(R.id.forget_second_nextBtn);
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		resentBtn = (Button) findView(R.id.forget_second_resendBtn);
		screenLayout = (LinearLayout) findView(R.id.forget_second_linearlayout);
		checkCodeEt = (EditText) findView(R.id.forget_second_checkCodeEt);
		passWordEt = (EditText) findView(R.id.forget_second_passwordEt);
		nextBtn.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		resentBtn.setOnClickListener(this);
		screenLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				screenLayout.requestFocus();
				return false;
			}
		});
		setEditTextHint(checkCodeEt, "请输入验证码");
		setEditTextHint(passWordEt, "4~10密码，限字母和数字");
		// Used both by the reset request and by every resend.
		mobile = getIntent().getStringExtra("mobile");
		showTimer();
	}

	@Override
	public void onClick(View v) {
		if (v == nextBtn) {
			String checkCode = checkCodeEt.getText().toString();
			String password = passWordEt.getText().toString();
			// Both fields must be filled; only the password format is checked locally, and the
			// code is judged by the server.
			if (TextUtils.isEmpty(checkCode) || TextUtils.isEmpty(password)) {
				showToast("验证码或者密码不能为空");
			} else if (!password.matches(passwordCheck)) {
				showToast("请输入正确的密码格式");
			} else {
				showProgressDialog("正在提交，请稍候...");
				HttpRequest.getInstance().forget(checkCode, mobile, password, getHandler());
			}
		} else if (v == backLayout) {
			onBackPressed();
		}
		// Checked apart from the chain above; the gate stops a second timer from starting while
		// one is still counting.
		if (v == resentBtn && resentTime <= 0) {
			HttpRequest.getInstance().send(mobile, getHandler());
			showTimer();
		} else if (v == resentBtn && resentTime > 0) {
			showToast("请不要频繁获取验证码！");
		}
	}

	private void showTimer() {
		// The TimerTask runs on a timer thread, so the text change is posted to the handler to run
		// on the UI thread.
		final Handler handler = getHandler();
		resentTime = 60;
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Shows the current value, then decrements it: the first tick shows 60s, the next
				// 59s, and so on.
				resentBtn.setText("重新发送(" + resentTime-- + "s)");
			}
		};
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.post(runnable);
				// This check runs on the timer thread right after posting; once the posted updates
				// have brought the count to zero, the timer cancels itself.
				if (resentTime <= 0) {
					timer.cancel();
				}
			}
		};
		// First run at once, then every 1000 ms.
		timer.schedule(task, 0, 1000);
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		// Every reply closes the dialog, but only cmd 40 is handled, so the reply to a resend does
		// nothing else here.
		hideProgressDialog();
		if (cmd == 40) {
			ForgetFirstResponseBean bean = JsonUtil.objectFromJson(json, ForgetFirstResponseBean.class);
			if (bean != null && bean.getResultCode() == 0) {
				showToast("密码重置成功，请登录");
				Intent intent = new Intent(this, LoginActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses a login screen already in the task and removes
				// the screens above it, instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			} else {
				showToast("验证码错误或已过期！");
			}
		}
	}
}
