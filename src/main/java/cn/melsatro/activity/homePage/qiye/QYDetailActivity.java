/*
 * Shows the details of one company. initVariables reads the id and a display flag from intent
 * extras. initViews chooses the title and binds nine views and five WebViewFragment sections, then
 * loadData sends one request for the CompanyDetail. On success the response is stored in m_detail
 * and updateUI writes it into the views; on failure the views keep their layout content.
 * updateSuccessView is called in both cases once the request finishes.
 */
package cn.melsatro.activity.homePage.qiye;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.homePage.WebViewFragment;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IResource;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.CompanyDetail;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.viewModel.UtilModel;

import retrofit2.Call;

public class QYDetailActivity extends BaseActivity {
    private TextView m_tv7;
    private TextView m_tv6;
    private TextView m_tv5;
    private TextView m_tv4;
    private TextView m_tv3;
    private TextView m_tv2;
    private TextView m_tv1;
    private TextView m_tvName;
    private ImageView m_ivPic;

    private WebViewFragment m_fragmentContent1;
    private WebViewFragment m_fragmentContent2;
    private WebViewFragment m_fragmentContent3;
    private WebViewFragment m_fragmentContent4;
    private WebViewFragment m_fragmentContent5;

    /**
     * Company id sent with the request; it is read from the "base_Id" extra and is null if the
     * caller left it out.
     */
    private String m_baseId;
    /**
     * Only chooses which of two titles initViews sets; it is false when the extra is missing.
     */
    private boolean m_isGarlic;
    /**
     * The last successful response. It stays null after a failure, and updateUI reads it without a
     * check, so updateUI is called only from onSuccess.
     */
    private CompanyDetail m_detail;

    @Override
    public int getMainLayout() {
        return R.layout.activity_qydetail;
    }

    @Override
    protected void initVariables() {
        m_baseId =  getIntent().getStringExtra("base_Id");
        m_isGarlic =  getIntent().getBooleanExtra("isGarlic", false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (m_isGarlic){
            setTitle("企业信息详情");
        }else{
            setTitle("企业风采详情");
        }

        // The five sections are fragments declared in the layout and found by id, not created
        // here, so these lookups need the layout to be inflated first.
        m_fragmentContent1 = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content_1);
        m_fragmentContent2 = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content_2);
        m_fragmentContent3 = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content_3);
        m_fragmentContent4 = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content_4);
        m_fragmentContent5 = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content_5);

        m_tv7  = (TextView) findViewById(R.id.tv_7 );
        m_tv6  = (TextView) findViewById(R.id.tv_6 );
        m_tv5  = (TextView) findViewById(R.id.tv_5 );
        m_tv4  = (TextView) findViewById(R.id.tv_4 );
        m_tv3  = (TextView) findViewById(R.id.tv_3 );
        m_tv2  = (TextView) findViewById(R.id.tv_2 );
        m_tv1  = (TextView) findViewById(R.id.tv_1 );
        m_tvName  = (TextView) findViewById(R.id.tv_name );
        m_ivPic  = (ImageView) findViewById(R.id.iv_pic );

    }

    @Override
    protected void loadData() {
        FetchDetail();
    }

    private void FetchDetail() {
        IResource iResource= UtilHttpRequest.getIResource();
        // The session id is read from the application object when the call is built, so the
        // request carries whichever session is current when loadData runs.
        Call<CompanyDetail> call = iResource.FetchCompanyDetail(m_baseId, ((MyApplication)getApplication()).m_szSessionId);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {

            @Override
            public void onSuccess(Object object) {
                m_detail=(CompanyDetail) object;
                updateUI();
                updateSuccessView();
            }
            // The message is ignored and only updateSuccessView runs, so every field keeps what
            // the layout defines.
            @Override
            public void onFailure(String msg) {
                updateSuccessView();
            }
        });
    }

    private void updateUI() {
        // The photo address goes to ImageLoaderUtil together with a local mipmap that serves as
        // its default image.
        ImageLoaderUtil.defaultImage(m_ivPic, m_detail.getPhoto(), R.mipmap.image_load_ex);
        // Each text field goes through StringUtils.checkEmpty before setText, so server fields
        // never reach the views unchecked.
        m_tvName.setText(StringUtils.checkEmpty(m_detail.getCompanyName()));

        m_tv1.setText(StringUtils.checkEmpty(m_detail.getField()));
        m_tv2.setText(StringUtils.checkEmpty(m_detail.getVillages()));
        m_tv3.setText(StringUtils.checkEmpty(m_detail.getGarden()));
        m_tv4.setText(StringUtils.checkEmpty(m_detail.getPostalAddress()));
        m_tv5.setText(StringUtils.checkEmpty(m_detail.getLegalPeople()));
        m_tv6.setText(StringUtils.checkEmpty(m_detail.getLegalPlane()));
        m_tv7.setText(StringUtils.checkEmpty(m_detail.getLegalFaxes()));

        // Each section gets a fixed heading paired with one long-text field. The heading and its
        // getter are tied together here, so moving a section means changing both.
        m_fragmentContent1.setWebData("经营范围",m_detail.getScopeOperation());
        m_fragmentContent2.setWebData("经营业绩",m_detail.getIncomeRatio());
        m_fragmentContent3.setWebData("发展沿革",m_detail.getPerformance());
        m_fragmentContent4.setWebData("主导产品",m_detail.getMainProduct());
        m_fragmentContent5.setWebData("企业需求",m_detail.getArtOrdesired());
    }

}
