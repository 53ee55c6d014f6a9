package com.evtano.tripleplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evtano.lpDbManager.databases.MissingEntryException;
import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.DataManager;
import com.evtano.tripleplay.data.IO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Old-version import, settings, leaderboard, rate and analytics. */
public class SettingsLeaderboardTest extends AppTest {

    @Test
    public void firstLaunchImportsTheOldVersionsFiles() throws MissingEntryException {
        Context c = RuntimeEnvironment.getApplication();
        IO.saveToFile(c, "stats", "v2\n7\n31\n0\n0\n0\n0\n42\n0\n0\n39000\n");
        IO.saveToFile(c, "nickname.cfg", "Ann\n");
        DataManager dm = dm(launch(MainActivity.class));
        assertEquals("1", dm.getOrThrowSetting("version_code"));
        assertEquals("7", dm.getOrThrowSetting(DataManager.STAT_TOTAL_GAMES));
        assertEquals("31", dm.getOrThrowSetting(DataManager.STAT_NUM_TRIPLES));
        assertEquals("42000.0", dm.getOrThrowSetting(DataManager.STAT_AVG_TIME));
        assertEquals("39000", dm.getOrThrowSetting(DataManager.STAT_BEST_TIME));
        assertEquals("Ann", dm.getOrThrowSetting(DataManager.SETTING_NICKNAME));
    }

