/*
 * Builds the settings screen around a colour-blind checkbox whose state is kept in the DataManager
 * settings store as "1" or "0". Buttons go back to MainActivity, open the leaderboard popup, or
 * launch the rating intent. Tapping the image repeatedly toggles the developer flag in Analytics.
 * The back key and the back button both return to MainActivity with the right-slide animation.
 */
package com.evtano.tripleplay;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.evtano.tripleplay.data.Analytics;
import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.DataManager;

/**
 * The options menu. Allow people to switch between the colour themes,
 * show the leaderboards, etc.
 */
public class SettingsActivity extends Activity {

    /**
     * Counts taps on the image. It is static, so every instance shares it, and onCreate resets it
     * to 0.
     */
    private static int count;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        count = 0;

        this.setContentView(R.layout.settings);

        final CheckBox ctrlrCbAlt = (CheckBox) findViewById(R.id.alt_cards_cb);
        final DataManager dm = DataManager.getInstance(this);

        // Check if we need to check the box
        boolean checked = dm.getOrSetSetting(DataManager.SETTING_COLOR_BLIND, "0").equals("1");
        ctrlrCbAlt.setChecked(checked);
        ctrlrCbAlt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is read back and inverted instead of taking the box's own
                // checked state, so each click flips whatever the store holds.
                boolean checked = dm.getOrSetSetting(DataManager.SETTING_COLOR_BLIND, "0").equals("1");
                checked = !checked;
                dm.setSetting(DataManager.SETTING_COLOR_BLIND, (checked ? "1" : "0"));
                // The choice is mirrored into DMU as well as the store; DMU.alt_colors decides
                // which sprite sheets Master decodes next.
                DMU.alt_colors = checked;
                DMU.dirty = true;
            }
        });

        Button btn = (Button) findViewById(R.id.backBtn);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.switchToActivity(SettingsActivity.this, MainActivity.class, Navigation.ANIM_RIGHT);
            }
        });

        btn = (Button) findViewById(R.id.leaderboardBtn);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.showPreLeaderboardPopup(SettingsActivity.this, dm);
            }
        });

        btn = (Button) findViewById(R.id.rateBtn);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.showRatingIntent(SettingsActivity.this);
            }
        });

        ImageView v = (ImageView) findViewById(R.id.imageView1);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first ten taps do nothing. The eleventh makes count 11, which is over 10, so
                // developer mode toggles and count goes back to 0. Toggling back takes another
                // eleven taps.
                count++;
                if (count > 10) {
                    Analytics.toggleDeveloper();
                    count = 0;
                }
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is consumed. Any other key returns false so the default handling still
        // runs.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            Navigation.switchToActivity(this, MainActivity.class, Navigation.ANIM_RIGHT);
            return true;
        default:
            break;
        }
        return false;
    }

}
