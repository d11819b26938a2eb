// Stand-in for Google Mobile Ads' AdView: every request fills, on the main looper, with a plain placeholder of the
// ad's size showing the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize size;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    /**
     * The unit id is ignored here, while the library requires one before loadAd.
     */
    public void setAdUnitId(String unitId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored: this stub never sends paid events.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) {}

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView ad = new TextView(getContext());
            ad.setText("Ad");
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(ad, size.getWidthInPixels(getContext()), size.getHeightInPixels(getContext()));
            listener.onAdLoaded();
        });
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        removeAllViews();
    }
}
