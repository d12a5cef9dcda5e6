/*
 * Shows one financing demand as a FavoriteDetailActivity subclass. The constructor gives the base
 * class its title, the extra key "id" and the favorite category "xmstartup". The overrides supply
 * four things: the request that loads the XMFinancing, the code that fills the layout from it, the
 * id used for the favorite, and whether the item is already collected.
 */
package cn.melsatro.activity.homePage.kejijr;

import android.widget.ImageView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.homePage.FavoriteDetailActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.model.XMFinancing;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import retrofit2.Call;

/**
 * 融资需求详情：extra "id" 是融资项目的 base_Id。收藏（分类 xmstartup）需要登录。
 */
public class RZXQDetailActivity extends FavoriteDetailActivity<XMFinancing> {

    public RZXQDetailActivity() {
        // The arguments are, in order: the title bar text, the intent extra key that holds the
        // project id, and the category used when adding the item to favorites.
        super("融资需求详情", "id", "xmstartup");
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_rzxq_detail;
    }

    @Override
    protected Call<XMFinancing> fetch(String id) {
        // The session id is sent along with the project id so the server can report this user's
        // collection state in isCollection.
        return UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurFinance(id, MyApplication.m_szSessionId);
    }

    @Override
    protected void showModel(XMFinancing model) {
        ImageLoaderUtil.defaultImage((ImageView) findViewById(R.id.iv_pic), model.logo, R.mipmap.image_load_ex);
        setText(R.id.tv_name, model.title);
        setText(R.id.tv_1, model.industry);
        setText(R.id.tv_2, model.financeStep);
        setText(R.id.tv_3, model.financeType);
        setText(R.id.tv_4, model.scale);
        // The province, city, district and address are joined with no separator, each passed
        // through checkEmpty so a missing part does not break the line.
        setText(R.id.tv_5, StringUtils.checkEmpty(model.provinceId) + StringUtils.checkEmpty(model.cityId)
                + StringUtils.checkEmpty(model.districtId) + StringUtils.checkEmpty(model.address));
        setText(R.id.tv_6, model.link_Name);
        setText(R.id.tv_7, model.phone);
        setText(R.id.tv_8, model.email);
        setText(R.id.tv_9, model.viewCount + "次");

        // introduction may be null. The three sections below then get null content, while the
        // brief comes from the model itself and still shows.
        XMFinancing.Introduction introduction = model.introduction;
        setWeb(R.id.fragment_content_1, "项目简介", model.brief);
        setWeb(R.id.fragment_content_2, "融资介绍", introduction == null ? null : introduction.financeIntroduction);
        setWeb(R.id.fragment_content_3, "商业计划", introduction == null ? null : introduction.businessPlan);
        setWeb(R.id.fragment_content_4, "团队介绍", introduction == null ? null : introduction.teamIntroduction);
    }

    @Override
    protected String favoriteId(XMFinancing model) {
        // base_Id is the value the favorite is added or removed under. It is the same id family as
        // the "id" extra.
        return model.base_Id;
    }

    @Override
    protected boolean isCollection(XMFinancing model) {
        // Only the value 1 counts as collected. Any other value, including 0, shows the item as
        // not collected.
        return model.isCollection == 1;
    }
}
