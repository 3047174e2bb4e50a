/*
 * First-run guide screen, opened by StartActivity when the notFirst flag is unset. Tapping the
 * second guide image opens MainActivity with pageIndex 1. It then saves notFirst=true so later
 * launches skip this screen, and finishes.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.ui.VerticalPager;
import com.bradaria.app.util.TitleBar;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener{
	private VerticalPager verticalPager;
	private ImageView welcome2;
	@Override
	public int rootViewRes() {
		return R.layout.activity_welcome;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		welcome2 = (ImageView) findView(R.id.welcome_iv2);
		welcome2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.welcome_iv2:
			moveToFaxianFragment();
			break;
		}
	}
	
	private void moveToFaxianFragment(){
		Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
		// pageIndex 1 is passed through to MainActivity, which decides what it selects.
		intent.putExtra("pageIndex", 1);
		startActivity(intent);
		SharedPreferences sp = getSharedPreferences("bradaria_first", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("notFirst", true); //保存
		// commit writes the flag synchronously, so it is saved before finish and StartActivity
		// reads it on the next launch.
		editor.commit();
		finish();
	}
}
