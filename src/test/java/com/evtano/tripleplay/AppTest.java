package com.evtano.tripleplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.evtano.tripleplay.data.Analytics;
import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.DataManager;
import com.evtano.tripleplay.data.PMU;
import com.evtano.tripleplay.modes.Game;
import com.evtano.tripleplay.world.Deck;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Base of the app's tests. Robolectric keeps one class loader for all tests, so the app's static
 * state is put back to that of a fresh process before each test, and the shuffles are seeded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshProcess() throws Exception {
        set(DataManager.class, "dm", null);
        set(DMU.class, "init", false);
        set(DMU.class, "dirty", true);
        set(DMU.class, "alt_colors", false);
        set(DMU.class, "game_mode", DMU.GAME_NORMAL);
        set(DMU.class, "score", 0);
        set(DMU.class, "time", 0L);
        set(DMU.class, "running", false);
        set(DMU.class, "score_mp", new int[DMU.NUM_PLAYERS]);
        set(PMU.class, "width", 0);
        set(PMU.class, "rawCardWidth", 0.0);
        set(PMU.class, "yoff", 75);
        set(PMU.class, "padding", 0);
        set(PMU.class, "prev", 0);
        set(Analytics.class, "isInitialized", false);
        set(Analytics.class, "isDeveloper", false);
        set(Analytics.class, "ctx", null);
        set(Analytics.class, "mAnalytics", null);
        set(Game.class, "sel_state", Game.SEL_NONE);
        set(Game.class, "endTrigger", false);
        set(GameActivity.class, "hasPaused", false);
        set(GameActivity.class, "dm", null);
        // A test may point the guide elsewhere, so it is set back here.
        GuideActivity.returnActivity = GameActivity.class;
        // The deck is static and would otherwise keep the last test's board.
        Deck.clear();
        // Seeding the shared generator makes every deal repeat, so find() picks the same slots and
        // counts come out the same each run.
        DMU.rng.setSeed(1);
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        // The fields need not be public; passing null to set works because every field named here
        // is static.
        f.setAccessible(true);
        f.set(null, value);
    }

    static <T extends Activity> T launch(Class<T> c) {
        // setup() takes the activity through create, start and resume, as a launch does.
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Starts the activity that a finished screen asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The screen is built from the real intent so its extras reach it.
        return (T) Robolectric.buildActivity(expected, next).setup().get();
    }

    static void backKey(Activity a) {
        // Only the key-up is sent, by calling onKeyUp directly.
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static void run(long millis) {
        // Moves the main looper's clock forward, running every posted task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static DataManager dm(Activity a) {
        return DataManager.getInstance(a);
    }
}
