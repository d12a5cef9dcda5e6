/*
 * Builds a single-list category picker popup for one of the four category codes in m_szTypeName.
 * The constructor reads that code's cached JSON list from SetMgr, or calls FetchType when the
 * cache is empty. It then fills two parallel lists headed by a "全部" row whose id is "0": m_lists
 * holds the entities and m_list holds their names for the adapter. A row click dismisses the
 * window and passes that row's name and id to SelectType. FetchType's success callback rewrites
 * the rows after row 0, saves the response under the same cache key and refreshes the adapter.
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
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.ICustomListener;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.EntrepreneurTypeListEntity;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.JsonUtil;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.impl.SetMgr;
import cn.melsatro.viewModel.UtilModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PopupWindowProject extends PopupWindow {
    private View m_View;
    private List<String> m_list = new ArrayList<>();
    /**
     * Index order matters: entries 0 to 3 map to the cache keys "HL", "RF", "RJ" and "XG" in both
     * the constructor and FetchType.
     */
    private String[] m_szTypeName = {"XMIndustry", "XMFinanceType", "XMFinanceStep", "XMScale"};
    private List<EntrepreneurTypeListEntity> m_listAll = new ArrayList<>();
    private ListView m_listView, m_listViewSub;
    private PopupwindowTypeListAdapter m_adapter;
    /**
     * Holds the entities behind m_list at the same indices, so a clicked position or a matched
     * index reads directly from here.
     */
    private List<EntrepreneurTypeListEntity> m_lists = new ArrayList<EntrepreneurTypeListEntity>();
    private String m_strTypeName;
    private Activity m_Context;
    private ICustomListener m_listenerTemp;

    public PopupWindowProject(final Activity context, View parent, float position,
                              ICustomListener listener, String typeId, String typeName) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);

        //资源分类名称
        m_strTypeName = typeName;
        m_Context = context;
        m_listenerTemp = listener;

        //先读取缓存
        String json = "";
        // A typeName outside m_szTypeName matches no branch and leaves json as the empty string.
        if (typeName.equals(m_szTypeName[0])) {
            json = SetMgr.GetString("HL", "");
        } else if (typeName.equals(m_szTypeName[1])) {
            json = SetMgr.GetString("RF", "");
        } else if (typeName.equals(m_szTypeName[2])) {
            json = SetMgr.GetString("RJ", "");
        } else if (typeName.equals(m_szTypeName[3])) {
            json = SetMgr.GetString("XG", "");
        }

        if (StringUtils.isEmpty(json)) {
            //如果缓存为空 进行网络加载
            FetchType();
            if (typeName.equals(m_szTypeName[0])) {
                json = SetMgr.GetString("HL", "[]");
            } else if (typeName.equals(m_szTypeName[1])) {
                json = SetMgr.GetString("RF", "[]");
            } else if (typeName.equals(m_szTypeName[2])) {
                json = SetMgr.GetString("RJ", "[]");
            } else if (typeName.equals(m_szTypeName[3])) {
                json = SetMgr.GetString("XG", "[]");
            }
        }
        m_listAll = JsonUtil.convertJsonToList(json, new TypeToken<List<EntrepreneurTypeListEntity>>() {
        }.getType());

        m_lists.addAll(m_listAll);
        EntrepreneurTypeListEntity entityTemp = new EntrepreneurTypeListEntity();
        entityTemp.base_Name = "全部";
        entityTemp.base_Id = "0";
        // This row is inserted after the cached rows so that it becomes row 0. m_list is then
        // built from m_lists in the same order, e.g. cached [A, B] gives the names ["全部", A, B].
        m_lists.add(0, entityTemp);
        for (int i = 0; i < m_lists.size(); i++) {
            m_list.add(m_lists.get(i).base_Name);
        }

        m_listView = (ListView) m_View.findViewById(R.id.list_view);
        m_listViewSub = (ListView) m_View.findViewById(R.id.list_view_sub);
        m_adapter = new PopupwindowTypeListAdapter(context, m_list, R.layout.list_item_popupwind_palace);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before reporting, so SelectType runs with the popup already closed.
                // The position indexes m_lists because m_lists is parallel to the adapter's
                // m_list.
                PopupWindowProject.this.dismiss();
                SelectType(m_lists.get(position).base_Name, m_lists.get(position).base_Id);
            }
        });

        // Preselects the row whose base_Id equals typeId, and if none matches no selection is set
        // here. An empty typeId picks row 0, the same row a typeId of "0" would match.
        if (!StringUtils.isEmpty(typeId)) {
            for (int i = 0; i < m_lists.size(); i++) {
                if (typeId.equals(m_lists.get(i).base_Id)) {
                    m_adapter.setSelectItem(i);
                    break;
                }
            }
        } else {
            m_adapter.setSelectItem(0);
        }
        m_adapter.notifyDataSetChanged();
        setData();
    }

    /**
     * Called last in the constructor, once m_View holds the filled list: a full-width,
     * content-height, focusable window on an opaque light background.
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

    /**
     * @param szType 类型名称
     * @param szID 类型id
     * */
    public void SelectType(String szType,String szID){

    }

    /**
     * Asks the server for the categories of m_strTypeName. On success, the rows after "全部" are
     * replaced by the response.
     */
    public void FetchType() {
        //分类信息
        final Call<List<EntrepreneurTypeListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurKindType(m_strTypeName);
        UtilModel.FetchList((BaseActivity) m_Context, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                // Row 0 stays "全部"; the fetched categories follow it in both lists.
                m_lists.subList(1, m_lists.size()).clear();
                m_list.subList(1, m_list.size()).clear();
                List<EntrepreneurTypeListEntity> list = jsonArray;
                //初始化类型列表
                m_lists.addAll(list);
                for (int i = 0; i < list.size(); i++) {
                    m_list.add(list.get(i).base_Name);
                }
                // The cache is written only when StringUtils.isEmpty reports the response as
                // non-empty, so an empty reply leaves the earlier cached JSON in place.
                if (!StringUtils.isEmpty(list)) {
                    if (m_strTypeName.equals(m_szTypeName[0])) {
                        SetMgr.PutString("HL", JsonUtil.getJson(list));
                    } else if (m_strTypeName.equals(m_szTypeName[1])) {
                        SetMgr.PutString("RF", JsonUtil.getJson(list));
                    } else if (m_strTypeName.equals(m_szTypeName[2])) {
                        SetMgr.PutString("RJ", JsonUtil.getJson(list));
                    } else if (m_strTypeName.equals(m_szTypeName[3])) {
                        SetMgr.PutString("XG", JsonUtil.getJson(list));
                    }
                }
                // m_list backs the adapter, so this redraws the list view with the new names.
                m_adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                if (msg != null && msg.equals(String.valueOf(Cmd.HttpResultEmpty))) {

                }
            }
        });
    }
}