    /**
     * With no old files no stats are written, so the lookup throws.
     */
    @Test(expected = MissingEntryException.class)
    public void withoutOldFilesNothingIsImported() throws MissingEntryException {
        MainActivity main = launch(MainActivity.class);
        assertEquals("1", dm(main).getOrThrowSetting("version_code"));
        dm(main).getOrThrowSetting(DataManager.STAT_TOTAL_GAMES);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // draws each card's face over its back for real
    public void colourBlindBoxSwitchesTheCardSheets() throws MissingEntryException {
        MainActivity main = launch(MainActivity.class);
        // The centre of the 72 x 103 card: a point on its face.
        int normal = DMU.Master.getCleanCard(0).image.getPixel(36, 51);
        main.findViewById(R.id.settingsBtn).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        CheckBox box = settings.findViewById(R.id.alt_cards_cb);
        assertFalse(box.isChecked());

        box.performClick();
        // The click stores "1" and sets the flag at once; the card images change only after going
        // back to the main menu.
        assertEquals("1", dm(main).getOrThrowSetting(DataManager.SETTING_COLOR_BLIND));
        assertTrue(DMU.alt_colors);
        settings.findViewById(R.id.backBtn).performClick();
        main = follow(settings, MainActivity.class);
        int colourBlind = DMU.Master.getCleanCard(0).image.getPixel(36, 51);
        assertNotEquals(normal, colourBlind);

        main.findViewById(R.id.settingsBtn).performClick();
        settings = follow(main, SettingsActivity.class);
        assertTrue(((CheckBox) settings.findViewById(R.id.alt_cards_cb)).isChecked());
        settings.findViewById(R.id.alt_cards_cb).performClick();
        assertEquals("0", dm(main).getOrThrowSetting(DataManager.SETTING_COLOR_BLIND));
        backKey(settings);
        follow(settings, MainActivity.class);
        // Unchecking must give back the normal face.
        assertEquals(normal, DMU.Master.getCleanCard(0).image.getPixel(36, 51));
    }

    @Test
    public void elevenTapsToggleDeveloperMode() {
        MainActivity main = launch(MainActivity.class);
        SettingsActivity settings = launch(SettingsActivity.class);
        // Ten taps do nothing visible; the eleventh toggles developer mode and stores it.
        for (int i = 0; i < 10; i++) settings.findViewById(R.id.imageView1).performClick();
        assertNull(ShadowToast.getLatestToast());
        settings.findViewById(R.id.imageView1).performClick();
        assertEquals("Toggle true", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSharedPreferences("com.evtano.tripleplay.analytics", Context.MODE_PRIVATE)
                .getBoolean("is_developer", false));
    }

    /**
     * Opens the nickname popup from a screen's button, types a name and presses a button; returns
     * the name that the popup showed.
     */
    static String submit(Activity screen, int button, String name, int which) {
        screen.findViewById(button).performClick();
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        // The popup's view is the text field; its starting text is returned as what was shown.
        EditText input = (EditText) shadowOf(popup).getView();
        String shown = input.getText().toString();
        input.setText(name);
        popup.getButton(which).performClick();
        // Runs what the button posted, such as starting the browser.
        run(0);
        return shown;
    }

    @Test
    public void leaderboardStoresNameKeepsIdAndOpensTheUrl() throws MissingEntryException {
        MainActivity main = launch(MainActivity.class);
        // Cancelling keeps the placeholder, opens nothing and creates no user id file.
        assertEquals("Your name here", submit(main, R.id.leaderboardsBtn_main, "Al", DialogInterface.BUTTON_NEGATIVE));
        assertEquals("Your name here", dm(main).getOrThrowSetting(DataManager.SETTING_NICKNAME));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(IO.readLineHeaderFromFile(main, Navigation.FILE_UID, 0));

        submit(main, R.id.leaderboardsBtn_main, "A very long nickname here", DialogInterface.BUTTON_POSITIVE);
        // The name is cut to 20 characters.
        assertEquals("A very long nickname", dm(main).getOrThrowSetting(DataManager.SETTING_NICKNAME));
        String uid = IO.readLineHeaderFromFile(main, Navigation.FILE_UID, 0);
        assertTrue(uid, uid.matches("lusr01_\\d{14}"));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URL carries 512 hex digits, one encrypted RSA block.
        assertTrue(view.getDataString(), view.getDataString().matches("http://data\\.example/tripleplay/submit/\\?d=[0-9A-F]{512}"));

        StatsActivity stats = launch(StatsActivity.class);
        // Submitting the placeholder keeps the stored name, and the user id stays the same.
        assertEquals("A very long nickname", submit(stats, R.id.leaderboardBtn, "Your name here", DialogInterface.BUTTON_POSITIVE));
        assertEquals("A very long nickname", dm(main).getOrThrowSetting(DataManager.SETTING_NICKNAME));
        assertEquals(uid, IO.readLineHeaderFromFile(main, Navigation.FILE_UID, 0));
        assertNotNull(shadowOf(stats).getNextStartedActivity());

        // The settings and post-game screens offer the same popup.
        for (Activity screen : new Activity[] {launch(SettingsActivity.class), launch(PostGameActivity.class)}) {
            submit(screen, R.id.leaderboardBtn, "Bo", DialogInterface.BUTTON_POSITIVE);
            assertNotNull(shadowOf(screen).getNextStartedActivity());
        }
        assertEquals("Bo", dm(main).getOrThrowSetting(DataManager.SETTING_NICKNAME));
    }

    @Test
    public void onlineDataLeavesThePlaceholderOut() {
        DataManager dm = dm(launch(MainActivity.class));
        dm.setSetting(DataManager.SETTING_NICKNAME, DataManager.DEFAULT_NAME);
        // The placeholder name is sent empty, with zeros for the figures.
        assertEquals(":0:0:0", DMU.prepareOnlineDataString(dm));
        dm.setSetting(DataManager.SETTING_NICKNAME, "Bob");
        dm.setSetting(DataManager.STAT_NUM_TRIPLES, "12");
        dm.setSetting(DataManager.STAT_AVG_TIME, "90500.0");
        dm.setSetting(DataManager.STAT_BEST_TIME, "61000.0");
        // The average goes as whole seconds, 90500 ms giving 90; the best goes as stored.
        assertEquals("Bob:12:90:61000.0", DMU.prepareOnlineDataString(dm));
    }

    @Test
    public void rateOpensTheStorePage() {
        launch(MainActivity.class);
        SettingsActivity settings = launch(SettingsActivity.class);
        settings.findViewById(R.id.rateBtn).performClick();
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.evtano.tripleplay", view.getDataString());

        // Once activities are checked, no app can take the store link, so the second click starts
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.rateBtn).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void eventsReachTheAnalyticsStandIn() {
        GameSelectActivity select = GameTest.select();
        GameTest.start(select, R.id.select_localBtn);
        GameTest.tap(GameTest.find(true));
        List<String> events = new ArrayList<>();
        // Events are read back from the log under this tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) events.add(item.msg);
        assertTrue(events.toString(), events.contains("navigate::GameSelectActivity"));
        assertTrue(events.contains("start_localmp"));
        assertTrue(events.contains("navigate::GameActivity"));
        // The last event is the selection, with score 0 since no player has claimed it yet.
        assertTrue(events.toString(), events.get(events.size() - 1).matches("found_triple Bundle\\[\\{.*score=0.*\\}\\]"));
    }
}
