package cn.melsatro.popupwindow;

import android.app.Activity;
import android.view.View;

import cn.melsatro.interfaces.ICustomListener;

/**
 * 场地分类 / 收费类型 filters of SpaceCYTativity: the category popup of PopupWindowEntrepreneurType
 * over the categories of code, cached under the code itself ("CB", "CC"), where SpaceCYTativity
 * caches them.
 */
public class PopupWindowFindPlace extends PopupWindowEntrepreneurType {

    public PopupWindowFindPlace(Activity context, View parent, float position, ICustomListener listener,
                                String selectId, String code) {
        super(context, parent, position, listener, selectId, code, code);
    }

    @Override
    protected String cacheKey(String code) {
        return code;
    }
}
