// Stand-in for Google Mobile Ads' AdSize: sizes in dp as the public docs give them; SMART_BANNER is the full width
// and 32/50/90 dp high by screen height; the anchored adaptive banner keeps the 320x50 ratio within 50 to 90 dp and
// at most 15% of the screen height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    private static final int FULL_WIDTH = -1, AUTO_HEIGHT = -2;
    public static final AdSize BANNER = new AdSize(320, 50), MEDIUM_RECTANGLE = new AdSize(300, 250),
            SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);
    private final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int cap = Math.min(90, (int) (heightDp(context) * 0.15f));
        return new AdSize(width, Math.max(50, Math.min(cap, width * 50 / 320)));
    }

    public int getWidthInPixels(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return width == FULL_WIDTH ? m.widthPixels : Math.round(width * m.density);
    }

    public int getHeightInPixels(Context context) {
        float dp = heightDp(context);
        int h = height != AUTO_HEIGHT ? height : dp <= 400 ? 32 : dp <= 720 ? 50 : 90;
        return Math.round(h * context.getResources().getDisplayMetrics().density);
    }

    private static float heightDp(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return m.heightPixels / m.density;
    }
}
