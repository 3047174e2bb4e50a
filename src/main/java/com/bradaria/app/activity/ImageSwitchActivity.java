/*
 * Builds one NetworkImageView page per path in "photoUrlList", gives them to a ViewPager and opens
 * the page at "index", or page 0 when it is absent. Every page loads through one Volley
 * ImageLoader with a BitmapCache, created once per screen. Each page has this activity as its
 * click listener, so a tap on any photo finishes the screen.
 */
package com.bradaria.app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.ViewPagerAdapter;
import com.bradaria.app.net.URL;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photos to swipe through. "photoUrlList" holds relative paths and "index" the page
 * to open; a tap closes the screen.
 */
public class ImageSwitchActivity extends BaseActivity implements View.OnClickListener {

	ViewPager viewPager;
	ViewPagerAdapter<NetworkImageView> adapter;
	private RequestQueue queue;
	private ImageLoader imageLoader;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		queue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(queue, new BitmapCache());
		// A missing list yields no pages and leaves the pager empty.
		List<String> photoUrlList = (List<String>) getIntent().getSerializableExtra("photoUrlList");
		int index = getIntent().getIntExtra("index", 0);

		// One page per entry, so index matches the grid the caller was showing.
		List<NetworkImageView> pages = new ArrayList<NetworkImageView>();
		if (photoUrlList != null) {
			for (String path : photoUrlList) {
				pages.add(createPage(path));
			}
		}
		viewPager = (ViewPager) findView(R.id.image_view_pager);
		adapter = new ViewPagerAdapter<NetworkImageView>(pages);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(index);
	}

	@Override
	public int rootViewRes() {
		return R.layout.view_image_switch;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	private NetworkImageView createPage(String path) {
		NetworkImageView page = new NetworkImageView(this);
		page.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The default and error images are the same placeholder, so a slow load and a failed one
		// look alike.
		page.setDefaultImageResId(R.drawable.default_production_house_photo_image);
		page.setErrorImageResId(R.drawable.default_production_house_photo_image);
		// A null path, or one without a dot, gets no URL, so no request is made for that page.
		if (path != null && path.contains(".")) {
			// A works-house list also holds videos: their cover is the same path ending in .png.
			if (path.endsWith(".mp4")) {
				// Cuts at the last dot: "works/a1.mp4" becomes "works/a1.png".
				path = path.substring(0, path.lastIndexOf(".")) + ".png";
			}
			page.setImageUrl(URL.getHttpUrl() + path, imageLoader);
		}
		page.setOnClickListener(this);
		return page;
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
