/*
 * Game-mode menu: each button stores the chosen mode in the shared DMU state where it needs one,
 * then calls Navigation.switchToActivity, which starts the next screen and finishes this one. Both
 * the back button and the hardware back key return to MainActivity with a left slide.
 */
package com.evtano.tripleplay;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.evtano.tripleplay.data.Analytics;
import com.evtano.tripleplay.data.DMU;

public class GameSelectActivity extends Activity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selector);
        
        Button normalBtn = (Button)findViewById(R.id.select_normalBtn);
        normalBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mode is set before navigating because the intent built by Navigation carries
                // no extras, so DMU is the only place this choice is kept.
                DMU.setGameMode(DMU.GAME_NORMAL);
                Navigation.switchToActivity(GameSelectActivity.this, GameActivity.class, Navigation.ANIM_RIGHT);
            }
        });
        
        Button  trainingBtn = (Button)findViewById(R.id.select_trainingBtn);
        trainingBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Training does not touch DMU's game mode, so whatever mode was set last stays in
                // place. Only the analytics event records the choice.
                Navigation.switchToActivity(GameSelectActivity.this, TrainingModeActivity.class, Navigation.ANIM_RIGHT);
                Analytics.reportEvent("start_training");
            }
        });
        
        Button localBtn = (Button)findViewById(R.id.select_localBtn);
        localBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the normal button: the mode is set first, then navigation happens,
                // and the event is reported last.
                DMU.setGameMode(DMU.GAME_LOCALMP);
                Navigation.switchToActivity(GameSelectActivity.this, GameActivity.class, Navigation.ANIM_RIGHT);
                Analytics.reportEvent("start_localmp");
            }
        });
        
        Button backBtn = (Button)findViewById(R.id.select_backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Navigation.switchToActivity(GameSelectActivity.this, MainActivity.class, Navigation.ANIM_LEFT);
            }
        });
    }

    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is consumed. Any other key returns false, so the default handling
        // still runs.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            Navigation.switchToActivity(this, MainActivity.class, Navigation.ANIM_LEFT);
            return true;
        }

        return false;
    }
}
