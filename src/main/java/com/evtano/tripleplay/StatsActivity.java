/*
 * Shows the player's stored statistics. It reads each value from DataManager, storing "0" for any
 * that are missing, formats the times with DMU.formatTime, and derives seconds per triple from the
 * game count, average time and triples found. The text views are public static fields, so they
 * always point at the views of the most recently created instance. Buttons go back to
 * MainActivity, open the rating intent, or show the leaderboard popup.
 */
package com.evtano.tripleplay;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.DataManager;

/**
 * Displays stats about the player
 */
public class StatsActivity extends Activity {

    public static TextView tv_numgames;
    public static TextView tv_last;
    public static TextView tv_best;
    public static TextView tv_avgtime;

    public static TextView tv_totalscore;
    public static TextView tv_secps;

    public static View main;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        final DataManager dm = DataManager.getInstance(this);

        this.setContentView(R.layout.stats);

        tv_numgames = (TextView) findViewById(R.id.games_value);
        tv_totalscore = (TextView) findViewById(R.id.score_value);
        tv_secps = (TextView) findViewById(R.id.secps_value);

        tv_best = (TextView) findViewById(R.id.best_value);
        tv_last = (TextView) findViewById(R.id.last_value);
        tv_avgtime = (TextView) findViewById(R.id.avgtime_value);

        Button btn = (Button) findViewById(R.id.backBtn);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.switchToActivity(StatsActivity.this, MainActivity.class, Navigation.ANIM_RIGHT);
            }
        });

        btn = (Button) findViewById(R.id.rateBtn);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.showRatingIntent(StatsActivity.this);
            }
        });

        btn = (Button) findViewById(R.id.leaderboardBtn);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.showPreLeaderboardPopup(StatsActivity.this, dm);
            }
        });

        // Both values are kept as strings: they are shown as is, and parsed further down for the
        // seconds-per-triple figure.
        String sNumGames = dm.getOrSetSetting(DataManager.STAT_TOTAL_GAMES, "0");
        String sTriplesFound = dm.getOrSetSetting(DataManager.STAT_NUM_TRIPLES, "0");

        tv_numgames.setText(sNumGames);
        tv_totalscore.setText(sTriplesFound);

        // Times are stored as Double.toString of milliseconds (for example "90000.0"), so
        // Double.parseDouble is needed even for whole values.
        double avg = Double.parseDouble(dm.getOrSetSetting(DataManager.STAT_AVG_TIME, "0"));

        // Average game time, then average seconds per triple
        tv_avgtime.setText(DMU.formatTime(avg));

        // The average game time times the number of games gives the total play time. For example,
        // 4 games averaging 90000 ms give 360000 ms.
        double total = Double.parseDouble(sNumGames) * avg;
        int score = Integer.parseInt(sTriplesFound);

        double secps = 0;
        if (score > 0) {
            // Milliseconds are turned into seconds and then divided by the triples found: 360000 /
            // 1000 / 24 = 15.00. With no triples found, the division is skipped and 0 is shown.
            secps = total / 1000.0 / (double) score;
        }

        // String.format uses the default locale, so the decimal separator follows the device
        // language.
        tv_secps.setText(String.format("%.2f", secps));

        avg = Double.parseDouble(dm.getOrSetSetting(DataManager.STAT_BEST_TIME, "0"));
        tv_best.setText(DMU.formatTime(avg));

        avg = Double.parseDouble(dm.getOrSetSetting(DataManager.STAT_LAST_TIME, "0"));
        tv_last.setText(DMU.formatTime(avg));
    }

    /**
     * The back key is consumed but does nothing, so only the back button leaves this screen.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            return true;
        default:
            return false;
        }
    }

}
