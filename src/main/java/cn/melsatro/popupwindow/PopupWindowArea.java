package cn.melsatro.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * 地域 / 区域 filter of the category lists (Type2Fragment, KJJRFragment, ProjectActivity,
 * SpaceCYTativity): the province / city / district picker. Callers override SelectType and keep
 * their choice under the SetMgr key, whose names are marked when it opens.
 */
public class PopupWindowArea extends PopupWindowEntrepreneurArea {

    public PopupWindowArea(Activity context, View parent, float position,
                           AdapterView.OnItemClickListener listener, String key, boolean flag) {
        super(context, parent, position, listener, key, flag);
    }
}
