/*
 * Changes the logged-in user's password. submit checks three fields in order: the old password,
 * the new password and its repeat. It then checks the new password's format and that the two
 * entries match. Only after that does it show a progress dialog and send App.id with the old and
 * new passwords. onHttpResponse closes that dialog and goes back only on result code 0, so a
 * failure leaves the entered values in place.
 */
package com.bradaria.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.UpdatePasswordResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

/**
 * 
 * UpdatePasswordActivity(修改密码).
 *
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout backLayout;
	private EditText oldPasswordEt,newPasswordEt1,newPasswordEt2;
	private LinearLayout screenLayout;
	private TextView submitTv;
	/**
	 * The user id is copied from App when the activity is constructed, not when submit runs.
	 */
	private String id = App.id;
	
	/**
	 * For example, "abc1" passes, "abc" is too short, and "ab_12" fails on the underscore.
	 */
	private String passwordCheck = "^[0-9a-zA-Z]{4,10}$";//4-10位数字或字母

	@Override
	public int rootViewRes() {
		return R.layout.activity_update_password;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		screenLayout = (LinearLayout) findView(R.id.update_password_linearlayout);
		oldPasswordEt = (EditText) findView(R.id.update_password_oldPassEt);
		newPasswordEt1 = (EditText) findView(R.id.update_password_newPassEt1);
		newPasswordEt2 = (EditText) findView(R.id.update_password_newPassEt2);
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		submitTv = (TextView) findView(R.id.update_password_submitTv);
		
		backLayout.setOnClickListener(this);
		submitTv.setOnClickListener(this);
		
		setEditTextHint(oldPasswordEt, "请输入您现在的密码");
		setEditTextHint(newPasswordEt1, "请输入新密码");
		setEditTextHint(newPasswordEt2, "请再输入一遍密码");
		
		// Touching the background moves focus onto the layout and away from the fields; returning
		// false lets the touch continue to other handlers.
		screenLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                screenLayout.requestFocus();
                return false;
            }
        });
	}
	
	@Override
	public void onClick(View view) {
		// Listeners are registered only for the back layout and the submit text, so the default
		// branch is not expected to run.
		switch (view.getId()) {
			case R.id.update_password_submitTv:
				submit();
				break;
			case R.id.back_layout:
				onBackPressed();
				break;
			default:
				break;
		}

	}
	
	private void submit() {
		String oldPassword = oldPasswordEt.getText().toString();
		String newPassword1 = newPasswordEt1.getText().toString();
		String newPassword2 = newPasswordEt2.getText().toString();
		
		// The checks stop at the first empty field, so only one message appears per tap.
		if(TextUtils.isEmpty(oldPassword)){
			showToast("请输入您现在的密码");
		}else if(TextUtils.isEmpty(newPassword1)){
			showToast("请输入新密码");
		}else if(TextUtils.isEmpty(newPassword2)){
			showToast("请确认新密码");
		}else{
			// Only the first new entry is checked against the format; the second only has to equal
			// it.
			if(!newPassword1.matches(passwordCheck)){
				showToast("请输入正确的密码格式，限4-10位数字或字母");
			}else if(!newPassword1.equals(newPassword2)){
				showToast("两次新密码输入不一致");
			}else{
				showProgressDialog("正在修改密码，请稍候...");
				// newPassword2 equals newPassword1 at this point, so either value could be sent.
				HttpRequest.getInstance().updatePassword(id, oldPassword, newPassword2, getHandler());
			}
		}
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		hideProgressDialog();
		switch (cmd) {
			case 54:
				UpdatePasswordResponseBean bean = JsonUtil.objectFromJson(json, UpdatePasswordResponseBean.class);
				// An unparsable reply and a non-zero result code give the same failure toast.
				if(bean == null){
					showToast("修改密码失败");
				}else{
					if(bean.getResultCode() == 0){
						showToast("修改密码成功");
						onBackPressed();
					}else{
						showToast("修改密码失败");
					}
				}
				break;
		}
	}
	
}
