/*
 * Keeps the game's shared static state: the current mode, the single-player score, per-player
 * scores for local multiplayer, and a stopwatch built on uptimeMillis. reset clears the score for
 * the current mode and restarts the clock. stopClock adds the elapsed interval to time, and
 * updateAllStats then folds that time and score into the stored statistics for normal games only.
 * The nested Master class cuts the card faces and backs from sprite sheets chosen by screen width
 * and the colour-blind flag, and hands out clones of the 81 template cards. Helpers also build
 * save text, the online stats string and formatted times.
 */
package com.evtano.tripleplay.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.evtano.tripleplay.R;
import com.evtano.tripleplay.world.Card;
import com.evtano.tripleplay.world.Deck;

import java.util.Random;

public class DMU {

    /** Number of players */
    public static final int NUM_PLAYERS = 4 ;

    /**
     * startTime is the uptimeMillis reading when the clock last started. time holds the completed
     * intervals added up, in milliseconds.
     */
    private static long startTime ;
    private static long time ;

    public static final Random rng = new Random() ;
    private static final String DELIM = "\t" ;
    private static final String NEWLINE = "\n" ;
    private static String timeString ;

    private static int score ;
    private static String STR_VERSION = "x";

    /**
     * Indexed 0 to NUM_PLAYERS-1. The per-player getScore, setScore and incScore throw
     * ArrayIndexOutOfBoundsException for any other index.
     */
    private static int[] score_mp = new int[NUM_PLAYERS];

    public static float sourceHeight = 0f ;
    public static float dpWidth = 0f ;
    public static boolean init = false ;
    private static boolean running = false ;
    /**
     * setGameMode sets this on a real mode change, and so does the colour toggle in settings.
     */
    public static boolean dirty = true ;

    public static final String INVALID = "INVALID";
    public static boolean alt_colors = false ;

    public static final int GAME_M_DEAL = 2;
    public static final int GAME_LOCALMP = 1;
    public static final int GAME_NORMAL = 0;
    public static int game_mode;

    /**
     * Joins the rows into one string, starting with the version string;
     * rows are separated by newlines and fields by tabs.
     * @param input 
     */
    public static String compress(String[][] input) {
        int inputLength = input.length;
        // The output starts with the version, and each row follows on its own line. For example,
        // version "x" with {{"a","b"},{"c"}} gives "x\na\tb\nc". Each row needs at least one
        // element, because input[i][0] is read unconditionally.
        String output = STR_VERSION;
        for (int i = 0; i < inputLength; i++) {
            output += NEWLINE;
            output += input[i][0];
            for (int j = 1; j < input[i].length; j++) {
                output += DELIM + input[i][j] ;
            }
        }
        return output;
    }

    /**
     * Formats a time in milliseconds into "Xh Ym Zs"
     * @param milliseconds
     * @return
     */
    public static String formatTime(double milliseconds) {

        // The value is cut down to whole seconds. Hours are not padded or wrapped: 3725500 ms
        // becomes 3725 s, which prints as "1h 02m 05s".
        int time = (int) (milliseconds/1000.0);

        int hours = (time/3600);
        int minutes = (time % 3600)/60;
        int seconds = (time % 60);

        return String.format("%dh %02dm %02ds", hours, minutes, seconds);

    }
    
    public static void generateCardsSafely(Resources r) {
        DisplayMetrics s = r.getDisplayMetrics();
        // Width in density-independent pixels. It must be set before Master.generateCardsSafely
        // reads it to pick a sheet size.
        dpWidth = s.widthPixels / s.density;
        Master.generateCardsSafely(r);
        Deck.clear();
    }

    public static int getScore() {
        return score ;
    }

    public static int incScore() {
        // Post-increment, so this returns the score as it was before the increment.
        return score ++ ;
    }

    public static String prepareOnlineDataString(DataManager dm) {

        String nn = dm.getOrSetSetting(DataManager.SETTING_NICKNAME, "");
        // The placeholder nickname is sent as an empty name.
        if (DataManager.DEFAULT_NAME.equals(nn)) nn = "";

        // The fields are joined by colons: nickname, triples found, average time in whole seconds,
        // and the best time exactly as stored (milliseconds, for example "45000.0"). A colon
        // inside the nickname would add a field.
        return String.format("%s:%s:%s:%s",
                nn,
                dm.getOrSetSetting(DataManager.STAT_NUM_TRIPLES, "0"),
                Integer.toString( (int) ( Double.parseDouble(dm.getOrSetSetting(DataManager.STAT_AVG_TIME, "0")) / 1000.0 ) ),
                dm.getOrSetSetting(DataManager.STAT_BEST_TIME, "0")
                );
    }
    
