// Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption).
// The values are only stored; LocationClient (stand-in) honours scanSpan.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType;
	/** Milliseconds between fixes; under 1000 means one fix per start. */
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
