package cn.melsatro.activity.homePage.entrepreneurship;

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
import cn.melsatro.model.EntrepreneurAreaListEntity;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.viewModel.UtilModel;

import java.util.Map;

import retrofit2.Call;

/**
 * 孵化空间详情：extra "spaceid" 是空间的 m_szSpaceId。收藏（分类 space）需要登录。
 */
public class SpaceActivity extends BaseActivity {

    private String m_szId;
    private MyApplication m_application;
    private EntrepreneurAreaListEntity m_model;
    private boolean m_bIsCollection;

    @Override
    public int getMainLayout() {
        return R.layout.activity_space;
    }

    @Override
    protected void initVariables() {
        m_szId = getIntent().getStringExtra("spaceid");
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("空间详情");
        setShowRight2Image(false);
    }

    @Override
    protected void loadData() {
        IEntrepreneurResource iEntrepreneurResource = UtilHttpRequest.getIEntrepreneurResource();
        Call<EntrepreneurAreaListEntity> call = iEntrepreneurResource.FetchEntrepreneurArea(m_szId, MyApplication.m_szSessionId);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                updateSuccessView();
                updateUI((EntrepreneurAreaListEntity) obj);
            }

            @Override
            public void onFailure(String errorMsg) {
                updateErrorView();
            }
        });
    }

    private void updateUI(EntrepreneurAreaListEntity model) {
        m_model = model;
        ImageLoaderUtil.defaultImage((ImageView) findViewById(R.id.iv_pic), model.m_szSpacePicture, R.mipmap.image_load_ex);
        setText(R.id.tv_name, model.m_szSpaceName);
        setText(R.id.tv_1, model.m_szSpaceType);
        setText(R.id.tv_2, model.m_szSpaceSize);
        setText(R.id.tv_3, StringUtils.checkEmpty(model.m_szProvince) + StringUtils.checkEmpty(model.m_szCity)
                + StringUtils.checkEmpty(model.m_szArea));
        setText(R.id.tv_4, model.m_ulSpaceCehatchNum + "家");
        setText(R.id.tv_5, model.m_ulCurrentEnter + "家");
        setText(R.id.tv_6, model.m_szBasisServiceType);
        setText(R.id.tv_7, model.serviceName);
        setText(R.id.tv_8, model.m_szLinkmanName);
        setText(R.id.tv_9, model.m_szLinkmanMobile);
        setText(R.id.tv_10, model.m_szLinkmanPhone);
        setWeb(R.id.fragment_content_1, "空间简介", model.spaceBrief);
        setWeb(R.id.fragment_content_2, "入驻条件", model.joinCondition);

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
        Call<Object> call = UtilHttpRequest.getIEntrepreneurResource().AddFavorite(m_model.m_szSpaceId, "space", MyApplication.m_szSessionId);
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
        Call<Object> call = UtilHttpRequest.getIEntrepreneurResource().DelFavorite(m_model.m_szSpaceId, MyApplication.m_szSessionId);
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
