/*
 * Receives WeChat SDK callbacks: onCreate creates an IWXAPI for APP_ID and hands the launching
 * intent to it, which calls back into this activity. onResp turns the response error code into a
 * status message, prints it, shows it as a toast and closes the activity.
 */
package com.bradaria.app.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements
		IWXAPIEventHandler {
	
	public final String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // Passing this as the handler is what routes the intent's payload to onReq or onResp.
        api.handleIntent(this.getIntent(), this);
    }

    public void onReq(BaseReq req) {
    	
    }

    public void onResp(BaseResp resp) {
    	String result;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "发送成功";
			System.out.println(result);
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			result = "发送失败";
			System.out.println(result);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "分享取消";
			System.out.println(result);
			break;
		// Any code other than the three listed gets the generic message.
		default:
			result = "出现异常";
			System.out.println(result);
			break;
		}
		
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// Closing here makes the activity last only for one response.
		this.finish();
    }
}
