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
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.ICustomListener;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.EntrepreneurTypeListEntity;
import cn.melsatro.utils.JsonUtil;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.impl.SetMgr;
import cn.melsatro.viewModel.UtilModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice popup over the categories of one code (FetchEntrepreneurKindType), headed by "全部"
 * (id ""). The list is read from SetMgr code + "cyt" (cacheKey); while nothing is cached it is fetched
 * and cached there. A row click closes the window and calls SelectType(name, id).
 */
public class PopupWindowEntrepreneurType extends PopupWindow {
    private List<EntrepreneurTypeListEntity> m_lists = new ArrayList<>();
    private List<String> m_list = new ArrayList<>();
    private PopupwindowTypeListAdapter m_adapter;
    private String m_szCode, m_szSelectId;

    /**
     * @param selectId the id of the current choice ("" = 全部)
     * @param code     the category code, e.g. "MeetingCategory"
     * @param title    the category's name (callers' label)
     */
    public PopupWindowEntrepreneurType(final Activity context, View parent, float position, ICustomListener listener,
                                       String selectId, String code, String title) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_palace, null);
        m_szCode = code;
        m_szSelectId = StringUtils.checkEmpty(selectId);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        m_adapter = new PopupwindowTypeListAdapter(context, m_list, R.layout.list_item_popupwind_palace);
        listView.setAdapter(m_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopupWindowEntrepreneurType.this.dismiss();
                SelectType(m_lists.get(position).base_Name, m_lists.get(position).base_Id);
            }
        });

        String json = SetMgr.GetString(cacheKey(code), "");
        List<EntrepreneurTypeListEntity> cached = JsonUtil.convertJsonToList(StringUtils.isEmpty(json) ? "[]" : json,
                new TypeToken<List<EntrepreneurTypeListEntity>>() {
                }.getType());
        setList(cached);
        if (StringUtils.isEmpty(cached)) {
            UtilModel.FetchList(context instanceof BaseActivity ? (BaseActivity) context : null,
                    UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurKindType(code), new ResultArrayCallBackNew() {
                        @Override
                        public void onSuccess(ArrayList value) {
                            List<EntrepreneurTypeListEntity> list = EntrepreneurTypeListEntity.parse(value);
                            SetMgr.PutString(cacheKey(m_szCode), JsonUtil.getJson((Object) list));
                            setList(list);
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    });
        }

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xfff5f5f5));
    }

    /** The SetMgr key of the cached categories of code. */
    protected String cacheKey(String code) {
        return code + "cyt";
    }

    /** "全部" and the categories; the row of the current id is marked. */
    private void setList(List<EntrepreneurTypeListEntity> list) {
        EntrepreneurTypeListEntity all = new EntrepreneurTypeListEntity();
        all.base_Name = "全部";
        all.base_Id = "";
        m_lists.clear();
        m_lists.add(all);
        if (list != null) {
            m_lists.addAll(list);
        }
        m_list.clear();
        for (int i = 0; i < m_lists.size(); i++) {
            m_list.add(m_lists.get(i).base_Name);
            if (m_szSelectId.equals(StringUtils.checkEmpty(m_lists.get(i).base_Id))) {
                m_adapter.setSelectItem(i);
            }
        }
        m_adapter.notifyDataSetChanged();
    }

    /**
     * @param szType the category's name ("全部" = none)
     * @param szID   its id
     */
    public void SelectType(String szType, String szID) {

    }
}
