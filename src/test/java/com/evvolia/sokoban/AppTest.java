/*
 * This base class for the activity tests clears the game's record, launches the activity and runs
 * pending work before each test. Subclasses drive the app with send, which passes a message id and
 * its arguments to NetworkJNI.doJniMessage as the game would and then settles. They read the
 * game's answers with game().
 */
package com.evvolia.sokoban;

import host.Host;
import java.util.List;
import mygame.MyGame;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the activity as the phone with network country "kr" would; the game's record starts empty. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<sokoban> controller;
    protected sokoban app;

    @Before
    public void launch() {
        // Cleared before launching, so the record holds the start-up messages.
        MyGame.clear();
        controller = Host.launch("kr");
        app = controller.get();
        idle();
    }

    protected void idle() {
        Host.settle(0);
    }

    protected void settle(long ms) {
        Host.settle(ms);
    }

    protected void send(int id, int arg1, int arg2) {
        NetworkJNI.doJniMessage(id, arg1, arg2, 0);
        idle();
    }

    protected void send(int id, String text) {
        NetworkJNI.doJniMessage(id, text);
        idle();
    }

    protected List<String> game() {
        return MyGame.lines();
    }
}
