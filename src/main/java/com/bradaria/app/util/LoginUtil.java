/*
 * Saves account fields to the bradaria preferences file, copies login fields into static App
 * fields, and starts MainActivity on a chosen page or LoginActivity.
 */
package com.bradaria.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bradaria.app.App;
import com.bradaria.app.activity.LoginActivity;
import com.bradaria.app.activity.MainActivity;

public class LoginUtil {

	public static void saveAccout(Context context, String id, String typeId,
			String name, String logo, String server) {
		SharedPreferences sp = context.getSharedPreferences("bradaria", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// clear() wipes every key in the "bradaria" file, so only these five remain afterwards.
		editor.clear();
		editor.putString("id", id);
		editor.putString("typeId", typeId);
		editor.putString("server", server);
		editor.putString("name", name);
		editor.putString("logo", logo);
		// commit writes synchronously, and its success result is ignored.
		editor.commit();
	}

	public static void setLoginInfo(String id, String typeId, String name,
			String logo) {
		// These are static fields only; nothing here saves them, so they last only as long as the
		// process.
		App.id = id;
		App.typeId = typeId;
		App.name = name;
		App.logo = logo;
	}

	public static void moveToFaxianFragment(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// The pageIndex extra picks the page: 1 here, 0 in moveToSpaceFragment.
		intent.putExtra("pageIndex", 1);
		context.startActivity(intent);
	}

	public static void moveToSpaceFragment(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("pageIndex", 0);
		context.startActivity(intent);
	}

	public static void moveToLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}
}
