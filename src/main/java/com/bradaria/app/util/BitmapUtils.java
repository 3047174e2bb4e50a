/*
 * Static helpers for photos: reading the rotation from EXIF, picking a decode sample size, and
 * halving a bitmap.
 */
package com.bradaria.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {

	/**
	 * 照片EXIF中记录的旋转角度：0、90、180或270
	 */
	public static int getExifOrientation(String filepath) {
		try {
			// Any other orientation gives 0, and so do a missing tag (-1) and a file that can't be
			// read; flipped orientations count as unrotated.
			switch (new ExifInterface(filepath).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 解码时的采样率：不超过8时取2的幂，否则取8的倍数。minSideLength或maxNumOfPixels为-1时不限制
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that brings w*h under maxNumOfPixels; upperBound is
		// the largest factor that keeps the shorter side at least minSideLength.
		int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = minSideLength == -1 ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the two limits conflict, the pixel limit wins. For 4000x3000 with a limit of
		// 1000000 pixels and no side limit, sqrt(12) rounds up to 4.
		int initialSize = upperBound < lowerBound || minSideLength == -1 ? lowerBound : upperBound;
		if (initialSize > 8) {
			// Above 8, the size rounds up to a multiple of 8: 10 becomes 16.
			return (initialSize + 7) / 8 * 8;
		}
		int roundedSize = 1;
		// Up to 8, the size rounds up to a power of two: 3 becomes 4, 5 becomes 8.
		while (roundedSize < initialSize) {
			roundedSize <<= 1;
		}
		return roundedSize;
	}

	/**
	 * 缩小为原来的一半，用于放入Intent传递
	 */
	public static Bitmap small(Bitmap bmp) {
		Matrix matrix = new Matrix();
		matrix.postScale(0.5f, 0.5f);
		// The filter flag smooths the half-size scaling.
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}
}
