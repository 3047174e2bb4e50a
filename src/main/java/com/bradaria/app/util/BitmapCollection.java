/*
 * Keeps bitmaps in memory by file name, each wrapped in a SoftReference inside an LruCache, so the
 * garbage collector may clear them under memory pressure and getBitmap can return null for a key
 * that was added.
 */
package com.bradaria.app.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

public class BitmapCollection {
	private LruCache<String, SoftReference<Bitmap>> mPictureMemCache;

	public BitmapCollection() {
		// maxMemory is in bytes, so dividing by 1024 gives KB; a 64 MB heap yields 65536 and a
		// limit of 32768.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 2;
		mPictureMemCache = new LruCache<String, SoftReference<Bitmap>>(cacheSize) {
			@Override
			protected SoftReference<Bitmap> create(String key) {
				return super.create(key);
			}

			@Override
			protected void entryRemoved(boolean evicted, String key,
					SoftReference<Bitmap> oldValue,
					SoftReference<Bitmap> newValue) {
				super.entryRemoved(evicted, key, oldValue, newValue);
			}

			// NODE:此方法返回1个Integer类型的的参数来与key分别指定cached项数量的大小。这个值与最大缓存大小的单位一致
			@Override
			protected int sizeOf(String key, SoftReference<Bitmap> value) {
				// The default LruCache sizeOf counts every entry as 1, so the limit above caps how
				// many entries are kept.
				return super.sizeOf(key, value);
			}
		};
	}

	public void addBitmap(String fileName, Bitmap bitmap) {
		mPictureMemCache.put(fileName, new SoftReference<Bitmap>(bitmap));
	}

	public Bitmap getBitmap(String fileName) {

		SoftReference<Bitmap> ref = mPictureMemCache.get(fileName);
		// A null ref means the name was never added or was evicted; a null from ref.get() means
		// the collector cleared the bitmap.
		return ref == null ? null : ref.get();
	}

	public void recycle() {
		mPictureMemCache.evictAll();
	}

	public int size() {
		return mPictureMemCache == null ? 0 : mPictureMemCache.size();
	}
}
