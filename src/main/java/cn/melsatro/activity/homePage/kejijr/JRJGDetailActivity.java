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
import cn.melsatro.interfaces.IServerResource;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.model.InvestOrg;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.viewModel.UtilModel;

import java.util.Map;

import retrofit2.Call;

/**
 * 金融机构详情：extra "id" 是机构的 baseId。收藏（分类 jrinvest）需要登录。
 */
public class JRJGDetailActivity extends BaseActivity {

    private String m_szId;
    private MyApplication m_application;
    private InvestOrg m_model;
    private boolean m_bIsCollection;

    @Override
    public int getMainLayout() {
        return R.layout.activity_jrjg_detail;
    }

    @Override
    protected void initVariables() {
        m_szId = getIntent().getStringExtra("id");
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("金融机构详情");
        setShowRight2Image(false);
    }

    @Override
    protected void loadData() {
        IServerResource iServerResource = UtilHttpRequest.getIServerResource();
        Call<InvestOrg> call = iServerResource.FetchInvestOrgDetail(m_szId, MyApplication.m_szSessionId);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                updateSuccessView();
                updateUI((InvestOrg) obj);
            }

            @Override
            public void onFailure(String errorMsg) {
                updateErrorView();
            }
        });
    }

    private void updateUI(InvestOrg model) {
        m_model = model;
        ImageLoaderUtil.defaultImage((ImageView) findViewById(R.id.iv_pic), model.getLogo(), R.mipmap.image_load_ex);
        setText(R.id.tv_name, model.getBaseName());
        setText(R.id.tv_1, model.getIndustry());
        setText(R.id.tv_2, model.getInvestType());
        setText(R.id.tv_3, model.getInvestMode());
        setText(R.id.tv_4, model.getInvestScale());
        setText(R.id.tv_5, StringUtils.checkEmpty(model.getProvince()) + StringUtils.checkEmpty(model.getCity())
                + StringUtils.checkEmpty(model.getDistrict()) + StringUtils.checkEmpty(model.getAddress()));
        setText(R.id.tv_6, model.getPhone());
        setText(R.id.tv_7, model.getEmail());
        setWeb(R.id.fragment_content_1, "机构简介", model.getBrief());

        m_bIsCollection = model.getIsCollection() == 1;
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
        Call<Object> call = UtilHttpRequest.getIEntrepreneurResource().AddFavorite(m_model.getBaseId(), "jrinvest", MyApplication.m_szSessionId);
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
        Call<Object> call = UtilHttpRequest.getIEntrepreneurResource().DelFavorite(m_model.getBaseId(), MyApplication.m_szSessionId);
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