    public static void reset() {
        time = 0 ;
        // In manual deal, both scores are kept and only the time is cleared.
        switch (game_mode){
        case GAME_NORMAL:
            score = 0 ;
            break;
        case GAME_LOCALMP:
            score_mp = new int[NUM_PLAYERS];
            break;
        case GAME_M_DEAL:
            break;
        }

        startClock() ;
    }

    public static void setGameMode(int _mode) {
        // Setting the same mode again leaves dirty untouched.
        if (game_mode != _mode) {
            DMU.dirty = true ;
            game_mode = _mode;
        }
    }

    public static void setScore(int score, int player) {
        score_mp[player] = score;
    }

    public static void startClock() {
        startTime = SystemClock.uptimeMillis() ;
        running = true ;
    }

    public static void stopClock() {
        // A second stop without a start adds nothing, because running is already false.
        if (running) {
            time += SystemClock.uptimeMillis() - startTime ;
            running = false ;
        }
    }
    
    public static void updateAllStats(DataManager dm) {
        // Only normal games change the stored stats.
        if (game_mode != GAME_NORMAL) return ;
        dm.setSetting(DataManager.STAT_LAST_TIME, Double.toString(time));
        double d = Double.parseDouble(dm.getOrSetSetting(DataManager.STAT_BEST_TIME, "0"));
        // A stored 0 means no best time yet, so the first game always sets it.
        if (time < d || d == 0.0) dm.setSetting(DataManager.STAT_BEST_TIME, Double.toString(time));
        d = Double.parseDouble(dm.getOrSetSetting(DataManager.STAT_AVG_TIME, "0"));
        int i = Integer.parseInt(dm.getOrSetSetting(DataManager.STAT_TOTAL_GAMES, "0"));
        // This is a running mean. For example, an average of 60000 over 3 games plus a 100000 ms
        // game gives (180000 + 100000) / 4 = 70000.
        d = ( (double) i * d + (double) time )/(double)(i + 1);
        dm.setSetting(DataManager.STAT_AVG_TIME, Double.toString(d));
        dm.setSetting(DataManager.STAT_TOTAL_GAMES, Integer.toString(i + 1));
        i = Integer.parseInt(dm.getOrSetSetting(DataManager.STAT_NUM_TRIPLES, "0"));
        // The single-player score counts as triples found.
        dm.setSetting(DataManager.STAT_NUM_TRIPLES, Integer.toString(i + score));
    }

    public static int getScore(int player) {
        return score_mp[player] ;
    }

    public static void incScore(int player) {
        score_mp[player] ++ ;
    }

    public static void setScore(int score_) {
        score = score_ ;
    }

    public static String getGameModeAsString() {
        switch (game_mode) {
        case GAME_NORMAL:
            return "Auto-deal";
        case GAME_LOCALMP:
            return "Multiplayer";
        case GAME_M_DEAL:
            return "Manual deal";
        }
        return "Unknown";
    }

    public static long getRawTime() {
        return time ;
    }

    public static double getTime() {
        return (double) time ;
    }

    public static void setTime(long t) {
        time = t ;
    }

    public static void setVersion(String s) {
        STR_VERSION = s ;
    }

    public static class Master {

        public final static int MAX_TRIPLES = 27 ;
        public final static int MAXCARDS = 20 ;

        public final static byte STATE_NEW = 0 ;
        public final static byte STATE_READY = 1;
        public final static byte STATE_DONE = 2 ;

        public final static String[] aName = {
            "color",
            "shading",
            "shape",
            "number"
        };

        /**
         * Three back images, chosen by the back index passed to createBitmap.
         */
        private static Bitmap[] backs = new Bitmap[3];
        private static Card[] clean;

        public final static int CARD_COUNT = 81 ;

