/*
 * Wraps an Android Context to read the platform name and server properties URL from string
 * resources, and builds one PlatformStyle when constructed.
 */
package com.zalrilio.platform;

import android.content.Context;

import com.zalrilio.R;

public class PlatformInfo {
	private Context context;
	private PlatformStyle platformStyle;

	public PlatformInfo(Context context) {
		this.context = context;
		if("ExampleFxPlatform".equals(getPlatformName())) {
			platformStyle = new PlatformStyle(); 
		} else {
			platformStyle = new PlatformStyle(); 
		} 
	}

	public String getPlatformName() {
		return context.getString(R.string.platform);
	}

	public String getServerPropertiesUrl() {
		return context.getString(R.string.server_properties_url);
	}

	public PlatformStyle getPlatformStyle() {
		return platformStyle;
	}

	/**
	 * Version code and name are fixed constants, not read from the installed package.
	 */
	public int getVersionCode() {
		return 20;
	}

	public String getVersionName() {
		return "2.6.5";
	}
}
