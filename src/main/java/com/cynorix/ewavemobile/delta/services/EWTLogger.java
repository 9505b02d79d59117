package com.cynorix.ewavemobile.delta.services;

import android.util.Log;

/**
 * Static wrapper over android.util.Log. A null tag or message is logged as the text "null",
 * since Log itself throws on a null message.
 */
public class EWTLogger {

    public static void print(String iTag, String iMessage) {
        Log.d(String.valueOf(iTag), String.valueOf(iMessage));
    }

    public static void printError(String iTag, String iMessage) {
        Log.e(String.valueOf(iTag), String.valueOf(iMessage));
    }
}
