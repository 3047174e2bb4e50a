/*
 * Loads one school's profile and shows its name, description and logo. onCreate starts the
 * request, then finds the views and builds a Volley request queue and image loader. onHttpResponse
 * reads the name, logo path and content from the response's "item" object. A non-empty logo is
 * loaded through the image loader and resized to a 16:9 box across the screen width.
 */
package com.bradaria.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.SchoolProfileResponseBean;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LogYiHao;
import com.bradaria.app.util.TitleBar;

import org.json.JSONObject;

public class SchoolProfileActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	public int rootViewRes() {
		return R.layout.activity_school_profile;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	NetworkImageView schoolLogoIv;
	TextView school_profileTv;

	@Override
	public void onClick(View v) {
		// backBtn is the only view registered with this listener.
		if (v == backBtn) {
			onBackPressed();
		}
	}

	TextView shool_introText;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		profile();

		// Kept as a plain View, since only a click listener is set on it.
		backBtn = findView(R.id.backView);
		schoolLogoIv = (NetworkImageView) findViewById(R.id.schoolLogoIv);
		school_profileTv = (TextView) findViewById(R.id.school_profileTv);
		backBtn.setOnClickListener(this);

		shool_introText = (TextView) findViewById(R.id.shool_introText);

		queue = Volley.newRequestQueue(getContext());
		// The image loader uses the new request queue with a BitmapCache; setImageUrl needs it to
		// fetch the logo.
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	View backBtn;
	private RequestQueue queue;
	private ImageLoader imageLoader;

	private void profile() {
		// A missing "schoolId" extra sends a null id.
		String id = getIntent().getStringExtra("schoolId");
		// The dialog stays up until onHttpResponse runs.
		showProgressDialog("正在加载机构概况信息，请稍候...");
		HttpRequest.getInstance().profile(id, getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		// Hidden before the switch, so a response with any command closes the dialog.
		hideProgressDialog();
		switch (cmd) {
		case 4: {
			if (json != null) {
				try {
					// The JSON is parsed twice: the bean gives the result code, and the raw
					// JSONObject gives the item fields.
					JSONObject jsonObject = new JSONObject(json);
					SchoolProfileResponseBean bean = JsonUtil.objectFromJson(
							json, SchoolProfileResponseBean.class);
					if (bean.getResultCode() == 0) {
						// getString returns "item" as text, which is then parsed again as an
						// object; a missing key throws and goes to the catch below.
						JSONObject schoolJson = new JSONObject(jsonObject.getString("item"));
						// getString throws if any of these keys is missing, in which case nothing
						// below is applied.
						String name = schoolJson.getString("name");
						String appImage = schoolJson.getString("appImage");
						String content = schoolJson.getString("content");

						school_profileTv.setText(name);
						shool_introText.setText(content);
						// With an empty logo path the view keeps its current image and size.
						if (appImage != null && !appImage.equals("")) {
							/**
							 * 通过网络获取的图片
							 */
							schoolLogoIv
									.setDefaultImageResId(R.drawable.default_school_bg);
							schoolLogoIv
									.setErrorImageResId(R.drawable.default_school_bg);
							// The logo path is relative and gets the base HTTP URL put in front of
							// it.
							schoolLogoIv.setImageUrl(URL.getHttpUrl()
									+ appImage, imageLoader);

							ViewGroup.LayoutParams para = schoolLogoIv.getLayoutParams();

							// Height is width times 9 over 16 with integer division; a
							// 1080-pixel-wide screen gives 9720 / 16 = 607.
							para.height = this.getWindowManager()
									.getDefaultDisplay().getWidth() * 9 / 16;
							schoolLogoIv.setLayoutParams(para);
						}
						LogYiHao.i("======" + schoolJson.getString("name"));
					}
					// These checks only run when the bean parsed; the codes are distinct, so at
					// most one toast appears.
					if (bean.getResultCode() == -1) {
						showToast("请求返回失败！请重试！");
					}
					if (bean.getResultCode() == -200) {
						showToast("网络连接错误！请重试！");
					}

				} catch (Exception e) {
					// Errors are only printed, so the screen keeps whatever fields were set before
					// the exception.
					e.printStackTrace();
				}
			}

		}
			break;
		}
	}
}
