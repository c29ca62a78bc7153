package com.ixvotix.sdk.util;

public class PushUtil {

    /**
     * True for null, an empty string, or a string of only whitespace.
     */
    public static boolean isEmpty(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
