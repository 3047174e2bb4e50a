/*
 * Owns a single MediaPlayer that streams one URL at a time and reports progress to a Handler
 * supplied by the bound client. playMusic creates or resets the player and prepares it
 * asynchronously; once prepared, the player starts and a one-second tick loop begins. Completion,
 * errors and the next playMusic stop the loop. setHandler must be called before any progress
 * messages can arrive.
 */
package com.bradaria.app.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.bradaria.app.util.LogYiHao;

import java.io.IOException;

/**
 * Plays one works-house music item at a time for ProductionHouseActivity, which binds it through
 * the action "ProductionHouseMusicPlayerService". While a track plays, the activity's handler gets
 * message 0 once a second to update its seek bar.
 */
public class ProductionHouseMusicPlayerService extends Service {

	private final MyBinder binder = new MyBinder();
	private MediaPlayer mediaPlayer;
	private Handler handler;
	/**
	 * Created with no Looper argument, so ticks run on the thread that built the service, which
	 * for an Android Service is the main thread.
	 */
	private final Handler tickHandler = new Handler();
	/**
	 * Message 0 goes out only while the prepared track is playing, so the activity can divide by
	 * the duration.
	 */
	private final Runnable progressTick = new Runnable() {
		@Override
		public void run() {
			if (handler != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
				handler.sendEmptyMessage(0);
			}
			// Reposts itself every second even while paused, so the loop ends only through
			// stopTicks.
			tickHandler.postDelayed(this, 1000);
		}
	};

	public class MyBinder extends Binder {
		public ProductionHouseMusicPlayerService getService() {
			return ProductionHouseMusicPlayerService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Null before the first playMusic call and after onDestroy.
	 */
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * Stops what is playing and streams the given absolute URL; playback starts once prepared.
	 */
	public void playMusic(String url) {
		stopTicks();
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					tickHandler.post(progressTick);
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopTicks();
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					LogYiHao.w("音乐播放出错 " + what + " " + extra);
					stopTicks();
					mp.reset();
					// Returning true marks the error as handled, so MediaPlayer does not go on to
					// call the completion listener.
					return true;
				}
			});
		} else {
			// reset returns a reused player to the idle state, the only state in which
			// setDataSource is accepted.
			mediaPlayer.reset();
		}
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			LogYiHao.w("音乐地址无法打开 " + url);
			// After a failed setDataSource the player is reset to idle; nothing plays and no ticks
			// start until the next playMusic.
			mediaPlayer.reset();
		}
	}

	/**
	 * Also drops a progress message still queued for the old track, which would read a player
	 * that has just been reset.
	 */
	private void stopTicks() {
		tickHandler.removeCallbacks(progressTick);
		if (handler != null) {
			handler.removeMessages(0);
		}
	}

	@Override
	public void onDestroy() {
		stopTicks();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		handler = null;
		super.onDestroy();
	}
}
