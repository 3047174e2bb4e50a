/*
 * Launches the camera or the gallery, also offered together through a choice dialog, and turns the
 * result into a rotated Bitmap handed to a CaptureSuccessHandler. startCameraForPhotoResult stores
 * the output file in mImageCaptureUri, which onActivityResult decodes for the CAMERA code, so the
 * same instance must launch the camera and receive its result. Rotation comes from
 * rotationForImage, which reads the MediaStore orientation column for content URIs and the EXIF
 * tag for file URIs.
 */
package com.bradaria.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class CameraController {

	/**
	 * Request codes for startActivityForResult; the code the activity receives must be passed to
	 * onActivityResult unchanged.
	 */
	private final static int CAMERA = 1;
	private final static int ALBUM = 2;
	private final static int TAILOR = 4;
	private Uri mImageCaptureUri;
	private AlertDialog chooseDialog;
	private File mFile;
	private Context context;

	public CameraController(Context context) {
		this.context = context;
	}

	public void promptToTakeOrChoosePhoto(final Activity activity) {
		promptToTakeOrChoosePhoto(activity, null);
	}

	/**
	 * 启动相册
	 * 
	 * @param activity
	 * @param requestCode
	 */
	private void startGallery(final Activity activity, int requestCode) {
		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
		getImage.addCategory(Intent.CATEGORY_OPENABLE);
		getImage.setType("image/*");
		activity.startActivityForResult(getImage, requestCode);
	}

	/**
	 * 启动相机
	 * 
	 * @param activity
	 * @param requestCode
	 */
	private void startCameraForPhotoResult(Activity activity, int requestCode) {
		Intent getImageByCamera = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// mkdir creates only the last folder, so the folder named by Utils.IMAGE_PATH must already
		// exist for tmp to be made.
		File file = new File(Utils.IMAGE_PATH + "tmp");
		if (!file.exists()) {
			file.mkdir();
		}
		// The current time in milliseconds names each capture, so every launch writes a new file
		// and replaces mImageCaptureUri.
		mFile = new File(file, String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		mImageCaptureUri = Uri.fromFile(mFile);
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		getImageByCamera.putExtra("return-data", true);
		activity.startActivityForResult(getImageByCamera, requestCode);
	}

	public void promptToTakeOrChoosePhoto(final Activity activity,
			final Runnable callback) {
		String items[] = new String[] { "拍照", "从手机相册选择" };
		// The dialog and its listeners are built on the first call only; later calls show the same
		// dialog, which keeps the activity passed the first time.
		if (chooseDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, final int which) {

					// The chosen screen opens 500 ms after the tap, through a Handler bound to the
					// calling thread's Looper; which is 0 for the camera and 1 for the gallery, in
					// the order of items.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if (which == 0)
								startCameraForPhotoResult(activity, CAMERA);
							else if (which == 1)
								startGallery(activity, ALBUM);
						}
					}, 500);

				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			chooseDialog = builder.create();
		}
		chooseDialog.show();
	}

	public void gotoTakePhotoPage(Activity activity) {
		startCameraForPhotoResult(activity, CAMERA);
	}

	public void gotoChoosePhotoPage(Activity activity) {
		startGallery(activity, ALBUM);
	}

	public int rotationForImage(Context context, Uri uri) {
		int rotation = 0;
		// Other schemes, and a content query with no rows, leave rotation at 0.
		if (uri.getScheme().equals("content")) {
			String[] projection = new String[] {
				MediaStore.Images.ImageColumns.ORIENTATION
			};
			Cursor cursor = context.getContentResolver().query(uri, projection,
					null, null, null);
			if (cursor.moveToFirst()) {
				rotation = cursor.getInt(0);
			}
			cursor.close();
		}
		else if (uri.getScheme().equals("file")) {
			try {
				ExifInterface exifReader = new ExifInterface(uri.getPath());
				rotation = (int) exifOrientationToDegrees(exifReader.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL));
			}
			catch (IOException e) {
				rotation = 0;
			}
		}
		return rotation;
	}

	public interface CaptureSuccessHandler {
		public void successfullyTookPhoto(Bitmap photo);
	}

	/**
	 * The handler is called only with a non-null bitmap. Any exception, such as null data for an
	 * album result, or running out of memory on a large photo, ends silently without a callback.
	 */
	public void onActivityResult(int requestCode, Intent data,
			CaptureSuccessHandler captureSuccessHandler) {
		int degree = 0;
		Bitmap bitmap = null;
		try {
			if (requestCode == ALBUM) {
				bitmap = MediaStore.Images.Media.getBitmap(
						context.getContentResolver(), data.getData());
				degree = rotationForImage(context, data.getData());
			}
			else if (requestCode == CAMERA) {

				// The first decode only fills in the image's dimensions; computeSampleSize turns
				// them into inSampleSize, which makes the second decode shrink each side, by 4 for
				// a value of 4.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				BitmapFactory
						.decodeFile(mImageCaptureUri.getPath(), options);
				options.inSampleSize = BitmapUtils
						.computeSampleSize(options, -1, 500 * 1024);
				options.inJustDecodeBounds = false;
				try {
					bitmap = BitmapFactory.decodeFile(
							mImageCaptureUri.getPath(), options);
					degree = rotationForImage(context, mImageCaptureUri);
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			if (bitmap != null) {
				if (degree != 0) {
					// 旋转图片
					Matrix m = new Matrix();
					m.preRotate(degree);
					// Rotating by 90 or 270 degrees swaps the sides, so a 400x300 bitmap becomes
					// 300x400.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), m, true);
				}
				captureSuccessHandler.successfullyTookPhoto(bitmap);
			}
		}
		catch (Exception e) {
			return;
		}
		catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the three plain rotations map to degrees; normal, undefined and flipped orientations
	 * give 0.
	 */
	private float exifOrientationToDegrees(int exifOrientation) {
		float degrees;

		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
			degrees = 90.0F;
		else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
			degrees = 180.0F;
		else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
			degrees = 270.0F;
		else
			degrees = 0.0F;
		return degrees;
	}

	public void doCropPhotoAction(Activity activity, Uri uri, int aspectX, int aspectY,
			int width, int height) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		// return-data asks for the cropped bitmap in the result's extras; onActivityResult has no
		// branch for TAILOR, so it calls no handler for it.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, TAILOR);
	}

	/**
	 * Null until the camera is launched, then the output URI of the latest capture.
	 */
	public Uri getUri() {
		return mImageCaptureUri;
	}
}
