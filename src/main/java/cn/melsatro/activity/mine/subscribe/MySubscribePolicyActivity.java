/*
 * Shows the current user's policy subscriptions as plain text rows. initVariables sends a user who
 * is not logged in to the login screen and finishes, and loadData then skips the request because
 * the activity is finishing. A successful reply rebuilds m_rows, one joined line per alert. A
 * failure clears the rows, showing the empty view for the empty-result code and a toast plus the
 * error view for anything else.
 */
package cn.melsatro.activity.mine.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.ImsNewsAlert;
import cn.melsatro.utils.Cmd;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 我的订阅（需登录）：当前用户的政策订阅（INewsResource.FetchNewsAlert），每行是发布部门、适用区域、
 * 类别与地区。未登录时转到登录页并关闭。
 */
public class MySubscribePolicyActivity extends BaseActivity {

    /**
     * Backing list of the adapter, cleared and refilled on each load.
     */
    private final List<String> m_rows = new ArrayList<>();
    private ArrayAdapter<String> m_adapter;

    @Override
    public int getMainLayout() {
        return R.layout.activity_list_plain;
    }

    @Override
    protected void initVariables() {
        if (!((MyApplication) getApplication()).IsLogin()) {
            startActivity(new Intent(this, LoginActvity.class).putExtra("mark", "login"));
            finish();
        }
        // Created even when finishing, so initViews can still attach it.
        m_adapter = new ArrayAdapter<>(this, R.layout.list_item_text, R.id.text_row, m_rows);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我的订阅");
        ListView listView = getViewById(R.id.list_view);
        listView.setAdapter(m_adapter);
        listView.setEmptyView(getViewById(R.id.text_empty));
    }

    @Override
    protected void loadData() {
        // After the redirect to login there is no session to query with, so no request is made.
        if (isFinishing()) {
            return;
        }
        Call<List<ImsNewsAlert>> call = UtilHttpRequest.getINewsResources().FetchNewsAlert(MyApplication.m_szSessionId);
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew<ImsNewsAlert>() {
            @Override
            public void onSuccess(ArrayList<ImsNewsAlert> list) {
                // Cleared first so a repeated load does not duplicate rows.
                m_rows.clear();
                for (ImsNewsAlert alert : list) {
                    // Fields appear in this order: type, place, department, province, city,
                    // district.
                    m_rows.add(join(alert.m_strType, alert.m_strPlace, alert.m_strDepartment,
                            alert.m_strProvince, alert.m_strCity, alert.m_strDistrict));
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String msg) {
                m_rows.clear();
                m_adapter.notifyDataSetChanged();
                // The empty-result code means no subscriptions, so the list's empty view shows
                // instead of the error view.
                if (String.valueOf(Cmd.HttpResultEmpty).equals(msg)) {
                    updateSuccessView();
                } else {
                    toast(msg);
                    updateErrorView();
                }
            }
        });
    }

    /**
     * Joins the non-null, non-empty parts with single spaces, e.g. ("A", null, "", "B") gives "A
     * B"; all parts empty gives "".
     */
    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null && part.length() > 0) {
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        return text.toString();
    }
}
