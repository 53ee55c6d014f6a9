package com.evtano.tripleplay.data;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class IO {

    /**
     * Reads data from file, long as it exists
     * @param ctx
     * @param filename
     * @return
     */
    public static String[][] readFile(Context ctx, String filename) {
        String[] temp;
        String[][] result = null;
        byte[] readBytes;
        FileInputStream fis = null;
        try {
            File f = ctx.getFileStreamPath(filename);
            int len = (int) f.length();
            readBytes = new byte[len];
            fis = ctx.openFileInput(filename);
            // A single read is assumed to fill the buffer with the whole file.
            fis.read(readBytes);
            fis.close();

            // Build result string
            // First split by lines
            temp = new String(readBytes).split("\n");

            // Breakdown even further,
            result = new String[temp.length][];
            for (int i = 0, j = temp.length; i < j; i++) {
                if (temp[i] != null) result[i] = temp[i].split("\t");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // A failed read still closes the file.
            try {
                if (fis != null) fis.close();
            } catch (Exception closeFailed) {
            }
        }
        return result;
    }

    /**
     * Reads the header:line of the desired line
     * @param ctx
     * @param filename
     * @param line
     * @return
     */
    public static String readLineHeaderFromFile(Context ctx, String filename, int line) {
        String[][] str = IO.readFile(ctx, filename);
        // Null is returned when the read fails or the file has too few lines.
        if (str != null && str.length > line) {
            return str[line][0] ;
        }
        return null;
    }

    /**
     * Saves String to file; creates one if none exists.
     * @param ctx
     * @param filename
     * @param data
     */
    public static void saveToFile(Context ctx, String filename, String data) {
        FileOutputStream fos;
        try {
            fos = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(data.getBytes());
            fos.close();
        }
        catch (Exception e) {
            // empty
        }
    }

    public IO() {

    }

}
