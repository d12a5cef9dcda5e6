package cn.melsatro.activity.homePage.kejijr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.homePage.WebViewFragment;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IEntrepreneurResource;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.model.XMFinancing;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.viewModel.UtilModel;

import java.util.Map;

import retrofit2.Call;

/**
 * 融资需求详情：extra "id" 是融资项目的 base_Id。收藏（分类 xmstartup）需要登录。
 */
public class RZXQDetailActivity extends BaseActivity {

    private String m_szId;
    private MyApplication m_application;
    private XMFinancing m_model;
    private boolean m_bIsCollection;

    @Override
    public int getMainLayout() {
        return R.layout.activity_rzxq_detail;
    }

    @Override
    protected void initVariables() {
        m_szId = getIntent().getStringExtra("id");
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("融资需求详情");
        setShowRight2Image(false);
    }

    @Override
    protected void loadData() {
        IEntrepreneurResource iEntrepreneurResource = UtilHttpRequest.getIEntrepreneurResource();
        Call<XMFinancing> call = iEntrepreneurResource.FetchEntrepreneurFinance(m_szId, MyApplication.m_szSessionId);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                updateSuccessView();
                updateUI((XMFinancing) obj);
            }

            @Override
            public void onFailure(String errorMsg) {
                updateErrorView();
            }
        });
    }

    private void updateUI(XMFinancing model) {
        m_model = model;
        ImageLoaderUtil.defaultImage((ImageView) findViewById(R.id.iv_pic), model.logo, R.mipmap.image_load_ex);
        setText(R.id.tv_name, model.title);
        setText(R.id.tv_1, model.industry);
        setText(R.id.tv_2, model.financeStep);
        setText(R.id.tv_3, model.financeType);
        setText(R.id.tv_4, model.scale);
        setText(R.id.tv_5, StringUtils.checkEmpty(model.provinceId) + StringUtils.checkEmpty(model.cityId)
                + StringUtils.checkEmpty(model.districtId) + StringUtils.checkEmpty(model.address));
        setText(R.id.tv_6, model.link_Name);
        setText(R.id.tv_7, model.phone);
        setText(R.id.tv_8, model.email);
        setText(R.id.tv_9, model.viewCount + "次");

        XMFinancing.Introduction introduction = model.introduction;
        setWeb(R.id.fragment_content_1, "项目简介", model.brief);
        setWeb(R.id.fragment_content_2, "融资介绍", introduction == null ? null : introduction.financeIntroduction);
        setWeb(R.id.fragment_content_3, "商业计划", introduction == null ? null : introduction.businessPlan);
        setWeb(R.id.fragment_content_4, "团队介绍", introduction == null ? null : introduction.teamIntroduction);

        m_bIsCollection = model.isCollection == 1;
        updateFavorite();
        setShowRight2Image(true);
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(StringUtils.checkEmpty(text));
    }

    private void setWeb(int id, String title, String html) {
        ((WebViewFragment) getSupportFragmentManager().findFragmentById(id)).setWebData(title, html);
    }

    @Override
    public void action_Right2Image(View view) {
        if (!m_application.IsLogin()) {
            jumpActivity(new Intent(this, LoginActvity.class));
        } else if (m_bIsCollection) {
            DeleteFavorite();
        } else {
            AddFavorite();
        }
    }

    /**
     * 收藏
     */
    private void AddFavorite() {
        Call<Object> call = UtilHttpRequest.getIEntrepreneurResource().AddFavorite(m_model.base_Id, "xmstartup", MyApplication.m_szSessionId);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> data) {
                if ("ok".equals(data.get("ret")) || "exist".equals(data.get("ret"))) {
                    m_bIsCollection = true;
                    updateFavorite();
                }
            }

            @Override
            public void onFailure(String desc) {
            }
        });
    }

    /**
     * 取消收藏
     */
    private void DeleteFavorite() {
        Call<Object> call = UtilHttpRequest.getIEntrepreneurResource().DelFavorite(m_model.base_Id, MyApplication.m_szSessionId);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> data) {
                if ("ok".equals(data.get("ret"))) {
                    m_bIsCollection = false;
                    updateFavorite();
                }
            }

            @Override
            public void onFailure(String desc) {
            }
        });
    }

    private void updateFavorite() {
        setResourceRight2Image(m_bIsCollection ? R.mipmap.icon_news_save_on : R.mipmap.icon_news_save);
    }
}
