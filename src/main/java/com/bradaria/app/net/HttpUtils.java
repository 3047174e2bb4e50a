/*
 * Sends HTTP requests through HttpURLConnection and turns every outcome into a String for the
 * caller. uploadFile has sendFormdata open the connection and write the whole multipart body, then
 * reads the reply through doResponse. openPostUrl posts a single json= field and reads the reply
 * through doPostResponse, while openGetURL reads through doGetResponce. The POST paths report
 * failures as ResponseBean JSON whose result code is the HTTP status or
 * Const.RESPONSE_CODE_NETWORK; GET reports them as an empty string. Each public method disconnects
 * its connection in finally.
 */
package com.bradaria.app.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.bradaria.app.Const;
import com.bradaria.app.net.response.ResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LogYiHao;
import com.bradaria.app.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

public class HttpUtils {

	/**
	 * 上传文件
	 * 
	 * @param url
	 * @param parameters
	 *            POST的文本参数
	 * @param files
	 *            要上传的文件参数
	 * @return
	 */
	public static String uploadFile(String url, Bundle parameters,
			Map<String, File> files) {
		HttpURLConnection huc = null;
		try {
			LogYiHao.d("上传url: " + url);
			// sendFormdata returns with the body already written and its stream closed; the
			// request completes only when doResponse asks for the response code.
			huc = sendFormdata(url, parameters, files);

			huc.setConnectTimeout(1000 * 15);
			huc.setReadTimeout(1000 * 60);
			String responseContent = doResponse(huc);

			LogYiHao.d("uploadFile responseContent: " + responseContent);
			// read never returns null, so trim always gets a string; a non-200 status also arrives
			// here, as ResponseBean JSON rather than as an exception.
			return responseContent.trim();

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, whether from connecting, writing or reading a file, becomes a
			// ResponseBean carrying only Const.RESPONSE_CODE_NETWORK, so callers parse one JSON
			// shape.
			ResponseBean rb = new ResponseBean();
			rb.setResultCode(Const.RESPONSE_CODE_NETWORK);
			return JsonUtil.jsonFromObject(rb);
		} finally {
			if (huc != null)
				huc.disconnect();
		}
	}

	/**
	 * 上传文件，（混合）
	 * 
	 * @param reqUrl
	 * @param parameters
	 * @param files
	 * @return
	 * @throws Exception
	 */
	private static HttpURLConnection sendFormdata(String reqUrl,
			Bundle parameters, Map<String, File> files) throws Exception {
		HttpURLConnection urlConn = (HttpURLConnection) new java.net.URL(reqUrl)
				.openConnection();
		urlConn.setRequestMethod("POST");
		urlConn.setDoOutput(true);
		urlConn.setConnectTimeout(30 * 1000);
		urlConn.setReadTimeout(60 * 1000);
		urlConn.setRequestProperty("connection", "keep-alive");
		urlConn.setRequestProperty("Charset", "UTF-8");
		// The header carries this boundary as it stands; inside the body each part delimiter adds
		// two leading hyphens, which is how MPboundary is built below.
		String MULTIPART_FROM_DATA = "-----------------------------114975832116442893661388290519";
		urlConn.setRequestProperty(
				"Content-Type",
				"multipart/form-data; boundary=" + MULTIPART_FROM_DATA);
		urlConn.setRequestProperty("Accept", "*/*");
		String MPboundary = "--" + MULTIPART_FROM_DATA;
		String endMPboundary = "";

		StringBuffer params = new StringBuffer();
		if (parameters != null)
			for (String name : parameters.keySet()) {
				params.append(MPboundary).append("\r\n");
				params.append(
						"Content-Disposition: form-data; " + "name=\"" + name
								+ "\"").append("\r\n\r\n");
				// Only String, Double, Integer, Long and Float values are written; any other type,
				// or null, still gets a part header with an empty value. Example: Integer 5 under
				// "uid" yields the delimiter line, the name="uid" header, a blank line, then 5 and
				// CRLF.
				if (parameters.get(name) instanceof String) {
					String value = parameters.getString(name);
					params.append(value);
				} else if (parameters.get(name) instanceof Double) {
					double value = parameters.getDouble(name);
					params.append(value);
				} else if (parameters.get(name) instanceof Integer) {
					int value = parameters.getInt(name);
					params.append(value);
				} else if (parameters.get(name) instanceof Long) {
					long value = parameters.getLong(name);
					params.append(value);
				} else if (parameters.get(name) instanceof Float) {
					float value = parameters.getFloat(name);
					params.append(value);
				}
				params.append("\r\n");
			}
		LogYiHao.i("上传文件参数 " + params);
		byte[] postData = params.toString().getBytes();
		OutputStream os = urlConn.getOutputStream();
		os.write(postData);
		if (files != null)
			for (String fileKey : files.keySet()) {
				File file = files.get(fileKey);
				LogYiHao.i("上传文件的名\ufffd?   " + fileKey);
				StringBuffer sb = new StringBuffer();
				sb.append(MPboundary).append("\r\n");
				// The filename sent is the file's absolute path on the device, not just its name.
				sb.append("Content-Disposition: form-data; name=\"" + fileKey
						+ "\"; filename=\"" + file.getAbsolutePath() + "\""
						+ "\r\n");
				sb.append("Content-Type: application/x-www-form-urlencoded"
						+ "\r\n\r\n");
				byte[] data = sb.toString().getBytes();

				os.write(data);
				// The whole file goes out in one write from the array returned by
				// Utils.fileToByteArray, and the CRLF after it ends the part.
				os.write(Utils.fileToByteArray(file));
				os.write("\r\n".getBytes());
			}
		// A delimiter followed by two hyphens closes the body; without it the server cannot tell
		// that the last part is complete.
		endMPboundary += MPboundary + "--\r\n";
		byte[] endData = endMPboundary.getBytes();
		os.write(endData);
		os.flush();
		os.close();
		return urlConn;
	}

