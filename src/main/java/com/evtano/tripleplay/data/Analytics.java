/*
 * Keeps analytics and ad timing in static state. init runs once: it stores the context, starts the
 * ad cooldown clock, gets the FirebaseAnalytics instance and loads the developer flag from private
 * SharedPreferences. Events are logged only after init has set the Firebase instance.
 * toggleDeveloper uses the preferences and context that init sets, so it needs init to have run
 * first.
 */
package com.evtano.tripleplay.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    private static boolean isDeveloper = false;
    private static boolean isInitialized = false;
    private static Context ctx = null;
    private static SharedPreferences sp;
    private static long adTime = 0;
    /**
     * Seconds that must pass after adTime before canShowAd returns true.
     */
    private static final int COOLDOWN = 300;
    private static final boolean DEBUG = false ;
    private static boolean isLoading = false ;
    private static FirebaseAnalytics mAnalytics;

    public static boolean canShowAd() {
        if (isAdLoaded()) {
            // The uptimeMillis gap is turned into whole seconds. For example, 301000 ms gives 301,
            // which passes; 300000 ms gives 300, which does not.
            int elapsed = (int) ((SystemClock.uptimeMillis() - adTime) / 1000);
            if (elapsed > COOLDOWN) {
                return true;
            }
            else if (DEBUG) {
                Toast.makeText(ctx, "canShowAd false (on cooldown)", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    public static void init(Context context) {
        // Only the first call takes effect; contexts passed later are ignored.
        if (!isInitialized && ctx == null) {
            ctx = context;
            if (DEBUG) {
                adTime = 0;
            }
            else {
                // Starting the clock at init makes the first ad wait a full cooldown. DEBUG uses 0
                // instead, so the gap is measured from boot.
                adTime = SystemClock.uptimeMillis();
            }

            mAnalytics = FirebaseAnalytics.getInstance(ctx) ;

            sp = ctx.getSharedPreferences("com.evtano.tripleplay.analytics", Context.MODE_PRIVATE);
            isDeveloper = sp.getBoolean("is_developer", false);

            isInitialized = true;
        }
    }

    public static void reportEvent(String s) {
        if (mAnalytics != null) mAnalytics.logEvent(s, null) ;
    }

    public static void reportEventParam(String key, String param, int value) {
        if (mAnalytics != null) {
            Bundle bundle = new Bundle() ;
            // Every parameterised event carries value=1 next to the named int parameter.
            bundle.putInt("value", 1) ;
            bundle.putInt(param, value) ;
            mAnalytics.logEvent(key, bundle) ;
        }
    }

    public static void showAd() {
        try {
            if (isAdLoaded() && !isDeveloper) {
                // Recording the show time restarts the cooldown. Developers do not restart it.
                adTime = SystemClock.uptimeMillis();
            }
        }
        catch (Exception e) {
            if (DEBUG) Toast.makeText(ctx, e + "", Toast.LENGTH_LONG).show();
        }
    }

    public static void loadAd() {
        // empty
    }

    public static void toggleDeveloper() {
        isDeveloper = !isDeveloper;

        // Store
        SharedPreferences.Editor spe = sp.edit();
        spe.putBoolean("is_developer", isDeveloper);
        // commit writes the flag synchronously, so it persists before the toast is shown.
        spe.commit();

        try {
            Toast.makeText(ctx, "Toggle " + (isDeveloper ? "true" : "false"), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
            // empty
        }
    }

    public static boolean isAdLoaded() {
        return false;
    }
}
