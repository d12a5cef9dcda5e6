/*
 * Shows the detail screen for one piece of equipment, identified by the "id" string extra of the
 * launching intent. loadData starts an HTTP fetch of an EquipmentEntity, and on success updateUI
 * fills the header views, keeps the entity in m_model and calls setFragment. setFragment hands
 * that entity to two detail fragments, which a ViewPager pages through. The two tab layouts switch
 * pages when clicked, and the page-change listener restyles the tabs to match the current page. A
 * failed fetch only switches to the error view, so no fragments are created.
 */
package cn.melsatro.activity.homePage.technology;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.EquipmentEntity;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class EquipmentActivity extends BaseActivity {

    protected ImageView m_imageHead;
    private TextView m_textName, m_textEnglishName;
    private TextView m_textField, m_textOccupancy;
    private TextView m_textProvince, m_textOrg;
    private TextView m_textMoney;
    private LinearLayout m_layoutFinancing, m_layoutFinancingOrg;
    private TextView m_textFinancing, m_textFinancingOrg;
    private ImageView m_lineFinancing, m_lineFinancingOrg;
    private ViewPager m_viewPager;
    /**
     * Pages shown by the ViewPager in order: the first detail fragment at index 0, the second at
     * index 1, as appended by setFragment.
     */
    private List<Fragment> m_listFragment = new ArrayList<Fragment>();

    /**
     * Equipment id from the intent extra "id", sent as the only argument of the detail request.
     */
    private String m_szId;
    private LinearLayout m_layoutImageAd;


    /**
     * Last entity received from the server; setFragment reads it, so it must be set before that
     * call.
     */
    private EquipmentEntity m_model;
    private MyApplication m_application;

    @Override
    public int getMainLayout() {
        return R.layout.activity_equipment;
    }

    @Override
    protected void initVariables() {
        m_szId = getIntent().getStringExtra("id");
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("大型仪器设备详情");
        m_imageHead = (ImageView) findViewById(R.id.image_bander);
        m_textName = (TextView) findViewById(R.id.financing_name);
        m_textEnglishName = (TextView) findViewById(R.id.english_name);
        m_textField = (TextView) findViewById(R.id.financing_field);
        m_textOccupancy = (TextView) findViewById(R.id.financing_occupancy);
        m_textProvince = (TextView) findViewById(R.id.financing_province);
        m_textOrg = (TextView) findViewById(R.id.financing_org);
        m_textMoney = (TextView) findViewById(R.id.financing_money);

        m_layoutFinancing = (LinearLayout) findViewById(R.id.layout_financing);
        m_textFinancing = (TextView) findViewById(R.id.text_financing);
        m_lineFinancing = (ImageView) findViewById(R.id.line_financing);

        m_layoutFinancingOrg = (LinearLayout) findViewById(R.id.layout_financing_org);
        m_textFinancingOrg = (TextView) findViewById(R.id.text_financing_org);
        m_lineFinancingOrg = (ImageView) findViewById(R.id.line_financing_org);

        m_viewPager = (ViewPager) getViewById(R.id.m_viewpager);
        m_layoutImageAd = (LinearLayout) getViewById(R.id.layout_image_ad);

        // Sizes the header image through CMTool, passing 330 and 220 dp converted to pixels by
        // dip2px.
        CMTool.setHeightLinearLayout(this, m_imageHead, CMTool.dip2px(330), CMTool.dip2px(220), 1f, 0);
    }

    @Override
    protected void loadData() {
        FetchEquipment();
    }

    /**
     * Builds the detail request for m_szId and lets UtilModel run it, reporting back through one
     * of the two callbacks.
     */
    private void FetchEquipment() {
        Call<EquipmentEntity> call = UtilHttpRequest.getIEntrepreneurResource().FetchEquipmentDetail(m_szId);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The callback delivers a plain Object, so it is cast here; the call is typed to
                // EquipmentEntity.
                updateUI((EquipmentEntity) o);
                updateSuccessView();
            }

            @Override
            public void onFailure(String msg) {
                updateErrorView();
            }
        });
    }

    /**
     * Fills the header from the fetched entity, then builds the paged detail tabs from the same
     * entity.
     */
    private void updateUI(EquipmentEntity model) {

        // Hides the ad image layout and shows the header image in its place.
        m_layoutImageAd.setVisibility(View.GONE);
        m_imageHead.setVisibility(View.VISIBLE);
        m_textName.setText(model.base_Name);

        // A non-empty English name gets the "英文名" suffix, so "X200" shows as "X200英文名"; an empty
        // one shows nothing rather than a bare suffix.
        m_textEnglishName.setText(StringUtils.isEmpty(model.englishName) ? "" : model.englishName + "英文名");
        m_textField.setText(model.tollStandard + "万元");
        m_textOccupancy.setText(model.classify);
        m_textProvince.setText(model.model);//设备型号
        m_textOrg.setText(model.sortNo + "台");
        m_textMoney.setText(model.originalPrice + "万元");

        // Must come before setFragment below, because both fragment bundles are filled from
        // m_model.
        m_model = model;

        ImageLoaderUtil.defaultImage(m_imageHead, model.imgHead, R.mipmap.image_load);

        setFragment();
    }


    /**
     * Wires the two tab layouts to pages 0 and 1, creates both detail fragments with the entity as
     * argument, and attaches the adapter.
     */
    private void setFragment() {
        m_layoutFinancing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(0);
            }
        });
        m_layoutFinancingOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(1);
            }
        });
        EquipmentDetailFragment1 fragment = new EquipmentDetailFragment1();

        Bundle bundle = new Bundle();
        // The key "entity" must match the key the fragments read back in their initVariables.
        bundle.putSerializable("entity", m_model);
        fragment.setArguments(bundle);

        m_listFragment.add(fragment);
        EquipmentDetailFragment2 fragment2 = new EquipmentDetailFragment2();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("entity", m_model);
        fragment2.setArguments(bundle2);

        m_listFragment.add(fragment2);

        m_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Serves fragments straight from m_listFragment, so the page count equals the list size, two
     * after setFragment.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return m_listFragment.get(position);
        }

        @Override
        public int getCount() {
            return m_listFragment.size();
        }
    }

    /**
     * Only page selection is handled; scroll events are ignored.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        @Override
        public void onPageSelected(int position) {
            setPageSelected(position);

        }
    }

    /**
     * Resets both tabs to unselected grey text with the underline hidden, then highlights only the
     * tab matching position. Positions other than 0 or 1 leave both tabs unselected. It is called
     * only from the page-change listener, never on setup.
     */
    private void setPageSelected(int position) {
        m_textFinancing.setSelected(false);
        m_textFinancing.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineFinancing.setVisibility(View.INVISIBLE);
        m_lineFinancing.setBackgroundColor(getResources().getColor(R.color.red));

        m_textFinancingOrg.setSelected(false);
        m_textFinancingOrg.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineFinancingOrg.setVisibility(View.INVISIBLE);
        m_lineFinancingOrg.setBackgroundColor(getResources().getColor(R.color.red));

        if (position == 0) {
            m_textFinancing.setSelected(true);
            m_textFinancing.setTextColor(getResources().getColor(R.color.red));
            m_lineFinancing.setVisibility(View.VISIBLE);
            m_lineFinancing.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 1) {
            m_textFinancingOrg.setSelected(true);
            m_textFinancingOrg.setTextColor(getResources().getColor(R.color.red));
            m_lineFinancingOrg.setVisibility(View.VISIBLE);
            m_lineFinancingOrg.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }

}
