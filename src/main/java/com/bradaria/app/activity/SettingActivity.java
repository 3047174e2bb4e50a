/*
 * Settings screen with rows to change the password, clear the image cache, check for a new version
 * and log out. onCreate finds each row and routes its clicks to onClick, which dispatches on view
 * id. It also pushes the activity onto ActivityStack, so logout can close it along with the
 * others. The version check is asynchronous: update shows a progress dialog and sends the request.
 * onHttpResponse hides the dialog and compares the reported version with the installed one.
 */
package com.bradaria.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.VersionResponseBean;
import com.bradaria.app.util.ActivityStack;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LoginUtil;
import com.bradaria.app.util.TitleBar;
import com.bradaria.app.util.UpdateUtil;
import com.bradaria.app.util.Utils;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private TextView settingSubmit;

	private RelativeLayout clearCacheLayout;
	private RelativeLayout softwareUpdateLayout;
	private RelativeLayout logoutLayout;
	private RelativeLayout updatePasswordLayout;
	
	@Override
	public int rootViewRes() {
		return R.layout.activity_setting;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		settingSubmit = (TextView) findView(R.id.settingSubmit);
		clearCacheLayout = (RelativeLayout) findView(R.id.setting_clear_cache_layout);
		updatePasswordLayout = (RelativeLayout) findView(R.id.setting_update_password_layout);
		logoutLayout = (RelativeLayout) findView(R.id.setting_logout_layout);
		softwareUpdateLayout = (RelativeLayout) findView(R.id.setting_software_update_layout);

		backLayout.setOnClickListener(this);
		settingSubmit.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		updatePasswordLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		softwareUpdateLayout.setOnClickListener(this);
		// Registers this screen so finishAllAcitviy in logout closes it; back removes it again.
		ActivityStack.getInstance().push(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.settingSubmit: //确认提交
			submit();
			break;
		case R.id.setting_update_password_layout://修改密码
			moveToUpdatePasswordActivity();
			break;
		case R.id.setting_clear_cache_layout://清除缓存
			clearCache();
			break;
		case R.id.setting_software_update_layout://版本更新
			update();
			break;
		case R.id.setting_logout_layout://退出登陆
			logout();
			break;
		case R.id.back_layout://返回按钮
			onBackPressed();
			// Removed after onBackPressed so the stack no longer holds this finished screen.
			ActivityStack.getInstance().remove(this);
			break;
		}
	}

	private void update() {
		showProgressDialog("正在获取版本信息，请稍候...");
		// The reply comes back as command 60 in onHttpResponse, which hides this dialog.
		HttpRequest.getInstance().version(getHandler());
	}

	private void logout() {
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			//退出登陆简单处理
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clears every entry in the "bradaria" preferences file, not only the login data.
				// commit writes before the login screen starts.
				SharedPreferences sp = getSharedPreferences("bradaria", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.clear();
				editor.commit();
				// The in-memory login fields are cleared as well as the stored preferences.
				LoginUtil.setLoginInfo(null, null, null, null);
				// The login screen is started before the stacked activities are finished, so a
				// screen is still shown.
				startActivity(new Intent(getContext(),LoginActivity.class));
				ActivityStack.getInstance().finishAllAcitviy();
			}
		};
		DialogInterface.OnClickListener nagetiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		showChoiceDialog("退出当前登陆","确信要退出吗?", "确定", positiveListener, "取消", nagetiveListener);
	}

	private void moveToUpdatePasswordActivity() {
		startActivity(new Intent(getContext(), UpdatePasswordActivity.class));
	}

	private void clearCache() {
		// listFiles returns null when the path is not a readable directory; the loop condition
		// then runs zero times.
		File[] files = new File(Utils.IMAGE_PATH).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			// Only direct entries are deleted and each result is ignored, so the toast below shows
			// whatever the outcome.
			files[i].delete();
		}
		showToast("清除缓存成功");
	}

	private void submit() {}

	@Override
	public void onHttpResponse(int cmd, String json) {
		// Hidden first, so any response, even with another command or an unparsable body, closes
		// the dialog.
		hideProgressDialog();
		switch (cmd) {
		case 60:
			VersionResponseBean bean = JsonUtil.objectFromJson(json, VersionResponseBean.class);
			if(bean!=null){
				String lastVersion=bean.getVersion();
				String localVersion=Utils.getAppVersionName();
				System.out.println(localVersion);
				// If either version is empty, it returns without a toast, so the user gets no
				// reply.
				if(TextUtils.isEmpty(lastVersion)||TextUtils.isEmpty(localVersion)){
					return;
				}
				// The check is plain string equality, not an ordering: any difference, e.g. "1.3"
				// against "1.2", offers the download.
				if(!lastVersion.equals(localVersion)){
					// 比较版本
					UpdateUtil.getInstance().showChooseUpdateDialog(getContext(),lastVersion,bean.getUrl()+"/1haoban.apk");
				}else{
					// Reached only when both strings are identical.
					showToast("当前版本为"+localVersion+",已经是最新版本");
				}
			}
			break;
		}
	}
}