	public static String openPostUrl(String url, HttpParameters params) {
		String result = "";
		HttpURLConnection huc = null;
		try {
			// The body is either empty or one json= field holding the encoded parameters; an empty
			// encoding sends no prefix at all.
			String sendstr = Utils.encodeParameters(params).trim();
			if (!TextUtils.isEmpty(sendstr)) {
				sendstr = "json=" + sendstr;
			}
			LogYiHao.i("请求url:" + url);
			LogYiHao.i("请求params:" + sendstr);

			huc = (HttpURLConnection) new java.net.URL(url).openConnection();
			huc.setRequestMethod("POST");
			huc.setRequestProperty("Charset", "UTF-8");
			huc.setDoOutput(true);
			huc.setConnectTimeout(1000 * 15);
			huc.setReadTimeout(1000 * 30);
			huc.setUseCaches(false);

			OutputStream oStream = huc.getOutputStream();
			oStream.write(sendstr.getBytes("utf-8"));
			result = doPostResponse(huc);

		} catch (IOException e) {
			// Only IOException is mapped to the network-error JSON; any other exception, such as
			// one from encoding the parameters, reaches the caller.
			e.printStackTrace();
			ResponseBean rb = new ResponseBean();
			rb.setResultCode(Const.RESPONSE_CODE_NETWORK);
			return JsonUtil.jsonFromObject(rb);
		} finally {
			if (huc != null)
				huc.disconnect();
		}
		return result;
	}

	/**
	 * 向指定URL发送GET方法的请求
	 * 
	 * @param reqURl
	 *            发送请求的URL
	 * @return URL 所代表远程资源的响应，失败时为空串
	 */
	public static String openGetURL(String reqURl) {
		String result = "";
		HttpURLConnection huc = null;
		try {
			java.net.URL url = new java.net.URL(reqURl);
			huc = (HttpURLConnection) url.openConnection();
			huc.setRequestMethod("GET");
			huc.setConnectTimeout(1000 * 15);
			huc.setReadTimeout(1000 * 30);

			// A non-200 status and an IOException both leave result as the empty string, so
			// callers cannot tell them apart.
			result = doGetResponce(huc);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (huc != null)
				huc.disconnect();
		}
		return result;
	}

	/**
	 * 处理POST方式的Html返回内容，非200时返回带响应码的ResponseBean
	 * 
	 */
	private static String doPostResponse(HttpURLConnection huc)
			throws IOException {
		String out = null;
		int rc = huc.getResponseCode();
		if (rc == 200)
			out = read(huc.getInputStream());
		else {
			ResponseBean rb = new ResponseBean();
			rb.setResultCode(rc);
			out = JsonUtil.jsonFromObject(rb);
		}
		return out;
	}

	/**
	 * 处理GET方式的Html返回内容，非200时返回空串
	 * 
	 */
	private static String doGetResponce(HttpURLConnection huc)
			throws IOException {
		int rc = huc.getResponseCode();
		String out = "";
		if (rc == 200)
			out = read(huc.getInputStream());
		return out;
	}

	/**
	 * 将InputStream数据流读为String字符串
	 * 
	 */
	private static String read(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Decodes with the platform default charset; readLine drops line terminators, so a
		// multi-line body comes back joined into one line.
		BufferedReader br = new BufferedReader(new InputStreamReader(is), 1000);
		for (String line = br.readLine(); line != null; line = br.readLine()) {
			sb.append(line);
		}
		is.close();
		return sb.toString();

	}

	/**
	 * Same status handling as doPostResponse: the body on 200, otherwise ResponseBean JSON with
	 * the status as its result code.
	 */
	private static String doResponse(HttpURLConnection huc) throws IOException {
		String out = null;
		int rc = huc.getResponseCode();
		if (rc == 200)
			out = read(huc.getInputStream());
		else {
			ResponseBean rb = new ResponseBean();
			rb.setResultCode(rc);
			out = JsonUtil.jsonFromObject(rb);
		}
		return out;
	}

}
