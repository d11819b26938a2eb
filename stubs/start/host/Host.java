// The host's part for the start and the tests: launches the activity under Robolectric as a phone would and runs
// the main looper.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.evvolia.sokoban.sokoban;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class Host {
    // country: the phone's network country, "" when unknown.
    public static ActivityController<sokoban> launch(String country) {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkCountryIso(country);
        return Robolectric.buildActivity(sokoban.class).setup();
    }

    // Runs what is due on the main looper after letting ms pass, for it and for background threads.
    public static void settle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
