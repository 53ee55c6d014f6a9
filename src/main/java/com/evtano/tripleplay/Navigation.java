/*
 * Static helpers for moving between screens and reaching outside the app. switchToActivity starts
 * the target, finishes the current screen and applies a slide or fade transition. The leaderboard
 * flow first asks for a nickname, then logs in through a Connection from the encryption library
 * with a stored user id, and opens the returned submission URL in a viewer app. showRatingIntent
 * opens the store page.
 */
package com.evtano.tripleplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.evtano.encryption.Bridge;
import com.evtano.encryption.Connection;
import com.evtano.encryption.MisconfiguredException;
import com.evtano.tripleplay.data.Analytics;
import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.DataManager;
import com.evtano.tripleplay.data.IO;

import java.io.InputStream;

public class Navigation {

    /**
     * Transition codes for switchToActivity. ANIM_NOCHANGE, or any value outside 0 to 2, matches
     * no case there and leaves the system's default transition.
     */
    public final static int ANIM_LEFT = 0;
    public final static int ANIM_RIGHT = 1;
    public final static int ANIM_FADE = 2;
    public final static int ANIM_NOCHANGE = -1;

    /**
     * The user id is read back from this file through line index 0.
     */
    public final static String FILE_UID = "uid.cfg";
    public final static String FILE_NICKNAME = "nickname.cfg";

    private static void showLeaderboardIntent(Context context,
            DataManager dm) {
        // A MisconfiguredException from any step ends the method silently: nothing opens and no
        // event is reported.
        try {
            // The bridge's report callback discards everything passed to it.
            Bridge b = new Bridge() {

                @Override
                public void report(String s) {
                }

            };
            InputStream i = context.getResources().openRawResource(
                    R.raw.triple_pub);

            Connection c = new Connection("tripleplay", i, b);

            // oldUID may be null when nothing is stored yet. The file is rewritten only when the
            // returned id is new or different; for example, null then "abc" saves "abc", while
            // "abc" then "abc" writes nothing.
            String oldUID = IO.readLineHeaderFromFile(context, FILE_UID, 0);
            String uid = c.loginOrReturnNewId(oldUID);
            if (oldUID == null || !oldUID.equals(uid))
                IO.saveToFile(context, FILE_UID, uid);

            // A null message skips opening the viewer, but the show_leaderboard event below is
            // still reported.
            String message = DMU.prepareOnlineDataString(dm);
            if (message != null) {
                Intent i2 = new Intent(Intent.ACTION_VIEW);
                String url = c.prepareMessage(message, "tripleplay/submit");                
                i2.setData(Uri.parse(url));
                // Android requires NEW_TASK when starting an activity from a context that is not
                // itself an activity, and this method only takes a plain Context.
                i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i2);
            }

            Analytics.reportEvent("show_leaderboard");
        } catch (MisconfiguredException e) {
        }
    }

    /**
     * Shows a nickname prompt prefilled with the stored name, or the default name. Ok saves the
     * name and starts the leaderboard submission; Cancel does nothing.
     */
    public static void showPreLeaderboardPopup(final Context context, final DataManager dm) {
        final String defName = DataManager.DEFAULT_NAME;
        String s = dm.getOrSetSetting(DataManager.SETTING_NICKNAME, defName);
        final EditText input = new EditText(context);
        input.setText(s, TextView.BufferType.EDITABLE);
        new AlertDialog.Builder(context)
                .setTitle("Submit Highscore")
                .setMessage("Choose a nickname")
                .setView(input)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                String name = input.getText().toString();
                                // Names longer than 20 characters are cut to the first 20; for
                                // example, a 25-character name keeps characters 0 to 19.
                                if (name.length() > 20)
                                    name = name.substring(0, 20);
                                // Keeping the default name writes no setting, but the submission
                                // goes ahead either way.
                                if (!name.equals(defName))
                                    dm.setSetting(DataManager.SETTING_NICKNAME, name);
                                showLeaderboardIntent(context, dm);
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            // Cancel only lets the dialog close; nothing is stored or submitted.
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        }).show();

        // This event is reported as soon as the dialog is shown, before the user answers.
        Analytics.reportEvent("show_pre_leaderboard");
    }

    public static void showRatingIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.evtano.tripleplay"));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app store on the device handles the link, so nothing opens.
        }
    }

    /**
     * The public default clears history. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
     * existing instance of the target in the task and brings that instance forward.
     */
    public static void switchToActivity(Activity currentActivity, Class<?> destActivityClass, int animationType) {
        switchToActivity(currentActivity, destActivityClass, animationType, true);
    }

    private static void switchToActivity(Activity currentActivity, Class<?> destActivityClass, int animationType, boolean clearHistory) {
        Intent i = new Intent(currentActivity, destActivityClass);

        if (clearHistory) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // The current activity is finished right after the target starts, so every screen change
        // replaces the screen instead of stacking it.
        currentActivity.startActivity(i);

        currentActivity.finish();

        // overridePendingTransition must come right after startActivity and finish to affect this
        // change, which is why it runs last.
        switch (animationType) {
        case ANIM_LEFT:
            currentActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            break;

        case ANIM_RIGHT:
            currentActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            break;

        case ANIM_FADE:
            currentActivity.overridePendingTransition(R.anim.quick_fade_in, R.anim.quick_fade_out);
            break;
        }

        // The event name uses the simple class name, for example navigate::GameActivity.
        Analytics.reportEvent("navigate::" + destActivityClass.getSimpleName());
    }

    /**
     * Same as switchToActivity but without CLEAR_TOP, so instances of the target lower in the task
     * are left alone and a new one is started.
     */
    public static void switchToActivityWithoutClearing(Activity currentActivity, Class<?> destActivityClass, int animationType) {
        switchToActivity(currentActivity, destActivityClass, animationType, false);
    }
}
