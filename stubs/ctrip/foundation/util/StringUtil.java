// Stand-in for the app's string helper: empty, blank and whole-number checks.
package ctrip.foundation.util;

public class StringUtil {

    public static boolean emptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 1 when the text is a whole number (an optional minus sign, then digits), else 0. */
    public static int isNumString(String s) {
        return s != null && s.matches("-?\\d+") ? 1 : 0;
    }
}
