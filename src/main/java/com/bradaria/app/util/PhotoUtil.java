/*
 * Drives avatar picking on a screen whose layout holds take_photo_list. The constructor fills the
 * list with three options. Taps start the camera or the gallery picker, and their results return
 * to that activity's onActivityResult. The caller then passes the chosen image to crop for a
 * square cut. toRoundBitmap turns a bitmap into a circular avatar. The static helpers save a
 * bitmap as a JPEG under a new picture path and tell the media scanner about it.
 */
package com.bradaria.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bradaria.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择头像：界面上的take_photo_list列出拍照、从相册选择、取消；拍照的结果以请求码1返回（照片在sd卡根目录的
 * temp_photo.jpg），相册以2返回，剪切后的图片以3返回（data中的"data"）
 */
public class PhotoUtil {

	private static final String[] OPTIONS = { "拍照", "从相册选择", "取消" };

	/**
	 * showPhotoOptions and setOptionsGone only toggle this list's visibility.
	 */
	private final ListView optionsList;

	public PhotoUtil(final Activity activity) {
		// The activity's content view must already be set, or the list isn't found and setAdapter
		// fails on null.
		optionsList = (ListView) activity.findViewById(R.id.take_photo_list);
		optionsList.setAdapter(new ArrayAdapter<String>(activity, R.layout.listview_takephoto,
				R.id.photo_option_content, OPTIONS));
		optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The output file is requested only when external storage is mounted;
					// otherwise the capture starts without EXTRA_OUTPUT.
					if (hasSdcard()) {
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
								new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg")));
					}
					activity.startActivityForResult(intent, 1);
				} else if (position == 1) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					activity.startActivityForResult(intent, 2);
				} else {
					// Only the third row hides the list; picking the camera or gallery leaves it
					// visible.
					setOptionsGone();
				}
			}
		});
	}

	public void showPhotoOptions() {
		optionsList.setVisibility(View.VISIBLE);
	}

	public void setOptionsGone() {
		optionsList.setVisibility(View.GONE);
	}

	/**
	 * 按1:1剪切图片，结果以请求码3返回
	 */
	public void crop(Uri uri, Activity activity) {
		// An implicit crop intent: the 1:1 aspect with 150x150 output gives a square avatar, and
		// return-data asks for the bitmap in the result's data extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 3);
	}

	public boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 剪成圆形，直径取宽高中较小的一边
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		// The diameter is the shorter side. A 200x120 bitmap gives a 120x120 output drawn from its
		// top-left part, since the shader is not offset.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle never reaches past the bitmap's edges, so CLAMP has nothing to stretch.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}

	/**
	 * 拍照保存的路径（DCIM/Camera下），目录不存在时创建
	 */
	public static String generatePublishPicturePath() {
		String path = PublishUtil.generatePublishPicturePath();
		// getParentFile is the picture directory; mkdirs creates it and any missing parents.
		new File(path).getParentFile().mkdirs();
		return path;
	}

	/**
	 * 把图片存为相册中的jpg并通知媒体库，返回文件路径，失败时返回null
	 */
	public static String saveBitmapAtSytemPictures(Bitmap bitmap, Context context, Activity activity) {
		// Every call asks PublishUtil for a path, so each save gets whatever file name it
		// generates.
		File file = new File(generatePublishPicturePath());
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 100. An IOException while opening or writing returns null, and no
			// broadcast is sent.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// The scan broadcast lets the new file appear in the media library.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return file.getAbsolutePath();
	}
}
