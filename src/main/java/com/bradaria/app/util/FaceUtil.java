/*
 * Turns face codes in text into inline pictures: each match of FACE is looked up as a drawable by
 * name and, if one exists, covered by an ImageSpan.
 */
package com.bradaria.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字中的表情代码写作[f001]，对应图片R.drawable.f001（表情面板GridViewFaceAdapter使用同样的代码）
 */
public class FaceUtil {

	/**
	 * Matches a bracketed f plus exactly three digits, such as [f012]; group 1, f012, is the
	 * drawable name.
	 */
	private static final Pattern FACE = Pattern.compile("\\[(f\\d{3})\\]");

	/**
	 * 把文字中的表情代码显示为表情图片
	 */
	public static CharSequence parseFaceByText(Context context, String text) {
		// null gives a plain empty string rather than a span.
		if (text == null) {
			return "";
		}
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = FACE.matcher(text);
		while (matcher.find()) {
			int id = context.getResources().getIdentifier(matcher.group(1), "drawable", context.getPackageName());
			// getIdentifier returns 0 when no drawable has that name, so an unknown code stays as
			// plain text.
			if (id != 0) {
				Drawable drawable = context.getResources().getDrawable(id);
				// An ImageSpan draws nothing without bounds, so the drawable's own size is used.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
