// Stand-in for the old WeChat SDK's request base (com.tencent.mm.sdk.modelbase.BaseReq): a request
// the app hands to IWXAPI.sendReq, named by its transaction.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
