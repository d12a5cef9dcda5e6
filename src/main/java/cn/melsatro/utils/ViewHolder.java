package cn.melsatro.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * List-row view cache: the child views found in a row are kept in a SparseArray set as the row's
 * tag, so each id is looked up only once per row.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        Object tag = convertView.getTag();
        if (tag != null && !(tag instanceof SparseArray)) {
            // the row's tag is used for something else: no cache
            return (T) convertView.findViewById(id);
        }
        SparseArray<View> holder = (SparseArray<View>) tag;
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
