/*
 * Saves and reads five string settings, each under its own key constant, through one lazily
 * created shared instance.
 */
package com.bradaria.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradaria.app.App;

/**
 * Thin wrapper over the "default" preferences file. It is separate from the "bradaria" file, so
 * LoginUtil.saveAccout's clear leaves these keys alone.
 */
public class Pref {
	public static final String MY_CLASS_PRODUCT_ID = "productId";
	public static final String MY_CLASS_AGE_ID = "ageId";
	public static final String MY_CLASS_EIGHT_SEAN_ID = "eightSeanId";
	public static final String MY_CLASS_UNIT_AGES = "unitAges";
	public static final String MY_CLASS_UNIT_PRODUCT = "unitProducts";
	public static final String KEY_USER = "user";
	private static Pref sInstance;

	/**
	 * The first call creates the instance; later calls return it.
	 */
	public static Pref getInstance() {
		if (sInstance == null) {
			sInstance = new Pref();
		}
		return sInstance;
	}

	/**
	 * The file is looked up on every call, so App.getApp() must already return the application.
	 */
	private SharedPreferences getDefaultPref() {
		return App.getApp().getSharedPreferences("default",
				Context.MODE_PRIVATE);
	}

	public void saveProductID(String id) {
		// commit writes before returning and its success result is ignored, as in every save
		// method below.
		getDefaultPref().edit().putString(MY_CLASS_PRODUCT_ID, id).commit();
	}

	public String getProductID() {
		// Returns null when nothing was saved under the key, as every getter here does.
		return getDefaultPref().getString(MY_CLASS_PRODUCT_ID,
				null);
	}

	public void saveAgeID(String id) {
		getDefaultPref().edit().putString(MY_CLASS_AGE_ID, id).commit();
	}

	public String getAgeID() {
		return getDefaultPref().getString(
				MY_CLASS_AGE_ID, null);
	}

	public void saveEightSeanID(String id) {
		getDefaultPref().edit().putString(MY_CLASS_EIGHT_SEAN_ID, id).commit();
	}

	public String getEightSeanID() {
		return getDefaultPref().getString(
				MY_CLASS_EIGHT_SEAN_ID, null);
	}
	
	public void saveUnitAges(String ages) {
		getDefaultPref().edit()
				.putString(MY_CLASS_UNIT_AGES, ages).commit();
	}
	
	public String getUnitAges() {
		return getDefaultPref().getString(
				MY_CLASS_UNIT_AGES, null);
	}
	
	public void saveUnitProduct(String product) {
		getDefaultPref().edit()
				.putString(MY_CLASS_UNIT_PRODUCT, product).commit();
	}
	
	public String getUnitProduct() {
		return getDefaultPref().getString(
				MY_CLASS_UNIT_PRODUCT, null);
	}
}
