/*
 * Fetches images by name on AsyncTasks, reusing a copy in the local image folder when present and
 * otherwise downloading it over a URLConnection into that folder before decoding. loadingFiles
 * records names in flight: a name is added before its task starts and removed in onPostExecute on
 * the UI thread, after the listener has heard of success or failure.
 */
package com.bradaria.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bradaria.app.net.URL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class ImageDownloader {
	private List<String> loadingFiles = new ArrayList<String>();

	/**
	 * downLoadImage does not check this list, so a name requested twice is added twice and each
	 * finished task removes one copy.
	 */
	public boolean isLoading(String fileName) {
		return loadingFiles.contains(fileName);
	}

	public void downLoadImage(final String fileName,
			final OnImageDownloadListener listener, final String urlPre) {
		downLoadImage(fileName, listener, urlPre, false);
	}

	public void downLoadImage(final String fileName,
			final OnImageDownloadListener listener, final String urlPre, final boolean ebook) {
		loadingFiles.add(fileName);
		new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Void... params) {
				File file = null;
				try {
					if (TextUtils.isEmpty(fileName)) {
						// onPostExecute reports the error for the null result.
						return null;
					}
					else if (!TextUtils.isEmpty(fileName)) {
						String filePath;
						// E-book names keep their folders and must stay inside the e-book folder;
						// a name that escapes it, such as one with ../, throws, and the catch
						// turns that into a null result and an error callback.
						if (ebook) {
							filePath = Utils.IMAGE_EBOOK_PATH + fileName;
							if (!isInsideFolder(Utils.IMAGE_EBOOK_PATH,
									new File(filePath))) {
								throw new IOException("invalid file name: "
										+ fileName);
							}
						}
						else {
							// Other names keep only their last segment, so a/b/c.png is stored as
							// IMAGE_PATH + c.png, while the URL below still uses the full name.
							String[] tempNames = fileName.split("/");
							filePath = Utils.IMAGE_PATH
								+ tempNames[tempNames.length - 1];
						}
						file = new File(filePath);
						if (file.exists()) {
							// A zero-length file is deleted and fetched again.
							if (file.length() > 0) {
								return BitmapFactory.decodeFile(filePath);
							}
							else {
								file.delete();
							}
						}
						
						String pre = urlPre;
						if (pre == null) {
							pre = URL.getHttpUrl() + "/";
						}
						String urlStr = pre
								+ fileName;
						LogYiHao.i("urlStr = " + urlStr);
						java.net.URL mImageUrl = new java.net.URL(urlStr);
						URLConnection connection = mImageUrl.openConnection();
						InputStream is;
						is = connection.getInputStream();
						FileOutputStream fos = new FileOutputStream(file);
						byte[] buff = new byte[1024 * 10];
						int len;
						while ((len = is.read(buff)) > 0) {
							fos.write(buff, 0, len);
						}
						is.close();
						fos.close();
						return BitmapFactory.decodeFile(filePath);
					}
				}
				catch (Exception e) {
					// Deleting here keeps a partly written copy, which would have nonzero length,
					// from being decoded as cached on a later call.
					e.printStackTrace();
					if (file != null && file.exists()) {
						file.delete();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result != null) {
					listener.onImageDownloadOk(fileName, result);
				}
				else {
					listener.onImageDownloadErr(fileName);
				}
				loadingFiles.remove(fileName);
			}
		}.execute();
	}

	private static boolean isInsideFolder(String folder, File target)
			throws IOException {
		String base = new File(folder).getCanonicalPath();
		// The trailing separator stops a sibling such as /x/ebook2 from matching a base of
		// /x/ebook.
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}

	public void downLoadImageList(List<String> list,
			final OnImageDownloadListener listener) {
		for (String fileName : list) {
			downLoadImage(fileName, listener, null, false);
		}
	}

	public void downLoadImageList(List<String> list,
			final OnImageDownloadListener listener, String urlPre) {
		for (String fileName : list) {
			downLoadImage(fileName, listener, urlPre, false);
		}
	}
	
	public void downLoadImageList(List<String> list,
			final OnImageDownloadListener listener, String urlPre, boolean ebook) {
		for (String fileName : list) {
			downLoadImage(fileName, listener, urlPre, ebook);
		}
	}

	/**
	 * The first argument of both callbacks is the fileName passed to downLoadImage, not the full
	 * URL.
	 */
	public interface OnImageDownloadListener {
		public void onImageDownloadOk(String url, Bitmap bitmap);

		public void onImageDownloadErr(String url);
	}
}
