package com.bradaria.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bradaria.app.Const;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.AdvertisementDetailResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

/**
 * Shows the HTML content of an advertisement in a WebView. The id comes from the "imageId" intent
 * extra and is requested through HttpRequest. The reply, command 79, is parsed into
 * AdvertisementDetailResponseBean. On success the content is rendered, and system or network error
 * codes show a toast.
 */
public class AdvertisementActivity extends BaseActivity implements View.OnClickListener{

	View backBtn;
	WebView school_introWb;
	String id;
	@Override
	public int rootViewRes() {
		return R.layout.activity_advertisement;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the extra is absent, and in that case it is still passed to the detail
		// request.
		id = getIntent().getStringExtra("imageId");
		backBtn = findView(R.id.backView);
		backBtn.setOnClickListener(this);
		
		school_introWb = (WebView)findViewById(R.id.school_introWb);
		
		school_introWb.getSettings().setDefaultTextEncodingName("utf-8");
		// 开启javascript
		school_introWb.getSettings().setJavaScriptEnabled(true);
		// 允许加载网络图片
		school_introWb.getSettings().setBlockNetworkImage(false);

		// Called after the WebView is configured, so the response always finds a ready view.
		loadDetail();
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			onBackPressed();
		}
		
	}
	
	private void loadDetail(){
		HttpRequest.getInstance().getDetailAdvertisement(id,this.getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		switch(cmd){
		case 79:
			if(json != null){
				try {	
					// Any parse or null failure lands in the catch and is only printed, leaving
					// the page blank.
					AdvertisementDetailResponseBean data = JsonUtil.objectFromJson(json, AdvertisementDetailResponseBean.class);
					if(data.getResultCode() == Const.RESPONSE_CODE_SUCCESS){
						String introContent = data.getContent();
						// The base URL is null, so the content is loaded as plain UTF-8 HTML
						// wrapped in a fixed-width div.
						school_introWb.loadDataWithBaseURL(null, "<div width=720px>"+introContent+"</div>", "text/html", "utf-8", null);
					}  			
					// Each code is checked separately. A code other than success, system error or
					// network shows nothing.
					if(data.getResultCode() == Const.RESPONSE_CODE_ERROR_SYSTEM_ERROR){
						showToast("请求返回失败！请重试！");
					}
					if(data.getResultCode() == Const.RESPONSE_CODE_NETWORK){
						showToast("网络连接错误！请重试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

}
