// Stand-in for the old WeChat SDK's video object (com.tencent.mm.sdk.modelmsg.WXVideoObject).
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {

	public String videoUrl;
}
