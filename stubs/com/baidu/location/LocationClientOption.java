// Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption).
// LocationClient (stand-in) gives one fix per start and reads no option, so nothing is kept.
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
