// Stand-in for the Baidu location SDK's listener (com.baidu.location.BDLocationListener).
// LocationClient (stand-in) calls onReceiveLocation on the main thread with each fix.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
