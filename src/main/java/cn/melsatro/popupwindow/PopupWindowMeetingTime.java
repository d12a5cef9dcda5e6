package cn.melsatro.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

/**
 * 截止时间 filter of the meeting list. A row's index is its time code; "全部" gives "" (no deadline
 * filter). SelectType gets the code as szTime and the row's text as the last argument.
 */
public class PopupWindowMeetingTime extends PopupWindowRegion {
    private static final String[] TIMES = {"全部", "一周内", "一周至一月", "一月以上"};

    /** @param time the current time code */
    public PopupWindowMeetingTime(Activity context, View parent, float position,
                                  AdapterView.OnItemClickListener listener, String time) {
        super(context, parent, position, listener, label(time), TIMES);
    }

    private static String label(String code) {
        try {
            return TIMES[Integer.parseInt(code.trim())];
        } catch (RuntimeException e) {
            return "";
        }
    }

    @Override
    public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
        int code = Arrays.asList(TIMES).indexOf(szPlace);
        SelectType("", code > 0 ? String.valueOf(code) : "", "", "", "", "", szPlace);
    }

    public void SelectType(String szType, String szTime, String szPrice, String szProvince, String szCity, String szDistrict, String string) {

    }
}
