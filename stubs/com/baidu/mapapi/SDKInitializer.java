// Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi.SDKInitializer), which needs a
// device and Baidu's servers. The stand-ins need no setting up, so it does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context ctx) {
	}
}
