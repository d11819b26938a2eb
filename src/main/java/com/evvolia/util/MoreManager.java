package com.evvolia.util;

import android.app.Activity;

/** Keeps the settings of the more-games list; nothing in the app reads more of it. */
public class MoreManager {
	public Activity mActivity;
	public String mPlatform;
	public String mImageFormat;
	public int mVersion;

	public void init(Activity activity, String platform, String imageFormat, int version) {
		mActivity = activity;
		mPlatform = platform;
		mImageFormat = imageFormat;
		mVersion = version;
	}
}
