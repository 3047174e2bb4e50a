// Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi.SDKInitializer), which needs a
// device and Baidu's servers. It only keeps the application context it is given.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx;
	}
}
