package cn.melsatro.popupwindow;

import android.app.Activity;
import android.view.View;

/**
 * 筛选 filter of SpaceCYTativity: the two lists of PopupWindowProjectFiltrate over the categories of
 * code (增值服务, "CD") and of "CE" (空间尺寸), cached under those codes, the choices kept under
 * CDType/CDTypeId and CEType/CETypeId. Confirm calls SelectType(cdName, cdId, ceName, ceId).
 */
public class PopupWindowPlaceFiltrate extends PopupWindowProjectFiltrate {

    public PopupWindowPlaceFiltrate(Activity context, View parent, float position, String code,
                                    String CETypeId, String CDTypeId) {
        super(context, parent, position, code, code, CDTypeId, "CE", "CE", CETypeId);
    }
}
