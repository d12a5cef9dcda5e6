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
import cn.melsatro.adapter.PopupwindowTypeParentListAdapter;
import cn.melsatro.adapter.PopupwindowTypeSubListAdapter;
import cn.melsatro.model.PoliticalMap;
import cn.melsatro.model.RegionListEntity;
import cn.melsatro.utils.impl.SetMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / district picker (PoliticalMap) in two columns. Left: "全部" and the provinces;
 * the right column lists "全部" and the cities of the chosen province. A city with districts
 * moves the columns one level down (left: the province's cities, right: "全部" and the districts).
 * The choice goes out as SelectType("", "", "", province, city, district), "全部" at the level
 * chosen as a whole and "" below it. It opens on the provinces; the province and city kept under
 * the caller's SetMgr key (any of its "-" separated parts) are marked.
 */
public class PopupWindowEntrepreneurArea extends PopupWindow {
    private final RegionListEntity m_all = new RegionListEntity("全部");
    private List<RegionListEntity> m_provinces;
    private List<RegionListEntity> m_listParent = new ArrayList<>();
    private List<String> m_listSub = new ArrayList<>();
    private PopupwindowTypeParentListAdapter m_adapterParent;
    private PopupwindowTypeSubListAdapter m_adapterSub;
    /** the chosen province; the chosen city once the columns show districts (else null) */
    private RegionListEntity m_province, m_city;
    private List<String> m_saved = new ArrayList<>();

    /**
     * @param key  the SetMgr key under which the caller keeps its area
     * @param flag passed by the callers; no use of it is implied
     */
    public PopupWindowEntrepreneurArea(Activity context, View parent, float position,
                                       AdapterView.OnItemClickListener listener, String key, boolean flag) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_palace, null);
        m_provinces = new ArrayList<>(PoliticalMap.getProvinceList(context.getResources()));
        m_provinces.add(0, m_all);
        for (String s : SetMgr.GetString(key, "").split("-")) {
            m_saved.add(s.replace('\u3000', ' ').trim());
        }
        ListView listParent = (ListView) view.findViewById(R.id.list_view);
        ListView listSub = (ListView) view.findViewById(R.id.list_view_sub);
        listSub.setVisibility(View.VISIBLE);
        m_adapterParent = new PopupwindowTypeParentListAdapter(context, m_listParent, R.layout.list_item_popupwind_palace);
        m_adapterSub = new PopupwindowTypeSubListAdapter(context, m_listSub, R.layout.list_item_popupwind_palace);
        listParent.setAdapter(m_adapterParent);
        listSub.setAdapter(m_adapterSub);
        listParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RegionListEntity item = m_listParent.get(position);
                if (item == m_all) {
                    choose("全部", "", "");
                } else if (m_city == null) {
                    m_province = item;
                    show(m_provinces, item);
                } else {
                    m_city = item;
                    show(m_province.getChildren(), item);
                }
            }
        });
        listSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (m_city != null) {
                    choose(m_province.getTitle(), m_city.getTitle(), m_listSub.get(position));
                } else if (position == 0) {
                    choose(m_province.getTitle(), "全部", "");
                } else {
                    RegionListEntity city = m_province.getChildren().get(position - 1);
                    if (city.getChildren().isEmpty()) {
                        choose(m_province.getTitle(), city.getTitle(), "");
                    } else {
                        m_city = city;
                        show(m_province.getChildren(), city);
                    }
                }
            }
        });

        show(m_provinces, m_all);
        for (RegionListEntity province : m_provinces) {
            if (m_saved.contains(province.getTitle())) {
                m_province = province;
                show(m_provinces, province);
            }
        }

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xfff5f5f5));
    }

    /** Left: the rows, the chosen one marked; right: "全部" and the chosen row's children. */
    private void show(List<RegionListEntity> rows, RegionListEntity chosen) {
        m_listParent.clear();
        m_listParent.addAll(rows);
        m_adapterParent.setSelectItem(rows.indexOf(chosen));
        m_listSub.clear();
        m_adapterSub.setSelectItem(-1);
        if (chosen != m_all) {
            m_listSub.add("全部");
            for (RegionListEntity child : chosen.getChildren()) {
                if (m_saved.contains(child.getTitle())) {
                    m_adapterSub.setSelectItem(m_listSub.size());
                }
                m_listSub.add(child.getTitle());
            }
        }
        m_adapterParent.notifyDataSetChanged();
        m_adapterSub.notifyDataSetChanged();
    }

    private void choose(String province, String city, String district) {
        dismiss();
        SelectType("", "", "", province, city, district);
    }

    public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {

    }
}
