/*
 * Stand-in for the analytics service's client, which no registry here serves. It holds only the
 * two members that com.evtano.tripleplay.data.Analytics calls and logs each event it is given, so
 * a run can see the events; nothing is sent anywhere.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    /** Logs one event with its parameters, if any. */
    public void logEvent(String name, Bundle params) {
        // Logs any name; the real client drops invalid event names.
        Log.i(TAG, params == null ? name : name + " " + params);
    }
}
