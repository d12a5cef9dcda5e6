package cn.melsatro.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * 地域 filter of the meeting list: the province / city / district picker.
 */
public class PopupWindowMeetingArea extends PopupWindowEntrepreneurArea {

    public PopupWindowMeetingArea(Activity context, View parent, float position,
                                  AdapterView.OnItemClickListener listener, String key, boolean flag) {
        super(context, parent, position, listener, key, flag);
    }
}
