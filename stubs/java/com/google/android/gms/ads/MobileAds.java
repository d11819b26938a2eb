// Stand-in for Google Mobile Ads' MobileAds: initialisation completes on the main looper, reporting the SDK itself
// as its one adapter, ready, with the time it took.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long start = SystemClock.uptimeMillis();
        new Handler(Looper.getMainLooper()).post(() -> {
            int latency = (int) (SystemClock.uptimeMillis() - start);
            AdapterStatus ready = new AdapterStatus() {
                public String getDescription() {
                    return "Ready";
                }

                public int getLatency() {
                    return latency;
                }
            };
            listener.onInitializationComplete(() -> Collections.singletonMap(MobileAds.class.getName(), ready));
        });
    }
}
