/*
 * Start screen that runs setup before showing the main menu. It stores the installed version code
 * and runs the database upgrade when none is stored, and publishes the version name and
 * colour-blind setting into DMU. When DMU is marked dirty it measures the screen and generates the
 * card images. It then wires the menu buttons, builds the exit confirmation dialog, and starts
 * analytics and ad loading.
 */
package com.evtano.tripleplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.evtano.lpDbManager.databases.MissingEntryException;
import com.evtano.tripleplay.data.Analytics;
import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.DataManager;
import com.evtano.tripleplay.data.LegacyUtils;
import com.evtano.tripleplay.data.PMU;

public class MainActivity extends Activity {
    
    /**
     * Static so that onKeyUp can show the dialog built during onCreate. Each onCreate replaces it
     * with a new dialog bound to the current activity.
     */
    private static AlertDialog exitDialog;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        final DataManager dm = DataManager.getInstance(this);
        
        try {
            // The package version code is only ever written out, never compared. The parse result
            // below is discarded, so the upgrade path runs only when no version code is stored at
            // all.
            int packageCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            try {
                Integer.parseInt(dm.getOrThrowSetting(DataManager.versionCode));
            }
            catch (MissingEntryException e) { 
                /* No version code stored yet: record the current one and do the upgrades. */
                dm.setSetting(DataManager.versionCode, Integer.toString(packageCode));
                LegacyUtils.upgradeToDBVersion(this, dm);
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            // Um, this really isn't something that should ever happen.
        }
        
        // Store version name in DMU.
        try {
            // The package info is looked up a second time, so a failure here only skips
            // DMU.setVersion and prints the trace, independent of the upgrade block above.
            String packageName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            DMU.setVersion(packageName);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        setContentView(R.layout.main);

        // Only the exact string "1" turns the alternate colours on. A missing setting falls back
        // to "0", so any other value reads as off.
        DMU.alt_colors = dm.getOrSetSetting(DataManager.SETTING_COLOR_BLIND, "0").equals("1");

        if (DMU.dirty) {
            // A width of 0 means PMU has not been sized yet. Once it is set, later dirty passes
            // reuse the first measurement instead of reading the display again, and the dimensions
            // are always in place before the cards are generated.
            if (PMU.width == 0) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                PMU.setDimensions(width, height);
            }
            
            DMU.generateCardsSafely(getResources());
            
            // Clearing the flag means a later onCreate skips card generation until DMU.dirty is
            // set again.
            DMU.dirty = false;
        }

        final Button startgameBtn = (Button)findViewById(R.id.startgameBtn);
        startgameBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Navigation.switchToActivity(MainActivity.this, GameSelectActivity.class, Navigation.ANIM_RIGHT);
            }
        });
        
        final Button statsBtn = (Button)findViewById(R.id.statsBtn);
        statsBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Navigation.switchToActivity(MainActivity.this, StatsActivity.class, Navigation.ANIM_LEFT);
            }
        });
        
        final Button leaderboardsBtn = (Button)findViewById(R.id.leaderboardsBtn_main);
        leaderboardsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same DataManager instance is passed on, so the nickname prompt and the
                // submission read and write the same settings.
                Navigation.showPreLeaderboardPopup(MainActivity.this, dm);
            }
        });
        
        final ImageButton settingsBtn = (ImageButton)findViewById(R.id.settingsBtn);
        settingsBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Navigation.switchToActivity(MainActivity.this, SettingsActivity.class, Navigation.ANIM_LEFT);
            }
        });
        
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes finishes this activity and No only hides the dialog. Any other button value
                // matches no case and is ignored.
                switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    finish();
                    break;
                    
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                }
            }
        };
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Close and exit Triple Play?")
               .setPositiveButton("Yes", dialogClickListener)
               .setNegativeButton("No", dialogClickListener);
        exitDialog = builder.create();

        // init is raised only after the views, listeners and exit dialog are in place.
        DMU.init = true;
        
        // Analytics gets the application context rather than the activity, and loadAd is called
        // after init. PostGameActivity later shows an ad only when Analytics.isAdLoaded reports
        // one.
        Analytics.init(getApplicationContext());
        Analytics.loadAd();
    }

    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // The back key never leaves directly; it only opens the confirmation dialog built in
            // onCreate. Returning true stops the system from also handling the key.
            exitDialog.show();
            return true;
        }

        return false;
    }
}
