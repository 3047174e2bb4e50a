package com.bradaria.app.activity;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.VideoView;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.util.TitleBar;

/**
 * Plays a works-house video full screen; "videoUrl" already holds the server prefix. Goes back when
 * the video ends.
 */
public class ProductionVideoPlayActivity extends BaseActivity {
	String videoUrl;
	VideoView videoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoView = (VideoView) findView(R.id.production_video);
		videoUrl = getIntent().getStringExtra("videoUrl");
		playVideo();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void playVideo() {
		showProgressDialog("正在加载视频，请稍候...");
		videoView.setVideoURI(Uri.parse(videoUrl));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				hideProgressDialog();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				onBackPressed();
			}
		});
		videoView.start();
	}

	@Override
	public int rootViewRes() {
		return R.layout.activity_production_video;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}
}
