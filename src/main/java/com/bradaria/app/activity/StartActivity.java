/*
 * Splash screen that asks the server for the latest app version and then moves on to the next
 * screen. The version request goes out from onCreate. Its response either opens an update dialog
 * or starts a 3-second fade-in. When the fade ends, redirectTo sends a first-time user to
 * WelcomeActivity. Otherwise it loads the saved user fields into App and opens the space screen
 * when a session for the current server exists, or the faxian screen when it does not. Navigation
 * therefore waits for both the network reply and the animation.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import com.baidu.mapapi.SDKInitializer;
import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.VersionResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LoginUtil;
import com.bradaria.app.util.TitleBar;
import com.bradaria.app.util.UpdateUtil;
import com.bradaria.app.util.Utils;

public class StartActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Fades from 30% to full opacity; the end of this animation, not a timer, triggers navigation.
	 */
	AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);

	View view;
	Button start;
	Button switchServer;
	@Override
	public int rootViewRes() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is inflated by hand and kept in view so startAnimotion can animate the whole
		// screen; it is attached with setContentView below instead of through rootViewRes.
		view = View.inflate(this, R.layout.activity_start, null);
		super.onCreate(savedInstanceState);
		// The map SDK gets the application context, which outlives this short-lived activity.
		SDKInitializer.initialize(getApplicationContext());
		fadeIn.setDuration(3000);
		setContentView(view);
		// Only onAnimationEnd acts: it runs redirectTo once the fade completes.
		fadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				redirectTo();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
		});
		// The reply comes back asynchronously through the handler into onHttpResponse, so nothing
		// animates until the server answers.
		softwareUpdate();
	}


	/**
	 * Called from every response branch except the update dialog, so that branch never reaches
	 * redirectTo from here.
	 */
	public void startAnimotion(){
		view.startAnimation(fadeIn);
	}
	
	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	private void softwareUpdate(){
		HttpRequest.getInstance().version(getHandler());
	}
	
	@Override
	public void onHttpResponse(int cmd, String json) {
		
		System.out.println("version response");
		switch (cmd) {
			case 60:{
				// A null bean is handled like a failed lookup: toast, then continue to the
				// animation.
				VersionResponseBean bean = JsonUtil.objectFromJson(json, VersionResponseBean.class);
				if (bean != null) {
					int resultCode = bean.getResultCode();
					if (resultCode == 0) {
						String lastVersion = bean.getVersion();//最新版本
						String localVersion = Utils.getAppVersionName();//本地安装包版本
						// Any difference counts as an update, not only a higher version, so "1.3"
						// against a local "1.4" still opens the dialog; if either string is empty
						// the check is skipped and startup continues.
						if (!TextUtils.isEmpty(lastVersion) && !TextUtils.isEmpty(localVersion)
								&& !lastVersion.equals(localVersion)){
							// The download address is the server-supplied URL with "/1haoban.apk"
							// appended.
							UpdateUtil.getInstance().showChooseUpdateDialog(this, lastVersion, bean.getUrl()+"/1haoban.apk");
						}else{
							startAnimotion();
						}
					} else if (resultCode == -1) {
						showToast("获取最新软件版本信息失败");
						startAnimotion();
					}else if(resultCode == -200){
						showToast("网络异常，请检查您的网络设置");
						startAnimotion();
					}else{
						showToast("获取最新软件版本信息失败");
						startAnimotion();
					}
				}else{
					showToast("获取最新软件版本信息失败");
					startAnimotion();
				}
			}
			break;
		}
		
	}
	
	private void redirectTo(){
		// 第一次启动先显示引导页，引导页之后进入发现
		if (!getSharedPreferences("bradaria_first", MODE_PRIVATE).getBoolean("notFirst", false)) {
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
			return;
		}
		SharedPreferences sp = getSharedPreferences("bradaria", MODE_PRIVATE);
		// These static fields are what other screens read for the current user, so they must be
		// set before leaving this screen.
		App.id = sp.getString("id", null);
		App.typeId = sp.getString("typeId", null);
		App.name = sp.getString("name", null);
		App.logo = sp.getString("logo", null);
		String url = sp.getString("server", null);
		// A saved session counts only when an id exists and it was saved for the server
		// URL.getHttpUrl() returns now; for example, after the server changes, the stored "server"
		// no longer matches and the user lands on faxian.
		if(App.id == null || url == null || !url.equals(URL.getHttpUrl())){
			LoginUtil.moveToFaxianFragment(StartActivity.this);
		}else{
			LoginUtil.moveToSpaceFragment(StartActivity.this);
		}
		// Finishing removes the splash from the back stack.
		finish();
	}
	
	@Override
	public void onClick(View view) {
		// Repeats the session decision from redirectTo but loads only id and typeId, not name or
		// logo.
		if (view == start) {
			SharedPreferences sp = getSharedPreferences("bradaria", MODE_PRIVATE);
			App.id = sp.getString("id", null);
			App.typeId = sp.getString("typeId", null);
			String url = sp.getString("server", null);
			if(App.id == null || url == null || !url.equals(URL.getHttpUrl())){
				LoginUtil.moveToFaxianFragment(StartActivity.this);
			}else{
				LoginUtil.moveToSpaceFragment(StartActivity.this);
			}
			finish();
		}
	}
}
