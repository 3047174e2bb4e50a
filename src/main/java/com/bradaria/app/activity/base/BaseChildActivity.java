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
	 * Returns false without calling super, so no key is consumed here and the inherited key
	 * handling is skipped for every key in subclasses.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    return false;
	}

}
