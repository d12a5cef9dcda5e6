/*
 * Shows one incubation space's details on top of FavoriteDetailActivity. The constructor supplies
 * the title, the extra key for the id and the favorite category. The overrides supply the request,
 * how the returned entity fills the layout, the id used for favoriting and whether the space is
 * already favorited.
 */
package cn.melsatro.activity.homePage.entrepreneurship;

import android.widget.ImageView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.homePage.FavoriteDetailActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.model.EntrepreneurAreaListEntity;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import retrofit2.Call;

/**
 * 孵化空间详情：extra "spaceid" 是空间的 m_szSpaceId。收藏（分类 space）需要登录。
 */
public class SpaceActivity extends FavoriteDetailActivity<EntrepreneurAreaListEntity> {

    public SpaceActivity() {
        super("空间详情", "spaceid", "space");
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_space;
    }

    @Override
    protected Call<EntrepreneurAreaListEntity> fetch(String id) {
        return UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurArea(id, MyApplication.m_szSessionId);
    }

    @Override
    protected void showModel(EntrepreneurAreaListEntity model) {
        ImageLoaderUtil.defaultImage((ImageView) findViewById(R.id.iv_pic), model.m_szSpacePicture, R.mipmap.image_load_ex);
        setText(R.id.tv_name, model.m_szSpaceName);
        setText(R.id.tv_1, model.m_szSpaceType);
        setText(R.id.tv_2, model.m_szSpaceSize);
        // Province, city and district are joined with no separator; each passes through
        // StringUtils.checkEmpty first.
        setText(R.id.tv_3, StringUtils.checkEmpty(model.m_szProvince) + StringUtils.checkEmpty(model.m_szCity)
                + StringUtils.checkEmpty(model.m_szArea));
        // Counts get the unit 家, e.g. 12 gives "12家".
        setText(R.id.tv_4, model.m_ulSpaceCehatchNum + "家");
        setText(R.id.tv_5, model.m_ulCurrentEnter + "家");
        setText(R.id.tv_6, model.m_szBasisServiceType);
        setText(R.id.tv_7, model.serviceName);
        setText(R.id.tv_8, model.m_szLinkmanName);
        setText(R.id.tv_9, model.m_szLinkmanMobile);
        setText(R.id.tv_10, model.m_szLinkmanPhone);
        // Each HTML section goes into its own fragment block under its own heading.
        setWeb(R.id.fragment_content_1, "空间简介", model.spaceBrief);
        setWeb(R.id.fragment_content_2, "入驻条件", model.joinCondition);
    }

    @Override
    protected String favoriteId(EntrepreneurAreaListEntity model) {
        return model.m_szSpaceId;
    }

    @Override
    protected boolean isCollection(EntrepreneurAreaListEntity model) {
        // Only 1 means favorited; any other value counts as not favorited.
        return model.isCollection == 1;
    }
}
