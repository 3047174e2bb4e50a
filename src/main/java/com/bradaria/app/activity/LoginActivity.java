/*
 * Logs in with a mobile number and password; the reply comes back as cmd 1. On success the account
 * is stored twice: in memory through setLoginInfo, and persistently through saveAccout together
 * with the current server prefix. The screen then opens the space tab and finishes. It joins
 * ActivityStack on creation and removes itself before each finish it performs.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.app.Const;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.RegThirdResponseBean;
import com.bradaria.app.util.ActivityStack;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LoginUtil;
import com.bradaria.app.util.TitleBar;

/**
 * 登录：手机号和密码登录成功后保存账号并进入空间标签；也可以去注册或找回密码。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText nameEt;
	private EditText pwdEt;
	private Button loginBtn;
	private TextView regTv;
	private TextView forgetTv;

	@Override
	public int rootViewRes() {
		return R.layout.activity_login;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nameEt = (EditText) findView(R.id.nameET);
		pwdEt = (EditText) findView(R.id.pwdET);
		loginBtn = (Button) findView(R.id.loginBtn);
		regTv = (TextView) findView(R.id.regTV);
		forgetTv = (TextView) findView(R.id.forgetTv);
		loginBtn.setOnClickListener(this);
		regTv.setOnClickListener(this);
		forgetTv.setOnClickListener(this);
		setEditTextHint(nameEt, "请输入手机号码");
		setEditTextHint(pwdEt, "请输入密码");
		// 注册成功后finishAllAcitviy一起关闭登录界面
		ActivityStack.getInstance().push(this);
	}

	@Override
	public void onClick(View v) {
		if (v == loginBtn) {
			login();
		}
		if (v == regTv) {
			startActivity(new Intent(this, RegFirstActivity.class));
		}
		if (v == forgetTv) {
			startActivity(new Intent(this, ForgetFirstActivity.class));
		}
	}

	/**
	 * Only emptiness is checked here; no format rule is applied before the request.
	 */
	private void login() {
		String account = nameEt.getText().toString();
		String password = pwdEt.getText().toString();
		if (TextUtils.isEmpty(account)) {
			showToast("手机号码不能为空！");
		} else if (TextUtils.isEmpty(password)) {
			showToast("密码不能为空！");
		} else {
			showProgressDialog("正在登录，请稍候...");
			HttpRequest.getInstance().login(account, password, getHandler());
		}
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		// Closes the dialog for any reply, even one whose cmd is not handled.
		hideProgressDialog();
		switch (cmd) {
		case 1:
			RegThirdResponseBean bean = JsonUtil.objectFromJson(json, RegThirdResponseBean.class);
			// A reply that cannot be parsed gets the same message as an unknown code.
			if (bean == null) {
				showToast("登录失败，请重试");
				break;
			}
			int resultCode = bean.getResultCode();
			if (resultCode == Const.RESPONSE_CODE_SUCCESS) {
				// The in-memory login is set before the space tab is opened, so it is already in
				// place when that tab starts.
				LoginUtil.setLoginInfo(bean.getId(), bean.getTypeId(), bean.getName(), bean.getLogo());
				LoginUtil.saveAccout(this, bean.getId(), bean.getTypeId(), bean.getName(), bean.getLogo(), URL.getHttpUrl());
				LoginUtil.moveToSpaceFragment(this);
				ActivityStack.getInstance().remove(this);
				finish();
			} else if (resultCode == Const.RESPONSE_CODE_NO_ACCOUNT) {
				showToast("该手机号未注册");
			} else if (resultCode == Const.RESPONSE_CODE_ERROR_PASSWORD) {
				showToast("密码错误");
			} else if (resultCode == Const.RESPONSE_CODE_ERROR_SYSTEM_ERROR) {
				showToast("服务器异常，请重试！");
			} else if (resultCode == Const.RESPONSE_CODE_NETWORK) {
				showToast("网络连接失败，请检查网络");
			} else {
				showToast("登录失败，请重试");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 进入登录时其它界面大多已关闭，返回到不需要登录的发现标签
		LoginUtil.moveToFaxianFragment(this);
		// super is not called; the screen leaves the stack and finishes by itself.
		ActivityStack.getInstance().remove(this);
		finish();
	}
}
