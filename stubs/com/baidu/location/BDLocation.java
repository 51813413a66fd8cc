package com.baidu.location;

import java.util.Properties;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one fix with its address parts, read from
 * the settings of LocationClient (stubs/location.properties).
 */
public class BDLocation {
	private final Properties fix;

	BDLocation(Properties fix) {
		this.fix = fix;
	}

	public double getLatitude() {
		return Double.parseDouble(fix.getProperty("latitude"));
	}

	public double getLongitude() {
		return Double.parseDouble(fix.getProperty("longitude"));
	}

	public boolean hasRadius() {
		return fix.getProperty("radius") != null;
	}

	public float getRadius() {
		return hasRadius() ? Float.parseFloat(fix.getProperty("radius")) : 0;
	}

	public boolean hasAddr() {
		return fix.getProperty("address") != null;
	}

	public String getAddrStr() {
		return fix.getProperty("address");
	}

	public String getProvince() {
		return fix.getProperty("province");
	}

	public String getCity() {
		return fix.getProperty("city");
	}

	public String getDistrict() {
		return fix.getProperty("district");
	}
}
