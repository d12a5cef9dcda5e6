package cn.melsatro.utils;

import android.widget.TextView;

import java.util.Collection;

/**
 * Empty checks used all over the screens.
 */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** True for a null list or one without items. */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** True for a missing view or one whose text is empty. */
    public static boolean isEmpty(TextView view) {
        return view == null || view.getText() == null || view.getText().toString().length() == 0;
    }

    /** The value itself, or "" for null; never null, so callers may trim() it. */
    public static String checkEmpty(String value) {
        return value == null ? "" : value;
    }
}
