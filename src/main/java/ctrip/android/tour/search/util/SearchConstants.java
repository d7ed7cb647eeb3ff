/*
 * Holds boxed Integer code constants in the nested Type class, with values 5 to 7 and 10 to 14; no
 * logic uses them here.
 */
package ctrip.android.tour.search.util;

/**
 * 常量
 */
public class SearchConstants {

    public static class Type {
        public static final Integer CODE_TEN = 10;
        public static final Integer CODE_ELEVEN = 11;
        public static final Integer CODE_TWELVE = 12;
        public static final Integer CODE_THIRTEEN = 13;
        public static final Integer CODE_FOURTEEN = 14;

        public static final Integer CODE_FIVE = 5;

        public static final Integer CODE_SIX = 6;

        public static final Integer CODE_SEVEN = 7;
    }
}
