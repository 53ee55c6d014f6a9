package com.evtano.tripleplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.evtano.lpDbManager.databases.MissingEntryException;
import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.PMU;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Start, mode select, stats and the screens that open from the menus. */
public class ScreensTest extends AppTest {

    @Test
    public void startStoresVersionCutsCardsAndShowsMenu() throws MissingEntryException {
        MainActivity main = launch(MainActivity.class);

        assertEquals("1", dm(main).getOrThrowSetting("version_code"));
        // 81 cards are keyed 0 to 80, each by its index.
        assertEquals(80, DMU.Master.getCleanCard(80).getKey());
        assertEquals(PMU.cardWidth, DMU.Master.getCleanCard(0).image.getWidth());
        // The default test screen is 320dp wide and gives 72 px; the 360dp test expects 81, which
        // is 72 × 360 / 320.
        assertEquals(72, PMU.cardWidth);
        for (int id : new int[] {R.id.startgameBtn, R.id.statsBtn, R.id.leaderboardsBtn_main, R.id.settingsBtn})
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());

        backKey(main);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Close and exit Triple Play?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's posted work must run before the activity counts as finishing.
        run(0);
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void screen360dpWideTakesThe360Sheet() {
        launch(MainActivity.class);
        assertEquals(81, PMU.cardWidth);
    }

    @Test
    public void modeSelectOpensEachMode() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.startgameBtn).performClick();
        GameSelectActivity select = follow(main, GameSelectActivity.class);

        select.findViewById(R.id.select_localBtn).performClick();
        assertEquals(DMU.GAME_LOCALMP, DMU.game_mode);
        follow(select, GameActivity.class);

        select.findViewById(R.id.select_normalBtn).performClick();
        assertEquals(DMU.GAME_NORMAL, DMU.game_mode);
        follow(select, GameActivity.class);

        select.findViewById(R.id.select_trainingBtn).performClick();
        follow(select, TrainingModeActivity.class);

        // The back button and the back key both lead to the main menu.
        select.findViewById(R.id.select_backBtn).performClick();
        follow(select, MainActivity.class);
        backKey(select);
        follow(select, MainActivity.class);
    }

    @Test
    public void statsShowStoredFigures() {
        MainActivity main = launch(MainActivity.class);
        dm(main).setSetting("games_played", "4");
        dm(main).setSetting("triples_found", "12");
        dm(main).setSetting("time_avg", "90000.0");
        dm(main).setSetting("time_best", "61000.0");
        main.findViewById(R.id.statsBtn).performClick();
        StatsActivity stats = follow(main, StatsActivity.class);

        assertEquals("4", text(stats, R.id.games_value));
        assertEquals("12", text(stats, R.id.score_value));
        // 4 games averaging 90 s are 360 s over 12 triples, 30.00 s each.
        assertEquals("30.00", text(stats, R.id.secps_value));
        assertEquals("0h 01m 30s", text(stats, R.id.avgtime_value));
        assertEquals("0h 01m 01s", text(stats, R.id.best_value));
        // No last time is stored, so zero is shown.
        assertEquals("0h 00m 00s", text(stats, R.id.last_value));
        stats.findViewById(R.id.backBtn).performClick();
        follow(stats, MainActivity.class);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
