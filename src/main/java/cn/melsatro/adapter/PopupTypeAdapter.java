package cn.melsatro.adapter;

import android.app.Activity;

import cn.melsatro.model.KindType;

import java.util.List;

/**
 * The single-choice list of the type popups (PopupType, PopupType1, PopupType2): KindType rows by
 * name, the chosen one marked (PopupwindowTypeSingleListAdapter, a KindType being a
 * ServerTypeListEntity).
 */
public class PopupTypeAdapter extends PopupwindowTypeSingleListAdapter {

    @SuppressWarnings("unchecked")
    public PopupTypeAdapter(Activity context, List<KindType> listItems, int itemViewResource) {
        super(context, (List) listItems, itemViewResource);
    }
}
