/*
 * Two string helpers. One wraps non-empty text in Unicode right-to-left embedding marks, and the
 * other maps null to an empty string.
 */
package com.cynorix.ewavemobile.delta.utils;

import android.text.TextUtils;

public class GeneralMethods {

    public static String forceRtlDirectionalFormat(String iStringToFormat){
        String result = iStringToFormat;
        // Null and empty input are returned unchanged, so null stays null here, unlike nullCheck.
        if(!TextUtils.isEmpty(result)){
            // U+202B: Right-To-Left embedding, U+202C: pop directional formatting.
            result = "\u202B" + result + "\u202C";
        }
        return result;
    }

    public static String nullCheck(String input) {
        String outPut = "";
        if(input != null)
            outPut = input;
        return outPut;
    }
}
