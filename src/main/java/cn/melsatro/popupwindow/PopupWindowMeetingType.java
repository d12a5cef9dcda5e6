/*
 * Meeting-category filter popup. It passes the fixed code "MeetingCategory" and the label "会议分类"
 * to PopupWindowEntrepreneurType, which supplies all the behaviour.
 */
package cn.melsatro.popupwindow;

import android.app.Activity;
import android.view.View;

import cn.melsatro.interfaces.ICustomListener;

/**
 * The meeting categories ("MeetingCategory", cached under "MeetingCategorycyt").
 */
public class PopupWindowMeetingType extends PopupWindowEntrepreneurType {

    public PopupWindowMeetingType(Activity context, View parent, float position, ICustomListener listener, String selectId) {
        super(context, parent, position, listener, selectId, "MeetingCategory", "会议分类");
    }
}
