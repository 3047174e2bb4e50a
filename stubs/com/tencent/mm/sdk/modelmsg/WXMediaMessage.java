// Stand-in for the old WeChat SDK's message (com.tencent.mm.sdk.modelmsg.WXMediaMessage): a media
// object (web page or video) with a title, a description and thumbnail image bytes.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/** What a message carries: WXWebpageObject or WXVideoObject. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
