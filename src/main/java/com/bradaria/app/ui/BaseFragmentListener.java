package com.bradaria.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.bradaria.app.util.TitleBar;

/**
 * Contract for fragment base classes: subclasses give the layout and startup code, and get shared
 * toast, dialog, preference and HTTP-response helpers.
 */
public interface BaseFragmentListener {
	
	public int rootViewRes();
	
	public void doOnCreate(Bundle savedInstanceState);
	
	/**
	 * The generic return lets callers assign without a cast. A wrong target type fails with
	 * ClassCastException at the assignment.
	 */
	public <V extends View> V findView(int resid);
	
	public <V extends View> V inflateView(int resId);
	
	public void showToast(String text);
	
	public Context getContext();
	
	public SharedPreferences getDefaultPref();
	
	public void showProgressDialog(String message);
	
	public void hideProgressDialog();
	
	public void showAlertDialog(String title, String message, String posBtnName, DialogInterface.OnClickListener posBtnListener);
	
	public void showChoiceDialog(String title, String message, String btn1Name, DialogInterface.OnClickListener posBtnListener,
			String btn2Name, DialogInterface.OnClickListener negBtnListener);
	
	public void showItemsDialog(String title, String[] items, DialogInterface.OnClickListener itemListener);
	
	/**
	 * The Fragment can initialize the titlebar by {@code new TitleBar(View) } and return it.
	 * If none of title bar, just return null.
	 */
	public TitleBar initTitlebar();
	
	/**
	 * Receives the command id together with the raw response text.
	 */
	public void onHttpResponse(int cmd, String json);
	
	public Handler getHandler();
}
