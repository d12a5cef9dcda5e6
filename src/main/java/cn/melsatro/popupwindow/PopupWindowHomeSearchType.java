/*
 * Shows search types as a drop-down list under an anchor view, taken from a caller's array or from
 * the seven defaults, with the entry equal to current drawn in the primary colour. A tap closes
 * the popup, forwards the click to the optional listener, then calls SelectType with the tapped
 * name. SelectType is empty here, so callers override it to act on the choice.
 */
package cn.melsatro.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsatro.R;

/**
 * 首页搜索的类型选择：在类型标签下方列出各搜索类型，当前类型高亮；点一行即关闭并回调 SelectType(名称)。
 */
public class PopupWindowHomeSearchType extends PopupWindow {

    /**
     * Rows are indexed by list position for both the highlight and the name given to SelectType.
     */
    private final String[] m_szArr;

    public PopupWindowHomeSearchType(Activity context, View view, float with,
                                     final AdapterView.OnItemClickListener listener, final String current) {
        this(context, view, with, listener, current, new String[] { "全部", "政策服务", "产研学", "知识产权", "科技金融", "科技人才", "科技服务" });
    }

    /** The same list of other types (SearchActivity's categories). */
    public PopupWindowHomeSearchType(Activity context, View view, float with,
                                     final AdapterView.OnItemClickListener listener, final String current, String[] types) {
        super(context);
        m_szArr = types;
        View content = context.getLayoutInflater().inflate(R.layout.base_popup_window, null);
        ListView listView = (ListView) content.findViewById(R.id.list_base_popup);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.base_popup_window_item, R.id.text_base_popup_name, m_szArr) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent).findViewById(R.id.text_base_popup_name);
                // 当前类型用主题色标出
                text.setTextColor(getContext().getResources().getColor(m_szArr[position].equals(current) ? R.color.colorPrimary : R.color.tvc3));
                // The text view's parent is returned as the row, so the text must sit directly
                // inside the row layout's root.
                return (View) text.getParent();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The popup closes before the callbacks run, so a callback that opens another
                // screen or popup runs with this one already gone.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, itemView, position, id);
                }
                SelectType(m_szArr[position]);
            }
        });
        setContentView(content);
        // A width of 0 or less gives -2 (WRAP_CONTENT). A width of 300.7f is cut to 300 px.
        setWidth(with > 0 ? (int) with : -2);
        setHeight(-2);
        setFocusable(true);
    }

    /** 选中某类型后调用（名称如 "政策服务"） */
    public void SelectType(String szType) {
    }
}
