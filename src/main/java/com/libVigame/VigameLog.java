/*
 * Forwards info and error messages, with their tag, straight to android.util.Log at the matching
 * level.
 */
package com.libVigame;

import android.util.Log;

/**
 * The framework's log, written through android.util.Log.
 */
public class VigameLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
