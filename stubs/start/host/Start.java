// The start: launches the app under Robolectric (the host) on the stand-ins, with the reward server running, then
// reads typed lines until EOF as the native game and the host would send them, and prints what each line brought.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evvolia.sokoban.NetworkJNI;
import com.evvolia.sokoban.sokoban;
import com.evvolia.utils.Admob;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Multiplayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as a single Robolectric test. A daemon thread queues stdin lines. Each line is
 * handled: named commands drive ads, the activity lifecycle, answers to the last screen and the
 * second player, and any other line is a numbered message to NetworkJNI. After each line, or each
 * empty 200 ms poll, the loop lets 200 ms pass and reports only what changed. At EOF the activity
 * is paused and stopped unless already away, then destroyed, with one last report.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * trim strips a NUL, so no typed line can equal this marker.
     */
    private static final String EOF = "\0";
    private sokoban app;
    private IntentForResult screen;
    private SecondPlayer player2;
    private Toast toast;
    private AlertDialog dialog;
    private String ads = "";
    private int logs;
    private ActivityController<sokoban> controller;
    private boolean away;
    private Field myAdmob;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        RewardServer.start("stubs/rewards.txt");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(EOF);
        });
        reader.setDaemon(true);
        reader.start();
        String language = System.getProperty("language", "");
        if (!language.isEmpty()) Locale.setDefault(Locale.forLanguageTag(language));
        controller = Host.launch(System.getProperty("country", ""));
        app = controller.get();
        myAdmob = sokoban.class.getDeclaredField("myAdmob");
        myAdmob.setAccessible(true);
        System.out.println("started: type <MSG id> [arg1 [arg2 [obj]]], <MSG id> <text>, showAd, hideAd, showmidAd,"
                + " hidemidAd, doFullAdOn, doAlladOff, signin <name>, pick [<player>], cancel, result <code>,"
                + " player2 <name> <nation>, player2 invite <player>, player2 send <hex bytes>, player2 leave, pause, resume; EOF ends");
        for (String line; !EOF.equals(line = lines.poll(200, TimeUnit.MILLISECONDS)); ) {
            if (line != null && !line.isEmpty()) {
                try {
                    handle(line.split("\\s+", 0), line);
                } catch (Exception e) {
                    System.out.println("? " + e);
                }
            }
            Host.settle(200);
            report();
        }
        (away ? controller : controller.pause().stop()).destroy();
        Host.settle(200);
        report();
    }

    private void handle(String[] w, String line) throws Exception {
        switch (w[0]) {
            case "showAd": case "hideAd": case "showmidAd": case "hidemidAd": case "doFullAdOn": case "doAlladOff":
                sokoban.class.getMethod(w[0]).invoke(null);
                return;
            case "pause":
                if (!away) controller.pause().stop();
                away = true;
                return;
            case "resume":
                if (away) controller.restart().resume();
                away = false;
                return;
            case "signin":
                answer(Activity.RESULT_OK, new Intent().putExtra("account", w[1]));
                return;
            case "pick":
                ArrayList<?> invitations = screen.intent.getParcelableArrayListExtra("invitations");
                answer(Activity.RESULT_OK, invitations != null
                        ? new Intent().putExtra(Multiplayer.EXTRA_INVITATION, (android.os.Parcelable) invitations.get(0))
                        : new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(Arrays.asList(w[1]))));
                return;
            case "cancel":
                answer(Activity.RESULT_CANCELED, null);
                return;
            case "result":
                answer(Integer.parseInt(w[1]), new Intent());
                return;
            case "player2":
                if (w[1].equals("invite")) player2.invite(w[2]);
                else if (w[1].equals("leave")) player2.leave();
                else if (w[1].equals("send")) {
                    byte[] data = new byte[w.length - 2];
                    for (int i = 2; i < w.length; i++) data[i - 2] = (byte) Integer.parseInt(w[i], 16);
                    player2.send(data);
                } else player2 = new SecondPlayer(w[1], w[2]);
                return;
        }
        int id = Integer.parseInt(w[0]);
        // A second word that is not an integer makes the rest of the line one text argument, so "5
        // hello world" sends 5 with "hello world"; otherwise up to three numbers follow, missing
        // ones are 0 and extras are ignored.
        if (w.length > 1 && !w[1].matches("-?\\d+")) {
            NetworkJNI.doJniMessage(id, line.substring(w[0].length()).trim());
            return;
        }
        int[] a = new int[3];
        for (int i = 1; i < w.length && i <= 3; i++) a[i - 1] = Integer.parseInt(w[i]);
        NetworkJNI.doJniMessage(id, a[0], a[1], a[2]);
    }

    // Answers the screen that the app opened last.
    private void answer(int resultCode, Intent data) {
        shadowOf(app).receiveResult(screen.intent, resultCode, data);
    }

    private void report() throws Exception {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) System.out.println("intent: " + describe(i));
        for (IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; )
            if (r.requestCode >= 0) System.out.println("screen for result " + (screen = r).requestCode + ": " + r.intent);
        if (ShadowToast.getLatestToast() != toast && (toast = ShadowToast.getLatestToast()) != null)
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        if (ShadowAlertDialog.getLatestAlertDialog() != dialog && (dialog = ShadowAlertDialog.getLatestAlertDialog()) != null)
            System.out.println("dialog: " + shadowOf(dialog).getMessage());
        Admob admob = (Admob) myAdmob.get(app);
        String now = admob == null ? "" : "banner " + shown(admob.getBannerAd())
                + ", middle banner " + shown(admob.getMiddleAd());
        if (!now.equals(ads)) System.out.println("ads: " + (ads = now));
        List<ShadowLog.LogItem> all = ShadowLog.getLogs();
        for (; logs < all.size(); logs++)
            if (List.of("Ads", "Games", "Store").contains(all.get(logs).tag))
                System.out.println(all.get(logs).tag.toLowerCase() + ": " + all.get(logs).msg);
    }

    // An intent's action and whole link; for a share chooser, the subject and the text that it shares.
    private static String describe(Intent i) {
        Intent share = i.getParcelableExtra(Intent.EXTRA_INTENT);
        if (share != null) return i.getAction() + " subject \"" + share.getStringExtra(Intent.EXTRA_SUBJECT)
                + "\", text \"" + share.getStringExtra(Intent.EXTRA_TEXT).trim() + "\"";
        return i.getData() == null ? i.getAction() : i.getAction() + " " + i.getDataString();
    }

    private static String shown(View view) {
        return view == null ? "none" : view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
