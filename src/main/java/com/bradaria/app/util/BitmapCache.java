/*
 * Memory cache for Volley's ImageLoader. Because the LruCache is static, every BitmapCache
 * instance reads and evicts the same entries.
 */
package com.bradaria.app.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley图片的内存缓存；所有实例共用一个按字节计算大小的LruCache（最大堆的1/8）
 */
public class BitmapCache implements ImageCache {

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Entries are counted in bytes, matching the byte budget given to the constructor; a
			// 100x100 ARGB_8888 bitmap counts 400*100 = 40000.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
