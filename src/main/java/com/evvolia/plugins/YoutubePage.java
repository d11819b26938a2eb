/*
 * Starts a view intent for a fixed channel address from the given activity.
 */
package com.evvolia.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens the maker's YouTube channel. */
public class YoutubePage {
	public static void openYoutubePage(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/examplegames")));
	}
}
