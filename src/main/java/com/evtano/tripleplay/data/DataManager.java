/*
 * Names the keys used in the settings table and hands out one shared DMBase over the app's SQLite
 * datastore. Activities and DMU read and write settings and statistics through this instance by
 * these keys. Values are stored as text, so numeric stats are parsed by their callers.
 */
package com.evtano.tripleplay.data;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtano.lpDbManager.databases.DMBase;

public class DataManager extends DMBase {

    /**
     * Version code <String>
     */
    public static final String versionCode = "version_code";

    /**
     * Nickname string <String>
     */
    public static final String SETTING_NICKNAME = "nickname";

    public static final String SETTING_COLOR_BLIND = "colorblind_mode";

    public static final String SETTING_FIRST_RUN = "first_run_completed";

    public static final String STAT_TOTAL_GAMES = "games_played";

    public static final String STAT_NUM_TRIPLES = "triples_found";

    /**
     * Stored as Double.toString of milliseconds; 0 means no best time yet.
     */
    public static final String STAT_BEST_TIME = "time_best";

    public static final String STAT_AVG_TIME = "time_avg";

    public static final String STAT_LAST_TIME = "time_last";

    public static final String SETTING_SAVE_FILE_NORMAL = "save_file_normal";

    public static final String SETTING_SAVE_FILE_CHALLENGE = "save_file_challenge";

    public static final String SETTING_SAVE_FILE_MP = "save_file_local_mp";

    /**
     * Placeholder nickname. prepareOnlineDataString sends it as an empty name.
     */
    public static final String DEFAULT_NAME = "Your name here";

    private static DataManager dm;

    /**
     * Fetches the singleton copy of the DataManager instance
     * @param ctx
     * @return
     */
    public static DataManager getInstance(Context ctx) {
        // A new helper is built on every call, but only the first one reaches the singleton.
        // Contexts passed later are not used for the database.
        SQLiteOpenHelper sql = new DatastoreOpenHelper(ctx);
        if (dm == null)
            dm = new DataManager(sql);
        return dm;
    }

    /**
     * Singleton constructor
     * @param _sql
     */
    private DataManager(SQLiteOpenHelper _sql) {
        super(_sql);
    }

}
