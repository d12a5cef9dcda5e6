/*
 * Shows one service. The service comes either whole from the "item" extra or by id from
 * "serverid". loadData takes the first path with no request, or fetches the ServerListEntity and
 * then runs the same UpdateUI. UpdateUI ends by showing the success view, so both paths finish in
 * the loaded state.
 */
package cn.melsatro.activity.homePage.server;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.ServerListEntity;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.viewModel.UtilModel;

import retrofit2.Call;

/**
 * 服务详情。列表页把整条服务放在 "item"（ServerListEntity）里，直接显示；
 * 收藏与首页搜索只给 "serverid"，按 id 取服务后显示。
 */
public class ServerDetailActivity extends BaseActivity {

    private ServerListEntity m_model;
    private String m_szServerId;

    private ImageView m_imageServer;
    private TextView m_textName, m_textPrice, m_textType, m_textCompany, m_textContent;

    @Override
    public int getMainLayout() {
        return R.layout.activity_server_detail;
    }

    @Override
    protected void initVariables() {
        // This is null when the caller passed only "serverid".
        m_model = (ServerListEntity) getIntent().getSerializableExtra("item");
        m_szServerId = getIntent().getStringExtra("serverid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("服务详情");
        m_imageServer = getViewById(R.id.image_server);
        m_textName = getViewById(R.id.text_name);
        m_textPrice = getViewById(R.id.text_price);
        m_textType = getViewById(R.id.text_type);
        m_textCompany = getViewById(R.id.text_company);
        m_textContent = getViewById(R.id.text_content);
    }

    @Override
    protected void loadData() {
        // A service handed over in the extra is shown directly and no request is made.
        if (m_model != null) {
            UpdateUI();
            return;
        }
        // The session id is sent with the service id.
        Call<ServerListEntity> call = UtilHttpRequest.getIServerResource().FetchFwtserviceId(m_szServerId, MyApplication.m_szSessionId);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                m_model = (ServerListEntity) obj;
                UpdateUI();
            }

            @Override
            public void onFailure(String info) {
                updateErrorView();
            }
        });
    }

    private void UpdateUI() {
        m_textName.setText(StringUtils.checkEmpty(m_model.base_Name));
        // The price gets a currency sign and the suffix 起 (from).
        m_textPrice.setText("￥ " + StringUtils.checkEmpty(m_model.price) + "起");
        // A null kindFirst shows 暂无; otherwise its name is shown, passed through checkEmpty.
        m_textType.setText("服务分类：" + (m_model.kindFirst == null ? "暂无" : StringUtils.checkEmpty(m_model.kindFirst.base_Name)));
        // The organisation name comes the same way from sysAuthentication, with 暂无 when it is
        // null.
        m_textCompany.setText("服务机构：" + (m_model.sysAuthentication == null ? "暂无" : StringUtils.checkEmpty(m_model.sysAuthentication.base_Name)));
        m_textContent.setText(StringUtils.isEmpty(m_model.content) ? "暂无相关数据！" : m_model.content);
        ImageLoaderUtil.defaultImage(m_imageServer, m_model.image);
        // The loaded state is set here so that both the extra path and the fetch path reach it.
        updateSuccessView();
    }
}
