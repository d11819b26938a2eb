package com.evvolia.moregames;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Intents for the store pages of one game and of the maker's games. */
public class callShop {
	private static final String DEVELOPER_ID = "0000000000000000000";

	public static Intent shopProductGoogle(String packageName) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
	}

	public static Intent shopDeveloperSiteGoogle(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=" + DEVELOPER_ID));
	}
}
