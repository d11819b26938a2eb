/*
 * These Robolectric tests cover the ads reached through app.myAdmob. They check banner and
 * middle-banner visibility driven by game messages and direct calls, interstitial and rewarded
 * flows through log lines, toasts and listener calls, and banner size chosen from the screen
 * height. launch starts the activity again under new screen qualifiers, so tests that need a given
 * screen call it instead of using the activity from AppTest's setup. size reports the pixel size
 * of an ad view's first child, and seen asserts the visibility of several views at once.
 */
package com.evvolia.sokoban;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.evvolia.utils.Admob;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import host.Host;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppTest {
    /**
     * A tall xxhdpi portrait screen, high enough for the adaptive banner.
     */
    private static final String TALL = "w360dp-h640dp-xxhdpi";

    // Starts the app again on a screen of these qualifiers; returns its banner.
    private AdView launch(String screen) {
        // Set before launching, so the new activity is configured with them.
        RuntimeEnvironment.setQualifiers(screen);
        controller = Host.launch("kr");
        app = controller.get();
        idle();
        // Null when the screen is too short for any banner. size reports that case as none.
        return app.myAdmob.getBannerAd();
    }

    private static String size(AdView ad) {
        if (ad == null) return "none";
        // Needs the banner to have a child already, since the size is read from that child's
        // layout params.
        ViewGroup.LayoutParams p = ad.getChildAt(0).getLayoutParams();
        return p.width + "x" + p.height;
    }

    private static void seen(int visibility, View... views) {
        for (View v : views) assertEquals(visibility, v.getVisibility());
    }

    @Test
    public void bannerShowsAndHides() {
        AdView banner = launch(TALL);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        // The banner exists from start but stays hidden until the game asks for it.
        seen(View.GONE, banner);
        sokoban.showAd();
        seen(View.VISIBLE, banner);
        // Showing is tested through the direct call and hiding through the message path.
        send(sokoban.MSG_HIDEAD, 0, 0);
        seen(View.GONE, banner);
    }

    @Test
    public void middleBannerShowsAndHidesAndAllGoOff() {
        AdView banner = launch(TALL), middle = app.myAdmob.getMiddleAd();
        // At xxhdpi a dp is three pixels, so 900x750 is a 300x250 dp rectangle.
        assertEquals("900x750", size(middle));
        sokoban.showmidAd();
        seen(View.VISIBLE, middle);
        send(sokoban.MSG_HIDEMIDAD, 0, 0);
        seen(View.GONE, middle);
        send(sokoban.MSG_SHOWMIDAD, 0, 0);
        sokoban.showAd();
        // Showing the banner leaves the middle ad visible.
        seen(View.VISIBLE, middle, banner);
        sokoban.hidemidAd();
        seen(View.GONE, middle);
        sokoban.showmidAd();
        // One call hides both ads.
        sokoban.doAlladOff();
        seen(View.GONE, middle, banner);
    }

    @Test
    public void middleBannerShownBeforeItLoadedIsRequestedAgain() {
        // Runs once for each of the two ways of showing the middle ad before its first load has
        // finished.
        for (boolean throughAdmobsView : new boolean[] {false, true}) {
            // Each pass makes a fresh middle ad, so the listener below counts fills from zero.
            app.myAdmob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.TOP, "middle");
            List<View> fills = new ArrayList<>();
            app.myAdmob.getMiddleAd().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                public void onChildViewAdded(View parent, View child) {
                    fills.add(child);
                }

                public void onChildViewRemoved(View parent, View child) {}
            });
            // Shown right after creation, before idle lets the first request finish.
            if (throughAdmobsView) app.myAdmob.admobsView(false, true, false);
            else app.myAdmob.middleOnlyView(true);
            idle();
            assertEquals(2, fills.size()); // the first request and the one sent again fill
        }
    }

    @Test
    public void fullAdShowsTheLoadedInterstitialElseRequestsOne() {
        send(sokoban.MSG_FULLAD, 0, 0);
        sokoban.doFullAdOn();
        shadowOf(Looper.getMainLooper()).runOneTask(); // it closes; the next one is requested
        sokoban.doFullAdOn(); // none ready yet
        idle();
        String req = "interstitial ca-app-pub-0000000000000000/0000000003 requested";
        String shown = req.replace("requested", "shown");
        // Traced in order: the request at launch, the show by the message, the request after the
        // ad closes during idle, the show by doFullAdOn, the request after runOneTask closes it,
        // and the request made because nothing was loaded.
        assertEquals(asList(req, shown, req, shown, req, req),
                ShadowLog.getLogsForTag("Ads").stream().map(l -> l.msg).collect(Collectors.toList()));
    }

    @Test
    public void bannerSizeFollowsTheAllowedHeight() {
        assertEquals("1080x168", size(launch(TALL))); // adaptive, 360x56 dp
        assertEquals("960x150", size(launch("w360dp-h520dp-xxhdpi"))); // plain banner
        // At 470 dp of height no banner is made, and getBannerAd gives null.
        assertEquals("none", size(launch("w360dp-h470dp-xxhdpi")));
    }

    @Test
    public void rewardedAdLoadsAndRewardsThenSaysSuccess() {
        List<String> heard = new ArrayList<>();
        // The listener records its callbacks in the order they arrive.
        app.myAdmob.createRewardAd("reward", new Admob.adRewardListenerCallback() {
            public void onRewardedVideoAdLoaded() {
                heard.add("loaded");
            }

            public void onRewarded(int amount) {
                heard.add("rewarded " + amount);
            }
        });
        idle();
        app.myAdmob.showRewardAd();
        idle();
        // The reward amount of 10 comes from the ad. The second loaded shows that a new rewarded
        // ad is loaded after one is used.
        assertEquals(asList("loaded", "rewarded 10", "loaded"), heard);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destroyDestroysTheAdViews() {
        AdView banner = launch(TALL), middle = app.myAdmob.getMiddleAd();
        // Destroying the activity must leave both ad containers with no children.
        controller.pause().stop().destroy();
        assertEquals(0, banner.getChildCount() + middle.getChildCount());
    }
}
