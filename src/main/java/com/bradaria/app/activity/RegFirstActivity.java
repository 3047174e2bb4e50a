/*
 * First registration step: it checks the entered mobile number and sends it to the server, then
 * opens the second step with that number if the result code is 0. Codes 1 and other values produce
 * different toasts. The screen pushes itself onto ActivityStack so the final step can close the
 * whole registration chain at once.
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
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.RegFirstResponseBean;
import com.bradaria.app.util.ActivityStack;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

public class RegFirstActivity extends BaseActivity implements View.OnClickListener{
	private EditText mobileNumberEt;
	private Button regNextBtn;
	private TextView titleTv;
	private RelativeLayout backLayout;
	/**
	 * Exactly 11 digits starting with 1. For example, 13812345678 matches, while 1381234567 (10
	 * digits) or a number starting with 2 does not.
	 */
	private String mobileCheck="^(1[0-9][0-9])\\d{8}$";
	private LinearLayout screenLayout;

	@Override
	public int rootViewRes() {
		return R.layout.activity_reg_first;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleTv=(TextView)findView(R.id.reg_first_title_tv);
		regNextBtn=(Button)findView(R.id.to_reg_secondBtn);
		backLayout=(RelativeLayout)findView(R.id.back_layout);
		mobileNumberEt =(EditText)findView(R.id.mobileNumberEt);
		screenLayout=(LinearLayout)findView(R.id.reg_first_linearlayout);
		
		regNextBtn.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		// Touching the background moves focus off the edit text. Returning false lets the touch
		// carry on to other handlers.
		screenLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				screenLayout.requestFocus();
				return false;
			}
		});
		setEditTextHint(mobileNumberEt, "请输入手机号码");
		// Popped again in the back handler, or cleared all at once when the final step finishes.
		ActivityStack.getInstance().push(this);
		
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v==regNextBtn) {
			getMobileCheckCode();
		}
		if (v==backLayout) {
			onBackPressed();
			// Removed after onBackPressed so the stack stops holding this screen once it is
			// leaving.
			ActivityStack.getInstance().remove(this);
		}
	}
	
	private void getMobileCheckCode() {
		String mobileNumber=mobileNumberEt.getText().toString();
		// The empty check comes first, so an empty field gets its own message instead of the
		// format message.
		if (TextUtils.isEmpty(mobileNumber)) {
			showToast("手机号码不能为空！");
		}else if(!mobileNumber.matches(mobileCheck)){
			showToast("请输入正确格式的手机号码！");
		}else {
			showProgressDialog("正在发送手机号，请稍候...");
			HttpRequest.getInstance().register(mobileNumber,getHandler());
		}
	}	

	@Override
	public void onHttpResponse(int cmd, String json) {
		// The progress dialog is hidden for every command, not only for case 2.
		super.onHttpResponse(cmd, json);
		hideProgressDialog();
		switch (cmd) {
		case 2:
			RegFirstResponseBean checkCodeBean=JsonUtil.objectFromJson(json, RegFirstResponseBean.class);
			// 0 moves to the next step, 1 reports that the number is already registered, and any
			// other code reports that sending failed.
			int statusCode=checkCodeBean.getResultCode();
			if (statusCode==0) {
				Intent intent =new Intent(this, RegSecondActivity.class);
				// The number is read again from the field when the reply arrives, not taken from
				// the value that was sent.
				intent.putExtra("mobile",mobileNumberEt.getText().toString());
				startActivity(intent);
			}else if(statusCode==1){
				showToast("该手机号已注册");
			}else {
				showToast("发送手机号失败");
			}
			break;

		default:
			break;
		}
	}
	
	
}
