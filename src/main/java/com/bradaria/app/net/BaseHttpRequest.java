/*
 * Sends HTTP posts and file uploads on a background pool and hands each raw response string back
 * to an Android Handler, tagged with the request's command code. Each URL is the inherited
 * getHttpUrl() base followed by the servlet path.
 */
package com.bradaria.app.net;

import android.os.Handler;
import android.os.Message;

import com.bradaria.app.util.LogYiHao;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BaseHttpRequest extends URL {
	public static final String TAG = BaseHttpRequest.class.getCanonicalName();

	/**
	 * Two worker threads per instance, so further requests wait in the queue and a slow call
	 * delays later ones.
	 */
	protected Executor pool = Executors.newFixedThreadPool(2);

	/**
	 * 上传文件
	 */
	protected void uploadFile(final String servlet, final HttpParameters params,
			final Map<String, File> files, final Handler handler) {

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String result = null;
				String url = getHttpUrl() + servlet;
				result = HttpUtils.uploadFile(url, params.getBundleParams(), files);
				LogYiHao.i("返回json -> " + result);
				// The command code becomes the message's what value, letting one Handler tell
				// apart replies to different requests.
				Message m = handler.obtainMessage(params.getCmd());
				m.obj = result;
				m.sendToTarget();
			}
		};
		pool.execute(runnable);

	}

	/**
	 * 请求
	 */
	protected void request(final String servlet, final HttpParameters parameters,
			final Handler handler) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String result = null;
				String url =  getHttpUrl() + servlet;
				result = HttpUtils.openPostUrl(url, parameters);
				LogYiHao.i("返回json -> " + result);
				Message m = handler.obtainMessage(parameters.getCmd());
				m.obj = result;
				m.sendToTarget();
			}
		};
		pool.execute(runnable);
	}

}
