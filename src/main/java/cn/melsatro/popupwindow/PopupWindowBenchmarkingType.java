/*
 * Shows a full-width single-choice popup over a list of benchmarking types supplied by the caller,
 * and delivers the tapped row through SelectType. The constructor copies each model's name into
 * m_list, which the adapter shows, so a position in m_list and in m_listBenchmarkingType refers to
 * the same entry. A default name, when given, preselects the first row with that name.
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
import cn.melsatro.model.BenchmarkingTypeModel;
import cn.melsatro.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowBenchmarkingType extends PopupWindow {

    private View m_View;
    private Activity m_Context;
    private ListView m_listView;
    private PopupwindowTypeListAdapter m_adapter;
    private List<String> m_list = new ArrayList<String>();
    /**
     * Holds the caller's list by reference, so that list must keep its order and size while the
     * popup is open, or tapped positions stop matching the names shown.
     */
    private List<BenchmarkingTypeModel> m_listBenchmarkingType;

    public PopupWindowBenchmarkingType(final Activity context, View view, float width,String szDefault,List<BenchmarkingTypeModel> list) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);
        m_Context=context;
        m_listBenchmarkingType = list;
        for (int i = 0; i < m_listBenchmarkingType.size(); i++) {
            m_list.add(m_listBenchmarkingType.get(i).getM_szName());
        }

        m_listView = (ListView)  m_View.findViewById(R.id.list_view);
        m_adapter = new PopupwindowTypeListAdapter(context, m_list, R.layout.list_item_popupwind_palace);
        m_listView.setAdapter(m_adapter);
// 添加选择事件监听器（单击事件）
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                dismiss();
                // Sends the shown name plus the id and district flag of the model at the same
                // position.
                SelectType(m_list.get(position), m_listBenchmarkingType.get(position).getM_szID(),m_listBenchmarkingType.get(position).getM_IsDistrict());
            }
        });
       
        // 为listView设置默认选择的项，无默认值时不选中
        for (int i = 0; i < m_list.size(); i++) {
            // An empty default sets -1 on the first pass so no row is highlighted; an empty list
            // skips the loop, and setSelectItem is never called.
            if(StringUtils.isEmpty(szDefault)){
                m_adapter.setSelectItem(-1);
                break;
            }
            // Matching is by display name, not by id; with duplicate names the first one wins, and
            // no match leaves the selection unchanged.
            if (m_list.get(i).equals(szDefault)) {
                m_adapter.setSelectItem(i);
                break;
            }
        }
        m_adapter.notifyDataSetChanged();
        setData();

    }

    private void setData() {
        // 导入布局
        setContentView(m_View);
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
    public void SelectType(String type,String id,long IsDistrict){ }

}
