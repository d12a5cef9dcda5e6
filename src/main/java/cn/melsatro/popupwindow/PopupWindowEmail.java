/*
 * Shows a fixed three-item type chooser and reports the tapped item through SelectType. The rows
 * come from m_szArr in order, so a row's position doubles as its id. On open, the given default
 * text is highlighted, or the first item when no default is given.
 */
package cn.melsatro.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.melsatro.R;
import cn.melsatro.adapter.PopupwindowTypeListAdapter;
import cn.melsatro.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowEmail extends PopupWindow {

    private View m_mView;
    private ListView m_listView;
    private List<String> m_list = new ArrayList<String>();

    /**
     * Row 0 is the placeholder prompt and also the fallback default; tapping it sends the id "0".
     */
    private String[] m_szArr = new String[]{
            "请选择类型", "科技提问","意见建议"
    };

    public PopupWindowEmail(final Activity context, String szDefault) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_mView = inflater.inflate(R.layout.popupwindow_email, null);

        for (int i = 0; i < m_szArr.length; i++) {
            m_list.add(m_szArr[i]);
        }

        m_listView = (ListView) m_mView.findViewById(R.id.list_view);
        PopupwindowTypeListAdapter mAdapter = new PopupwindowTypeListAdapter(context, m_list, R.layout.list_item_popupwind_email);
        // 设置listview的适配器
        m_listView.setAdapter(mAdapter);
// 添加选择事件监听器（单击事件）
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                dismiss();
                // The id is the position as a string, e.g. tapping the third item sends "2".
                SelectType(m_list.get(position), "" + position);
            }
        });
// 为listview设置默认选择的项
        if (StringUtils.isEmpty(szDefault)) {
            // An empty default falls back to the placeholder, so row 0 is highlighted.
            szDefault = "请选择类型";
        }
        for (int i = 0; i < m_list.size(); i++) {
            // Exact text match; a default that is not in the array leaves no row chosen by this
            // loop.
            if (m_list.get(i).equals(szDefault)) {
                mAdapter.setSelectItem(i);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
        setData();

    }

    private void setData() {
        // 导入布局
        setContentView(m_mView);
        // 设置弹出窗体的宽
        setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // 实例化一个ColorDrawable作为背景色
        ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
    }

    /**
     * Empty hook; the choice reaches the caller only through an override.
     */
    public void SelectType(String type, String id) {
    }

}
