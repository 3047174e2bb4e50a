// Stand-in for the old WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory). WeChat is a
// device app that can't be had here, so the API acts as with WeChat not installed: registerApp
// returns false; sendReq records the request (see getLastSentRequest) and
// returns false, as nothing can carry it to WeChat. handleIntent hands a response to the handler
// only when the intent carries the int extra EXTRA_ERR_CODE ("bradaria.wx.errCode"), standing for
// WeChat's reply.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static final String EXTRA_ERR_CODE = "bradaria.wx.errCode";

	private static volatile BaseReq lastSentRequest;

	/**
	 * appId and checkSignature are ignored here, whereas WeChat's factory uses the app id for
	 * registration and, with checkSignature set, checks the WeChat app's signature.
	 */
	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastSentRequest = req;
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}

	/** The request last passed to sendReq, or null. */
	public static BaseReq getLastSentRequest() {
		return lastSentRequest;
	}
}
