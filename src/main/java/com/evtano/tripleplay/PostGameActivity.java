/*
 * Results screen after a game. It reads the finished game's numbers from DMU, builds two parallel
 * text columns of labels and values, and shows them. Normal games also get rate figures and a
 * record notice, while local multiplayer gets one score per player. Buttons lead back to mode
 * selection, to the store rating page, or to the nickname and leaderboard flow. When an ad is
 * loaded, the buttons are hidden for 2.5 seconds while it is shown.
 */
package com.evtano.tripleplay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtano.lpDbManager.databases.MissingEntryException;
import com.evtano.tripleplay.data.Analytics;
import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.DataManager;

public class PostGameActivity extends Activity {
    
    public static TextView tv_p1_i;
    public static TextView tv_p2_i;
    public static TextView tv_p3_i;
    public static TextView tv_p4_i;
    
    public static TextView tv_p1_s;
    public static TextView tv_p2_s;
    public static TextView tv_p3_s;
    public static TextView tv_p4_s;

    private Handler handler;

    /**
     * Labels and values are kept as two strings, and every addRow appends one line to each. Row n
     * of the left column therefore lines up with row n of the right.
     */
    private class TextColumns {
        String left = "";
        String right = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final DataManager dm = DataManager.getInstance(this);
        
        setContentView(R.layout.postgame);
        
        TextColumns columns = new TextColumns();

        if (DMU.game_mode == DMU.GAME_NORMAL) {
            addRow(columns, "Game Type", DMU.getGameModeAsString());

            int totalScore = DMU.getScore();
            addRow(columns, "Score", totalScore);

            double totalTime = DMU.getTime();
            // getTime is read again here only to get the formatted text from DMU.formatTime.
            addRow(columns, "Time", DMU.formatTime(DMU.getTime()));

            // Time is treated as milliseconds. A score of 10 in 150000 ms gives 150 s, so 10 / 150
            // * 60 = 4.00 sets per minute; totalTime is a double, so the division is floating
            // point.
            double setsPerMinute = (totalScore / (totalTime / 1000)) * 60.0;
            addRow(columns, "Sets/min", setsPerMinute);

            // With the same numbers this gives 150 / 10 = 15.00 seconds per set. A score of 0
            // produces Infinity, or NaN if the time is also 0, instead of an exception, and the
            // value is printed as text.
            double secondsPerSet = (totalTime / 1000) / totalScore;
            addRow(columns, "Sec/set", secondsPerSet);
            
            try {
                double bestTime = Double.parseDouble(dm.getOrThrowSetting(DataManager.STAT_BEST_TIME));
                TextView tv = (TextView)findViewById(R.id.record_tv);
                // Uses exact equality with the stored best time. If the stat is missing, the catch
                // below leaves record_tv as the layout defines it.
                tv.setText(bestTime == totalTime ? "New record!" : "");
            }
            catch (MissingEntryException e) { /* nothing to do */ }
        }
        else if (DMU.game_mode == DMU.GAME_LOCALMP) {

            // Always four rows, Player 1 to Player 4, using getScore indexes 0 to 3.
            for (int i = 0; i < 4; i++) {
                addRow(columns, "Player " + (i + 1), DMU.getScore(i));
            }
            
            TextView tv = (TextView)findViewById(R.id.record_tv);
            tv.setText("");
        }

        // For a mode that is neither normal nor local multiplayer, no rows were added, so both
        // columns are set to empty text.
        TextView col_left = (TextView)findViewById(R.id.tv_col_left);
        TextView col_right = (TextView)findViewById(R.id.tv_col_right);
        col_left.setText(columns.left);
        col_right.setText(columns.right);

        final Button backBtn = (Button)findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.switchToActivity(PostGameActivity.this, GameSelectActivity.class, Navigation.ANIM_LEFT);
            }
        });
        
        final Button rateBtn = (Button)findViewById(R.id.rateBtn);
        rateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Navigation.showRatingIntent(PostGameActivity.this);
            }
        });
        
        final Button leaderboardBtn = (Button)findViewById(R.id.leaderboardBtn);
        leaderboardBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Navigation.showPreLeaderboardPopup(PostGameActivity.this, dm);
            }
        });

        if (Analytics.isAdLoaded()) {
            final LinearLayout ll = (LinearLayout)findViewById(R.id.bottomButtons);
            // The hidden buttons cannot be tapped until the delayed task makes them visible again
            // 2500 ms later.
            ll.setVisibility(View.INVISIBLE); // make sure there's still space

            // The handler is created only in this branch, so it stays null when no ad was loaded,
            // and onDestroy checks for that.
            handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Analytics.showAd();
                    Analytics.reportEvent("show_ad_postgame");
                    ll.setVisibility(View.VISIBLE);
                }
            }, 2500);
        }
    }

    private void addRow(TextColumns columns, String key, int value) {
        columns.left += key + "\n";
        // Whole numbers are printed as they are, one per line.
        columns.right += String.format("%d\n", value);
    }

    /**
     * Doubles are rounded to two decimals; for example, 4.567 shows as 4.57.
     */
    private void addRow(TextColumns columns, String key, double value) {
        columns.left += key + "\n";
        columns.right += String.format("%.2f\n", value);
    }

    private void addRow(TextColumns columns, String key, String value) {
        columns.left += key + "\n";
        columns.right += value + "\n";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An ad that has not been shown yet is dropped with the screen.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // The back key goes to MainActivity with a right slide, while the back button goes to
            // GameSelectActivity with a left slide.
            Navigation.switchToActivity(this, MainActivity.class, Navigation.ANIM_RIGHT);
            return true;
        }

        return false;
    }
}
