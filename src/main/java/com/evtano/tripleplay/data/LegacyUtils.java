/*
 * Copies statistics and the nickname from the older "stats" and "nickname.cfg" files into
 * DataManager settings, returning false only when the stats file cannot be read; a missing
 * nickname file is skipped.
 */
package com.evtano.tripleplay.data;

import android.content.Context;

public class LegacyUtils {
    public static boolean upgradeToDBVersion(Context c, DataManager DM) {
        String[][] s_data = IO.readFile(c, "stats");
        if (s_data == null)
            return false;
        DM.setSetting(DataManager.STAT_TOTAL_GAMES, s_data[1][0]);
        DM.setSetting(DataManager.STAT_NUM_TRIPLES, s_data[2][0]);
        // The stored average is multiplied by 1000 before saving, e.g. 12 is saved as "12000.0".
        DM.setSetting(DataManager.STAT_AVG_TIME, Double.toString(1000 * Integer.parseInt(s_data[7][0])));
        DM.setSetting(DataManager.STAT_BEST_TIME, s_data[10][0]);

        String[][] n_data = IO.readFile(c, "nickname.cfg");
        if(n_data != null)
            DM.setSetting(DataManager.SETTING_NICKNAME, n_data[0][0]);
        return true;
    }
}
