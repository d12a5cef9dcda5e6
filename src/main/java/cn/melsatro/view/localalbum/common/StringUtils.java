package cn.melsatro.view.localalbum.common;

/**
 * Empty check for the search screen (same rule as cn.melsatro.utils.StringUtils).
 */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
