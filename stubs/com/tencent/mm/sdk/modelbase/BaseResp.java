// Stand-in for the old WeChat SDK's response (com.tencent.mm.sdk.modelbase.BaseResp): the result
// code that IWXAPI.handleIntent (stand-in) hands to IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
	}

	public int errCode;
}
