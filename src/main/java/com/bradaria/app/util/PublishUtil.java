/*
 * Starts the system image picker or the camera with startActivityForResult, so the chosen or
 * captured picture comes back to the caller's onActivityResult under PHOTO_REQUEST_GALLERY or
 * PHOTO_REQUEST_CAMERA. Each camera request builds an output path of the form
 * DCIM/Camera/bradaria_<timestamp>.jpg on external storage and hands it to the capture app as
 * EXTRA_OUTPUT. generatePublishPicturePath builds the same pattern separately. Both camera methods
 * first check that external storage is mounted, and show a toast instead of starting anything when
 * it is not.
 */
package com.bradaria.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PublishUtil {
	/**
	 * Request codes for startActivityForResult. gallery() and camera() pass the first two.
	 */
	public static final int PHOTO_REQUEST_CAMERA = 1;// 照相
	public static final int PHOTO_REQUEST_GALLERY = 2;// gallery选择
	public static final int ACTION_TAKE_VIDEO = 3;// 录像
	public static final int ACTION_TAKE_VOICE = 4;// 录音
	public static void gallery(Activity activity){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}
	/**
	 * Because this calls the support Fragment's startActivityForResult, the result goes to that
	 * fragment's own onActivityResult rather than to its host activity's.
	 */
	public static void gallery(Fragment fragment){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		fragment.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}
	/**
	 * The request is only sent when external storage is mounted, because the capture app is told
	 * to write into DCIM on that storage.
	 */
	public static void camera(Activity activity){
		if (Utils.isSdExist()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String imagePath = Environment.getExternalStorageDirectory()
					+ File.separator + Environment.DIRECTORY_DCIM;
			// The timestamp has 14 digits, from the year down to the second, so two captures
			// started within the same second share one file name.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());
			String timeStamp = formatter.format(curDate);
			String fileName = imagePath + File.separator + "Camera" + File.separator
					+ "bradaria_" + timeStamp + ".jpg";
			System.out.println("保存文件名:" + fileName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(fileName)));
			intent.putExtra("fileName", fileName);
			activity.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
		} else {
			Toast.makeText(activity, "没有sd卡，不能存储图片", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * This overload takes the platform (non-support) Fragment, and a separate Context that is used
	 * for the toast, the content resolver and the broadcast.
	 */
	public static void camera(final android.app.Fragment fragment, Context context){
		if (Utils.isSdExist()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String imagePath = Environment.getExternalStorageDirectory()
					+ File.separator + Environment.DIRECTORY_DCIM;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());
			String timeStamp = formatter.format(curDate);
			String fileName = imagePath + File.separator + "Camera" + File.separator
					+ "bradaria_" + timeStamp + ".jpg";
			System.out.println("保存文件名:" + fileName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(fileName)));
			fragment.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
			Bitmap bm;
			 try {  
			  bm = BitmapFactory.decodeFile(fileName);  
			  FileOutputStream fos = new FileOutputStream(fileName);  
			  bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);  
			  fos.flush();  
			  MediaStore.Images.Media.insertImage(context.getContentResolver(), fileName, new File(fileName).getName(), new File(fileName).getName());  
			  Intent intentBC = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
			  intent.setData(Uri.fromFile(new File(fileName)));  
			  context.sendBroadcast(intent);  
			 } catch (Exception e) {  
			  e.printStackTrace();  
			 }
		} else {
			Toast.makeText(context, "没有sd卡，不能存储图片", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Returns a path with the same DCIM/Camera/bradaria_<timestamp>.jpg pattern as the camera
	 * methods. Because the timestamp is taken again here, a call made in a different second yields
	 * a different name.
	 */
	public static	String generatePublishPicturePath() {
		String imagePath = Environment.getExternalStorageDirectory()
				+ File.separator + Environment.DIRECTORY_DCIM;
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStamp = formatter.format(curDate);
		String fileName = imagePath + File.separator + "Camera" + File.separator
				+ "bradaria_" + timeStamp + ".jpg";
		System.out.println("保存文件名:" + fileName);
		return fileName;
	}

}
