/*
 * Builds WeChat share requests. shareWebPage and shareVideo wrap a URL in the matching media
 * object with a fixed title and description. send then adds the thumbnail, a transaction id and
 * the scene, and passes the request to the api given to the constructor.
 */
package com.bradaria.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bradaria.app.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * Shares a link or a video to WeChat through an already registered api. scene 0 sends to a
 * WeChat friend (session), 1 to Moments (timeline). The thumbnail is the app icon.
 */
public class WXUtil {

	/**
	 * Side in pixels of the square thumbnail; the icon is stretched to it whatever its aspect.
	 */
	private static final int THUMB_SIZE = 150;

	private Context context;
	private IWXAPI api;

	public WXUtil(Context ctx, IWXAPI api) {
		this.context = ctx;
		this.api = api;
	}

	public void shareWebPage(String url, int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "1号兴趣班";
		msg.description = "来自1号兴趣班的分享";
		send("webpage", msg, scene);
	}

	public void shareVideo(String url, int scene) {
		WXVideoObject video = new WXVideoObject();
		video.videoUrl = url;
		WXMediaMessage msg = new WXMediaMessage(video);
		msg.title = "1号兴趣班";
		msg.description = "来自1号兴趣班的视频";
		send("video", msg, scene);
	}

	private void send(String type, WXMediaMessage msg, int scene) {
		// The icon is decoded and encoded again on every share.
		msg.thumbData = thumbData();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The type and time make each transaction unique.
		req.transaction = type + System.currentTimeMillis();
		req.message = msg;
		// Any scene other than 1, not only 0, picks the chat session.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * The app icon scaled to THUMB_SIZE, as PNG bytes.
	 */
	private byte[] thumbData() {
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		Bitmap thumb = Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, true);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality argument.
		thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
