/*
 * Draws the inherited image first, then its contentDescription on top as 12sp black text centred
 * both ways.
 */
package com.bradaria.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that writes its contentDescription across its middle: the word on a button whose art
 * is a plain placeholder. Clicks, visibility and the image the code sets stay the ImageView's own.
 */
public class LabelImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Only the XML-inflation constructor exists, so this view is created from layouts.
	 */
	public LabelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The baseline is placed so the text's middle meets the view's middle: height 40, ascent
		// -11 and descent 3 give (40 + 11 - 3) / 2 = 24.
		if (getContentDescription() != null)
			canvas.drawText(getContentDescription().toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
