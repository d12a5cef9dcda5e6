/*
 * Shows a financial institution's details on top of FavoriteDetailActivity. The constructor
 * supplies the title, the extra key for the id and the favorite category. The overrides give the
 * detail request, how the layout is filled, the id used for favoriting and the favorited flag.
 */
package cn.melsatro.activity.homePage.kejijr;

import android.widget.ImageView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.homePage.FavoriteDetailActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.model.InvestOrg;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import retrofit2.Call;

/**
 * 金融机构详情：extra "id" 是机构的 baseId。收藏（分类 jrinvest）需要登录。
 */
public class JRJGDetailActivity extends FavoriteDetailActivity<InvestOrg> {

    public JRJGDetailActivity() {
        super("金融机构详情", "id", "jrinvest");
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_jrjg_detail;
    }

    @Override
    protected Call<InvestOrg> fetch(String id) {
        return UtilHttpRequest.getIServerResource().FetchInvestOrgDetail(id, MyApplication.m_szSessionId);
    }

    @Override
    protected void showModel(InvestOrg model) {
        ImageLoaderUtil.defaultImage((ImageView) findViewById(R.id.iv_pic), model.getLogo(), R.mipmap.image_load_ex);
        setText(R.id.tv_name, model.getBaseName());
        setText(R.id.tv_1, model.getIndustry());
        setText(R.id.tv_2, model.getInvestType());
        setText(R.id.tv_3, model.getInvestMode());
        setText(R.id.tv_4, model.getInvestScale());
        // Province, city, district and street address are joined with no separator into one line.
        setText(R.id.tv_5, StringUtils.checkEmpty(model.getProvince()) + StringUtils.checkEmpty(model.getCity())
                + StringUtils.checkEmpty(model.getDistrict()) + StringUtils.checkEmpty(model.getAddress()));
        setText(R.id.tv_6, model.getPhone());
        setText(R.id.tv_7, model.getEmail());
        // The brief is the only HTML section on this screen.
        setWeb(R.id.fragment_content_1, "机构简介", model.getBrief());
    }

    @Override
    protected String favoriteId(InvestOrg model) {
        return model.getBaseId();
    }

    @Override
    protected boolean isCollection(InvestOrg model) {
        // Only 1 counts as favorited; any other value counts as not favorited.
        return model.getIsCollection() == 1;
    }
}
