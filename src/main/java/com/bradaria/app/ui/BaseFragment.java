/*
 * Gives tab fragments one layout-inflation path, a main-thread reply Handler, and shared dialog,
 * toast and preference helpers. onCreateView inflates rootViewRes(), then calls initTitlebar and
 * doOnCreate, so both can already use findView. A subclass returning 0 gets no root view, and
 * findView is then unusable. Replies posted to the handler reach onHttpResponse, whose default
 * does nothing.
 */
package com.bradaria.app.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bradaria.app.App;

/**
 * Base of the tab fragments. Replies of HttpRequest arrive on {@link #getHandler()} and are handed
 * to {@link #onHttpResponse(int, String)} on the main thread, with the command id as the first
 * argument.
 */
public abstract class BaseFragment extends Fragment implements BaseFragmentListener {

	private View rootView;

	private ProgressDialog progressDialog;

	/**
	 * Created without a Looper argument during field initialisation, so it binds to the thread
	 * constructing the fragment, normally the main thread. msg.obj must be a String or null, since
	 * it is cast without a check.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onHttpResponse(msg.what, (String) msg.obj);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootViewRes() == 0) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		rootView = inflater.inflate(rootViewRes(), container, false);
		initTitlebar();
		doOnCreate(savedInstanceState);
		return rootView;
	}

	@Override
	public void doOnCreate(Bundle savedInstanceState) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public <V extends View> V findView(int resid) {
		return (V) rootView.findViewById(resid);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <V extends View> V inflateView(int resId) {
		// Inflated with a null parent, so the layout's root has no parent to apply its XML layout
		// parameters against.
		return (V) LayoutInflater.from(getActivity()).inflate(resId, null);
	}

	@Override
	public void showToast(String text) {
		// A reply can arrive after the fragment is detached, when getActivity() is null; the toast
		// is then dropped.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public SharedPreferences getDefaultPref() {
		// Uses the application's context, so every caller shares the same "default" preferences
		// file, whether attached or not.
		return App.getApp().getSharedPreferences("default", Context.MODE_PRIVATE);
	}

	@Override
	public void showProgressDialog(String message) {
		// One dialog is created lazily and reused; a later call on a showing dialog only replaces
		// its message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void showAlertDialog(String title, String message, String posBtnName,
			DialogInterface.OnClickListener posBtnListener) {
		new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton(posBtnName, posBtnListener).show();
	}

	@Override
	public void showChoiceDialog(String title, String message, String btn1Name,
			DialogInterface.OnClickListener posBtnListener, String btn2Name,
			DialogInterface.OnClickListener negBtnListener) {
		new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton(btn1Name, posBtnListener)
				.setNegativeButton(btn2Name, negBtnListener).show();
	}

	@Override
	public void showItemsDialog(String title, String[] items, DialogInterface.OnClickListener itemListener) {
		new AlertDialog.Builder(getActivity()).setTitle(title).setItems(items, itemListener).show();
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
	}

	@Override
	public Handler getHandler() {
		return handler;
	}
}
