// Stand-in for Google Mobile Ads' InterstitialAd: every request fills; a shown ad opens and then closes. Requests
// and shows are logged under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String unitId;
    private AdListener listener;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {}

    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial " + unitId + " requested");
        main.post(() -> listener.onAdLoaded());
    }

    public void show() {
        Log.i("Ads", "interstitial " + unitId + " shown");
        main.post(() -> {
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
