package cn.melsatro.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.viewModel.UtilModel;

import java.util.Map;

import retrofit2.Call;

/**
 * A detail screen of one model M that can be kept as a favourite (SpaceActivity, RZXQDetailActivity,
 * JRJGDetailActivity). The extra named by the subclass holds the model's id; fetch(id) loads it, and
 * the content shows it once it arrives (the error view when it does not).
 * The title bar's second image is the favourite toggle, hidden until the model has arrived. A tap
 * without login opens the login screen; with login it adds the model to the favourites under the
 * subclass's category (an answer "ok" or "exist" marks it kept) or removes it (an answer "ok" marks
 * it not kept).
 */
public abstract class FavoriteDetailActivity<M> extends BaseActivity {

    private final String m_szTitle;
    private final String m_szIdExtra;
    private final String m_szFavoriteCategory;

    private String m_szId;
    private MyApplication m_application;
    private M m_model;
    private boolean m_bIsCollection;

    /**
     * @param title            the title bar's text
     * @param idExtra          the name of the extra that holds the model's id
     * @param favoriteCategory the category under which AddFavorite keeps the model
     */
    protected FavoriteDetailActivity(String title, String idExtra, String favoriteCategory) {
        m_szTitle = title;
        m_szIdExtra = idExtra;
        m_szFavoriteCategory = favoriteCategory;
    }

    /** The call that loads the model with this id. */
    protected abstract Call<M> fetch(String id);

    /** Fills the content with the model. */
    protected abstract void showModel(M model);

    /** The id under which the model is kept as a favourite. */
    protected abstract String favoriteId(M model);

    /** Whether the model arrived as one of the user's favourites. */
    protected abstract boolean isCollection(M model);

    @Override
    protected void initVariables() {
        m_szId = getIntent().getStringExtra(m_szIdExtra);
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(m_szTitle);
        setShowRight2Image(false);
    }

    @Override
    protected void loadData() {
        UtilModel.FetchObject(this, fetch(m_szId), new ResultObjectCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object obj) {
                updateSuccessView();
                updateUI((M) obj);
            }

            @Override
            public void onFailure(String errorMsg) {
                updateErrorView();
            }
        });
    }

    private void updateUI(M model) {
        m_model = model;
        showModel(model);
        m_bIsCollection = isCollection(model);
        updateFavorite();
        setShowRight2Image(true);
    }

    /** Shows the text (or "" for null) in the TextView with this id. */
    protected void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(StringUtils.checkEmpty(text));
    }

    /** Shows the HTML under the title in the WebViewFragment with this id. */
    protected void setWeb(int id, String title, String html) {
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
        Call<Object> call = UtilHttpRequest.getIEntrepreneurResource().AddFavorite(favoriteId(m_model), m_szFavoriteCategory, MyApplication.m_szSessionId);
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
        Call<Object> call = UtilHttpRequest.getIEntrepreneurResource().DelFavorite(favoriteId(m_model), MyApplication.m_szSessionId);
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