        /**
         * The back is drawn first and the face on top, so transparent parts of the face show the
         * back. The result has the face's size and config.
         */
        public static Bitmap createBitmap(Bitmap face, int back) {
            Bitmap b = Bitmap.createBitmap(face.getWidth(), face.getHeight(), face.getConfig());
            Canvas c = new Canvas(b);
            c.drawBitmap(backs[back], 0f, 0f, null);
            c.drawBitmap(face, 0f, 0f, null);
            return b;
        }

        private static void generate(Bitmap bFaces, Bitmap bBacks) {
            // PMU is told the sheet width only while its raw card width is still 0, so later
            // sheets reuse the first measurement.
            if (PMU.rawCardWidth == 0.0 ) PMU.reportSourceWidth(bFaces.getWidth());

            sourceHeight = bFaces.getHeight();

            for (int i = 0; i < 3; i++) {
                // The backs sit side by side in one row, each starting at i times the raw card
                // width.
                backs[i] = Bitmap.createBitmap(bBacks, (int) (((double) i) * PMU.rawCardWidth), 0, PMU.cardWidth, PMU.cardHeight);
            }

            clean = new Card[CARD_COUNT];

            // Cut the 81 faces out of a 9x9 sheet of 3x3 blocks
            int step = 0;
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    for (int k = 0; k < 3; k++) {
                        for (int l = 0; l < 3; l++) {
                            // For step = 27i + 9j + 3k + l, i and j pick the 3x3 block and k and l
                            // the cell inside it. For example, step 40 (i=j=k=l=1) is cut at x = 4
                            // card widths and y = 4 card heights.
                            Bitmap b = Bitmap.createBitmap (bFaces,
                                                            (int) (j * PMU.rawCardWidth * 3.0 + l * PMU.rawCardWidth),
                                                            (int) (i * PMU.rawCardHeight * 3.0 + k * PMU.rawCardHeight),
                                                            PMU.cardWidth,
                                                            PMU.cardHeight);
                            clean[step] = new Card(step, i, j, k, l, b);
                            step++;
                        }
                    }
                }
            }

        }

        public static void generateCardsSafely(Resources res) {
            // The previous set is dropped before decoding, so getCleanCard never serves cards from
            // an earlier sheet.
            backs = new Bitmap[3];
            clean = null;

            int[] faces;
            int[] backz;

            faces = new int[] {
                R.drawable.symbols,
                R.drawable.symbols_360,
                R.drawable.symbols_400,
                R.drawable.symbols_480,
                R.drawable.symbols_600,
                R.drawable.symbols_800
            };

            backz = new int[] {
                    R.drawable.backs,
                    R.drawable.backs_360,
                    R.drawable.backs_400,
                    R.drawable.backs_480,
                    R.drawable.backs_600,
                    R.drawable.backs_800
            };

            int[] altFaces = new int[] {
                    R.drawable.symbols_cb,
                    R.drawable.symbols_cb_360,
                    R.drawable.symbols_cb_400,
                    R.drawable.symbols_cb_480,
                    R.drawable.symbols_cb_600,
                    R.drawable.symbols_cb_800
            };

            int[] altBackz = new int[] {
                    R.drawable.backs_cb,
                    R.drawable.backs_cb_360,
                    R.drawable.backs_cb_400,
                    R.drawable.backs_cb_480,
                    R.drawable.backs_cb_600,
                    R.drawable.backs_cb_800
            };

            int[] dps = new int[] {
                    0,
                    360,
                    400,
                    480,
                    600,
                    800
            };

            int len = dps.length;
            // The scan starts from the widest breakpoint and takes the first one not above
            // dpWidth. For example, 420 dp picks the 400 sheets. Entry 0 catches any width from 0
            // up to 360.
            for (int i = len-1 ; i >= 0 ; i--) {
                if (DMU.dpWidth >= dps[i]) {
                    if (alt_colors) {
                        generate(BitmapFactory.decodeResource(res, altFaces[i]), BitmapFactory.decodeResource(res, altBackz[i]));
                    }
                    else {
                        generate(BitmapFactory.decodeResource(res, faces[i]), BitmapFactory.decodeResource(res, backz[i]));
                    }
                    break ;
                }
            }

        }

        public static Card getCleanCard(int index) {
            // Callers get clone() of the template card. This throws NullPointerException if
            // generate has not run since the last reset of clean.
            return clean[index].clone();
        }

    }

}
