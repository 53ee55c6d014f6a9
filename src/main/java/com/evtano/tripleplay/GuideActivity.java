/*
 * Help screen that sends the user back to whatever screen class the caller stored in the static
 * returnActivity. It uses a fade both from its back button and from the hardware back key.
 */
package com.evtano.tripleplay;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class GuideActivity extends Activity {
    
    /**
     * When launching this activity, set <code>returnActivity</code> to the class of the calling activity.
     */
    public static Class<?> returnActivity = GameActivity.class;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        
        final Button backBtn = (Button)findViewById(R.id.guidebackBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The static field is read at click time. If no caller has set it, the screen
                // returns to the default GameActivity.
                Navigation.switchToActivity(GuideActivity.this, GuideActivity.returnActivity, Navigation.ANIM_FADE);
            }
        });
    }
    
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // The back key uses the same destination and fade as the button, so both exits behave
            // alike.
            Navigation.switchToActivity(this, returnActivity, Navigation.ANIM_FADE);
            return true;
        }

        return false;
    }
}
