/*
 * Gives every screen the same start-up order and shared helpers. onCreate sets the layout when
 * rootViewRes is non-zero, builds the title bar, then calls doOnCreate. A handler made with the
 * activity turns each Message into an onHttpResponse call. One progress dialog is created lazily
 * and shared by the show and hide methods.
 */
package com.bradaria.app.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bradaria.app.util.TitleBar;

/**
 * Base of every screen: a subclass gives its layout and title bar, and gets the toast, dialog and
 * HTTP-reply helpers. Replies of HttpRequest arrive on {@link #getHandler()} and are handed to
 * {@link #onHttpResponse(int, String)} on the main thread, with the command id as cmd.
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Made on the first showProgressDialog call and kept for the activity's life, so repeated
	 * calls reuse one dialog.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Built without a Looper, so it binds to the thread that creates the activity. msg.obj must be
	 * a String or null, or the cast throws.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onHttpResponse(msg.what, (String) msg.obj);
		}
	};

	/**
	 * 布局id，返回0时由子类自己调用setContentView
	 */
	public abstract int rootViewRes();

	public abstract TitleBar initTitlebar();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zero means the subclass sets its own content, for example in doOnCreate.
		int res = rootViewRes();
		if (res != 0) {
			setContentView(res);
		}
		// Runs after setContentView so the title bar can find its views; the returned TitleBar is
		// not kept.
		initTitlebar();
		doOnCreate(savedInstanceState);
	}

	public void doOnCreate(Bundle savedInstanceState) {
	}

	/**
	 * 网络请求的返回，cmd为请求命令号，json为返回内容
	 */
	public void onHttpResponse(int cmd, String json) {
	}

	/**
	 * The cast is unchecked, so asking for the wrong view type throws ClassCastException where the
	 * result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int resId) {
		return (V) findViewById(resId);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public Context getContext() {
		return this;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * A second call while the dialog is showing only replaces its message.
	 */
	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void setEditTextHint(EditText editText, String hint) {
		editText.setHint(hint);
	}

	public void showChoiceDialog(String title, String message, String btn1Name,
			DialogInterface.OnClickListener posBtnListener, String btn2Name,
			DialogInterface.OnClickListener negBtnListener) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(btn1Name, posBtnListener)
				.setNegativeButton(btn2Name, negBtnListener).show();
	}
}
