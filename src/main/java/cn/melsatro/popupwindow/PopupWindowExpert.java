/*
 * Shows a single-column popup listing the four fixed labels in m_szArr, with the row matching
 * place highlighted. A tap closes the window at once and calls SelectType, putting the tapped
 * label in the third argument and empty strings in the rest. There is no confirm step.
 */
package cn.melsatro.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.melsatro.R;
import cn.melsatro.adapter.PopupwindowTypeListAdapter;
import cn.melsatro.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowExpert extends PopupWindow {

    private View m_mView;
    private Activity m_mContext;
    private ListView m_listView;

    private List<String> m_list = new ArrayList<>();

    /**
     * Index 0 is "全部", the row highlighted when place is empty.
     */
    private String[] m_szArr = { "全部", "工程师", "教授", "研究员" };

    public PopupWindowExpert(Activity context, View view, float with,
                          AdapterView.OnItemClickListener listener, String place) {
        super(context);

        m_mView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popupwindow_palace, null);
        m_mContext = context;

        for (int i = 0; i < m_szArr.length; i++) {
            m_list.add(m_szArr[i]);
        }

        m_listView = (ListView) m_mView.findViewById(R.id.list_view);
        PopupwindowTypeListAdapter adapter = new PopupwindowTypeListAdapter(
                context, m_list, R.layout.list_item_popupwind_palace);
        m_listView.setAdapter(adapter);

        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                dismiss();
                // Only szPlace carries a value, and the label text is passed as shown, including
                // "全部".
                SelectType("", "", m_list.get(position), "", "", "");
            }
        });

        // A place matching no label leaves setSelectItem uncalled.
        if (StringUtils.isEmpty(place)) {
            place = "全部";
        }
        for (int i = 0; i < m_list.size(); i++) {
            if (m_list.get(i).equals(place)) {
                adapter.setSelectItem(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();

        setData();
    }

    /**
     * 设置弹窗信息
     */
    private void setData() {
        // 设置视图
        this.setContentView(m_mView);
        // 设置弹出窗体的宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色背景
        ColorDrawable dw = new ColorDrawable(0xFFF5F5F5);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Receives the tapped label as szPlace. Its body is empty here, so the result is used only
     * where a class overrides it.
     */
    public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {

    }
}
