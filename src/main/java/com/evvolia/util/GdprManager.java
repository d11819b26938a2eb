package com.evvolia.util;

import android.app.Activity;

/** Keeps the activity that asks for consent; nothing in the app reads more of it. */
public class GdprManager {
	public Activity mActivity;

	public void init(Activity activity) {
		mActivity = activity;
	}
}
