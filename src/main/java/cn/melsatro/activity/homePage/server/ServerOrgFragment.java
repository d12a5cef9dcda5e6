/*
 * Loads one organisation by the "id" argument and fills views on two levels. Some belong to the
 * host ServerOrgActivity: the name, head image, favorite flag and contact button. Others belong to
 * this page: the area, service scope and brief. The host must be a ServerOrgActivity, because its
 * fields are written directly. Its loaded and error views follow this request, and its favorite
 * icon is redrawn from the server's flag.
 */
package cn.melsatro.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.ServerOrgEntity;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.viewModel.UtilModel;

import retrofit2.Call;

/**
 * 机构详情的“机构”页（ServerOrgActivity 第 0 页，参数 "id"）：取机构详情，填写所在页面的机构名、
 * 图片、收藏状态与“联系”按钮，本页显示地域、服务分类与机构简介。
 */
public class ServerOrgFragment extends BaseFragment {

    private ServerOrgActivity m_activity;
    private ServerOrgEntity m_orgModel;
    private String m_szOrgId = "";

    private TextView m_textArea, m_textScope, m_textBrief;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_server_org;
    }

    @Override
    protected void initVariables() {
        m_szOrgId = getArguments().getString("id");
        // The cast means this page can only live inside a ServerOrgActivity.
        m_activity = (ServerOrgActivity) getActivity();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_textArea = getViewById(R.id.text_area);
        m_textScope = getViewById(R.id.text_scope);
        m_textBrief = getViewById(R.id.text_brief);
    }

    @Override
    protected void loadData() {
        Call<ServerOrgEntity> call = UtilHttpRequest.getIServerResource().FetchFwtOrgDetail(m_szOrgId, MyApplication.m_szSessionId);
        // The host activity is passed as the context for the request.
        UtilModel.FetchObject(m_activity, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                m_orgModel = (ServerOrgEntity) obj;
                UpdateUI();
                updateSuccessView();
                // Both this page and the host are marked loaded, since the host's header waits on
                // this request.
                m_activity.updateSuccessView();
            }

            @Override
            public void onFailure(String info) {
                // On failure only the host shows the error view.
                m_activity.updateErrorView();
            }
        });
    }

    private void UpdateUI() {
        m_activity.m_textOrgName.setText(StringUtils.checkEmpty(m_orgModel.base_Name));
        ImageLoaderUtil.defaultImage(m_activity.m_imageHead, m_orgModel.image);
        // the server tells whether this session has collected the org
        m_activity.m_bIsCollection = "1".equals(m_orgModel.m_nIsCollection);
        // The host redraws its favorite icon from the flag just set.
        m_activity.updateFavorite();

        // The area shows 暂无 only when both province and city are empty. Otherwise both are joined
        // with a middle dot, each passed through checkEmpty.
        if (StringUtils.isEmpty(m_orgModel.strProvince) && StringUtils.isEmpty(m_orgModel.strCity)) {
            m_textArea.setText("地域：暂无");
        } else {
            m_textArea.setText("地域：" + StringUtils.checkEmpty(m_orgModel.strProvince) + "·" + StringUtils.checkEmpty(m_orgModel.strCity));
        }
        m_textScope.setText("服务分类：" + StringUtils.checkEmpty(m_orgModel.org_ScopeBussiness));
        m_textBrief.setText(StringUtils.isEmpty(m_orgModel.brief) ? "暂无相关数据！" : m_orgModel.brief);

        // The contact button is wired only after the data loads, because it needs id_Creator.
        m_activity.layoutContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked on each click, so a user who logged in after the page opened
                // goes straight to contact.
                if (!((MyApplication) m_activity.getApplication()).IsLogin()) {
                    jumpActivity(new Intent(m_activity, LoginActvity.class));
                } else {
                    CMTool.jumpContact(m_activity, m_orgModel.id_Creator);
                }
            }
        });
    }
}
