/*
 * Opens a single photo. A preview or placeholder shows at once, then Volley loads the full image
 * from the server prefix plus "photoUrl" and replaces it. Each screen builds its own request queue
 * and image cache. Only the image view listens for clicks, and any click finishes the screen.
 */
package com.bradaria.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.URL;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.TitleBar;

import java.util.HashMap;

/**
 * One photo full screen. "photoUrl" is a relative path; an optional "photoMap" holds under
 * "bitMap" a small preview that shows until the photo has loaded. A tap closes the screen.
 */
public class ImageControlActivity extends BaseActivity implements View.OnClickListener {

	ImageView photoView;
	private RequestQueue queue;
	private ImageLoader imageLoader;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		queue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(queue, new BitmapCache());
		photoView = (ImageView) findView(R.id.image);
		photoView.setOnClickListener(this);

		// The extra is optional; without it, or without a "bitMap" entry, the drawable placeholder
		// is shown instead.
		HashMap<String, Bitmap> photoMap = (HashMap<String, Bitmap>) getIntent().getSerializableExtra("photoMap");
		if (photoMap != null && photoMap.get("bitMap") != null) {
			photoView.setImageBitmap(photoMap.get("bitMap"));
		} else {
			photoView.setImageResource(R.drawable.default_production_house_photo_image);
		}
		String photoUrl = getIntent().getStringExtra("photoUrl");
		// A missing or empty path sends no request, so the preview or placeholder is what stays.
		if (photoUrl != null && !"".equals(photoUrl)) {
			// The full address is URL.getHttpUrl() followed directly by the relative path, with
			// nothing inserted between them.
			imageLoader.get(URL.getHttpUrl() + photoUrl, new ImageLoader.ImageListener() {
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					// A first call without a bitmap only means loading has started.
					if (response.getBitmap() != null) {
						photoView.setImageBitmap(response.getBitmap());
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					// The preview or the placeholder stays.
				}
			});
		}
	}

	@Override
	public int rootViewRes() {
		return R.layout.view_show_photo;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
