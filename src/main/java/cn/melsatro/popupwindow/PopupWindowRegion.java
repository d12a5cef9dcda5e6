/*
 * Shows a single list of fixed labels, by default m_arr, as a picker popup. The protected
 * constructor can replace those labels, and either way each label is copied into m_list for the
 * adapter. The row whose text equals type is highlighted. A click dismisses the window and passes
 * the clicked label to SelectType as its third argument, szPlace, with every other argument empty.
 */
package cn.melsatro.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.melsatro.R;
import cn.melsatro.adapter.PopupwindowTypeListAdapter;
import cn.melsatro.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowRegion extends PopupWindow {
    private View m_View;
    private List<String> m_list = new ArrayList<>();
    private String[] m_arr = {"全部", "电子信息", "生物与医药", "新材料", "新能源与节能", "资源与环境", "高技术服务", "航空航天", "先进制造与自动化", "其他领域"};
    private ListView m_listView;
    private Activity m_Context;

    public PopupWindowRegion(final Activity context, View parent, float position,
                             AdapterView.OnItemClickListener listener, String type) {
        this(context, parent, position, listener, type, null);
    }

    /**
     * The same popup over other labels (index 0 "全部"), for the fixed-list filters that report
     * their label as szPlace.
     */
    protected PopupWindowRegion(final Activity context, View parent, float position,
                                AdapterView.OnItemClickListener listener, String type, String[] labels) {
        super(context);
        if (labels != null) {
            // The caller's array replaces the defaults. Matching below is by label text, so an
            // empty type highlights a row only if some label is exactly "全部".
            m_arr = labels;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);
        m_Context = context;
        for (int i = 0; i < m_arr.length; i++) {
            m_list.add(m_arr[i]);
        }
        m_listView = (ListView) m_View.findViewById(R.id.list_view);
        PopupwindowTypeListAdapter adapter = new PopupwindowTypeListAdapter(context, m_list, R.layout.list_item_popupwind_palace);
        m_listView.setAdapter(adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopupWindowRegion.this.dismiss();
                // Only szPlace carries the choice, and what is reported is the label text, not an
                // index or an id.
                SelectType("", "", m_list.get(position), "", "", "");
            }
        });

        if (StringUtils.isEmpty(type)) {
            type = "全部";
        }
        // Selection is by exact text. For example, type "新材料" highlights index 3 of the default
        // labels, and a type that is absent from the list leaves nothing highlighted.
        for (int i = 0; i < m_list.size(); i++) {
            if (m_list.get(i).equals(type)) {
                adapter.setSelectItem(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        setData();
    }

    /**
     * Sets the content view and gives the window full width, content height, focus and an opaque
     * light background.
     */
    private void setData() {
        setContentView(m_View);
        // 设置弹出窗体的大小
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
        this.setBackgroundDrawable(dw);
    }

    public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {

    }
}
