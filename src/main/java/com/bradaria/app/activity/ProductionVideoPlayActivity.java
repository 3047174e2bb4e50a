package com.bradaria.app.activity;

/**
 * Plays a works-house video as TimePlayerVideoPlayActivity plays a timeline video: "videoUrl"
 * already holds the server prefix.
 */
public class ProductionVideoPlayActivity extends TimePlayerVideoPlayActivity {
}
