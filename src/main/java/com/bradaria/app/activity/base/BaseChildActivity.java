package com.bradaria.app.activity.base;

import android.os.Bundle;
import android.view.KeyEvent;

public abstract class BaseChildActivity extends BaseActivity {
	@Override
	public void doOnCreate(Bundle savedInstanceState) {
		super.doOnCreate(savedInstanceState);
		// The subclass hook runs only after the parent's doOnCreate has finished.
		initBackAction();
	}
	
	private void initBackAction() {
		
	}
	
	/**
	 * Hands every key to the inherited handling, so back leaves the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    return super.onKeyDown(keyCode, event);
	}

}
