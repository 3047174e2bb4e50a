/*
 * Replaces ImageView drawing with a circle of the largest diameter that fits inside the padding,
 * filled by a BitmapShader of the current drawable. toBitmap turns any drawable into a bitmap, and
 * onDraw scales and centres it so it covers the circle. scaleType plays no part, since
 * super.onDraw is never called.
 */
package com.bradaria.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView that shows its image cropped to a circle: the Volley bitmap as well as the
 * default and error resources and any bitmap set directly (avatars of kids, teachers, parents).
 */
public class RoundNetImageView extends NetworkImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public RoundNetImageView(Context context) {
		super(context);
	}

	public RoundNetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundNetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0)
			return;
		Bitmap bitmap = toBitmap(drawable, width, height);
		if (bitmap == null)
			return;
		// The bitmap is scaled to cover the circle and centred on it.
		float size = Math.min(width, height);
		// Example: 100x100 content and a 200x100 bitmap give scale max(0.5, 1) = 1. The bitmap
		// keeps its size, its centre lands on the circle's, and its left and right 50 px fall
		// outside.
		float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
		float cx = getPaddingLeft() + width / 2f, cy = getPaddingTop() + height / 2f;
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, size / 2f, paint);
	}

	private static Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		// Drawables without an intrinsic size, which report -1, are rendered at the content size
		// instead.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The drawable's bounds are saved and restored, since they are changed only to render into
		// the bitmap.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, w, h);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(bounds);
		return bitmap;
	}
}
