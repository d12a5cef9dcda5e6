/*
 * Shows the detail screen for one financial product, whose id arrives in the "base_Id" intent
 * extra. loadData fetches the product, and on success updateUI fills the text fields, builds the
 * image carousel and its dots, sets up three text tabs backed by SpaceFragment, and shows the
 * favorite state. While the activity is resumed, a background timer advances m_currentItem every
 * three seconds and posts to a main-thread Handler, which moves the image pager. The pager's
 * page-selected callback then repaints the dots. Favorite toggling needs a logged-in user and
 * changes m_bIsCollection only after the server confirms, and onBtnCancel hands that flag back to
 * the caller.
 */
package cn.melsatro.activity.homePage.kejijr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.homePage.entrepreneurship.SpaceFragment;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IEntrepreneurResource;
import cn.melsatro.interfaces.IServerResource;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.model.JRCPDetail;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.viewModel.UtilModel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

/**
 * 金融产品详情
 */
public class JrProductDetailActivity extends BaseActivity
{
    protected ImageView m_imageHead;
    private TextView m_textName;
    private TextView m_textQuota;
    private TextView m_textTerm;
    private TextView m_textGuarantee;
    private TextView m_textRepayment;
    private LinearLayout m_layoutIntroduce;
    private TextView m_textIntroduce;
    private ImageView m_lineIntroduce;
    private LinearLayout m_layoutConditions;
    private TextView m_textConditions;
    private ImageView m_lineConditions;
    private LinearLayout m_layouData;
    private TextView m_textData;
    private TextView m_tvAddress;
    private ImageView m_lineData;
    private ViewPager m_viewPager;
    /**
     * Product returned by the detail fetch; it stays null until updateUI assigns it, and
     * setFragment and the online-ask click read it afterwards.
     */
    private JRCPDetail m_model;
    /**
     * Product id taken from the intent; the detail fetch and both favorite calls send it.
     */
    private String m_uId;
    /**
     * Tab fragments in tab order, so index 0, 1 and 2 match the introduce, conditions and data
     * headers; setFragment appends three entries on each call.
     */
    private List<Fragment> m_listFragment = new ArrayList<>();
    private ImageView m_ivStore;
    private TextView m_tvStore;
    /**
     * Favorite flag: seeded from the server in updateUI, flipped by confirmed add/delete replies,
     * and returned to the caller in onBtnCancel.
     */
    private boolean m_bIsCollection;
    private MyApplication m_application;
    private ViewPager m_imagePager;
    /**
     * Carousel URLs; the adapter, the dot row and the timer's modulo all size themselves from this
     * list.
     */
    private ArrayList<String> m_listImage;
    private LinearLayout m_layoutImageAd;
    private LinearLayout m_layoutDot;
    // 轮播图片的下标
    private int m_currentItem;
    /**
     * Dot views parallel to m_listImage, so dot i marks pager page i; updateUI rebuilds this list,
     * and it stays empty when there is at most one image.
     */
    private List<View> m_dots;
    /**
     * A new executor is created in every onResume, because one that has been shut down in onPause
     * cannot take new tasks.
     */
    private ScheduledExecutorService m_scheduledExecutorService;
    private MyPageAdapter m_pageAdapter;

    @Override
    public int getMainLayout() {
        return R.layout.activity_jr_product_detail;
    }

    @Override
    protected void initVariables() {
        // Without this extra the id is null, and that null is what the fetch and favorite requests
        // send.
        m_uId = getIntent().getStringExtra("base_Id");
        m_application = (MyApplication) getApplication();
        m_listImage = new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        setTitle("金融产品详情");
        m_imageHead = (ImageView) findViewById(R.id.image_bander);
        m_textName = (TextView) findViewById(R.id.jr_product_detail_name);
        m_textQuota = (TextView) findViewById(R.id.jr_product_detail_quota);
        m_textTerm = (TextView) findViewById(R.id.jr_product_detail_term);
        m_textGuarantee = (TextView) findViewById(R.id.jr_product_detail_guarantee);
        m_textRepayment = (TextView) findViewById(R.id.jr_product_detail_repayment);
        m_layoutIntroduce = (LinearLayout) findViewById(R.id.layout_jr_product_detail_introduce);
        m_textIntroduce = (TextView) findViewById(R.id.text_jr_product_detail_introduce);
        m_lineIntroduce = (ImageView) findViewById(R.id.line_jr_product_detail_introduce);
        m_layoutConditions = (LinearLayout) findViewById(R.id.layout_jr_product_detail_conditions);
        m_textConditions = (TextView) findViewById(R.id.text_jr_product_detail_conditions);
        m_lineConditions = (ImageView) findViewById(R.id.line_jr_product_detail_conditions);
        m_layouData = (LinearLayout) findViewById(R.id.layout_jr_product_detail_data);
        m_textData = (TextView) findViewById(R.id.text_jr_product_detail_data);
        m_tvAddress = (TextView) findViewById(R.id.tv_address);
        m_lineData = (ImageView) findViewById(R.id.line_jr_product_detail_data);
        m_viewPager = getViewById(R.id.m_viewpager);

        m_ivStore = (ImageView) findViewById(R.id.iv_store);
        m_tvStore = (TextView) findViewById(R.id.tv_store);

        findViewById(R.id.ll_online_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the contact and favorite actions send guests to the login screen instead of
                // acting.
                if (!m_application.IsLogin()) {
                    jumpActivity(new Intent(JrProductDetailActivity.this, LoginActvity.class));
                } else {
                    // Uses the creator id from m_model, which is assigned only after the detail
                    // fetch succeeds.
                    CMTool.jumpContact(JrProductDetailActivity.this, m_model.getId_Creator());
                }
            }
        });

        findViewById(R.id.ll_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_application.IsLogin()) {
                    jumpActivity(new Intent(JrProductDetailActivity.this, LoginActvity.class));
                } else {
                    // The flag is flipped only inside the server callbacks, so the icon never
                    // changes before the server answers.
                    if (m_bIsCollection)
                    {
                        // 取消收藏
                        DeleteFavorite();
                    }
                    else
                    {
                        // 加入收藏
                        AddFavorite();
                    }
                }
            }
        });

        m_imagePager = (ViewPager) findViewById(R.id.viewpager_ad);
        m_layoutImageAd = getViewById(R.id.layout_image_ad);
        m_layoutDot = getViewById(R.id.layout_dot);

        // Fires for manual swipes and for timer-driven setCurrentItem calls alike, keeping the
        // dots in step either way.
        m_imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                updateImageDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        CMTool.setHeightLinearLayout(this, m_layoutImageAd, CMTool.dip2px(330), CMTool.dip2px(220), 1, 0);
    }

    /**
     * Highlights the dot at position and clears the others. For example, with three dots and
     * position 1, dot 1 becomes focused while dots 0 and 2 become normal.
     */
    private void updateImageDot(int position) {
        if (!StringUtils.isEmpty(m_dots))
        {
            for(int i = 0; i < m_dots.size(); i ++)
            {
                if (i == position)
                {
                    m_dots.get(i).setBackgroundResource(R.drawable.dot_focused);
                }
                else
                {
                    m_dots.get(i).setBackgroundResource(R.drawable.dot_normal);
                }
            }

            // Storing the shown page lets the next timer tick continue from where the user swiped,
            // e.g. from 1 to 2.
            m_currentItem = position;
        }
    }

    /**
     * Created as the activity is constructed on the main thread, so its messages run there; every
     * message means "show m_currentItem", and the message content is ignored.
     */
    private Handler handler = new Handler() {

        @Override

        public void handleMessage(Message msg)
        {

            // The pager may only be touched on the main thread, which is why the timer thread
            // posts here instead of calling setCurrentItem itself.
            super.handleMessage(msg);
            //收到消息后更新图片
            m_imagePager.setCurrentItem(m_currentItem);
        }

    };

    @Override
    protected void onResume() {
        // 当进入 "轮播广告所在的页面时，执行循环任务" 每隔三秒钟切换一张图片
        m_scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes 3 seconds after resume, and each later tick comes 3 seconds after
        // the previous run ends, because this is a fixed delay, not a fixed rate.
        m_scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);
        super.onResume();
    }

    /**
     * Runs on the executor thread; it only computes the next index and signals the handler.
     */
    private class ViewPagerTask implements Runnable
    {

        @Override
        public void run()
        {

            synchronized (m_viewPager)
            {
                // With three images and m_currentItem 2, the next index is (2+1)%3 = 0, wrapping
                // to the first image. Before any URL is loaded the size is 0, the integer division
                // throws, the catch prints the trace, and no message is sent.
                try
                {
                    //更新m_currentItem为下一个图片的下标
                    m_currentItem = (m_currentItem + 1) % m_listImage.size();
                    handler.obtainMessage().sendToTarget();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void onPause()
    {
        // Shutting the executor down stops further ticks while the screen is not visible; onResume
        // builds a fresh one.
        super.onPause();
        // 关闭定时任务
        m_scheduledExecutorService.shutdown();
    }

    /**
     * 取消收藏信息
     */
    private void DeleteFavorite() {
        // Asks the server to remove this product from favorites; only a "ret" value of "ok" clears
        // the flag and updates the icon.
        IEntrepreneurResource iEntrepreneurResource = UtilHttpRequest.getIEntrepreneurResource();
        Call<Object> call = iEntrepreneurResource.DelFavorite(m_uId, MyApplication.m_szSessionId);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> data) {
                if (data != null) {
                    String szResult = data.get("ret");
                    // Any other "ret" value leaves the flag and icon unchanged.
                    if (szResult.equals("ok"))
                    {
                        m_bIsCollection = false;
                        updateFavorite();
                    }
                }
            }

            // On failure nothing changes, so the icon keeps showing the last confirmed state.
            @Override
            public void onFailure(String desc) {
            }
        });
    }

    /**
     * 收藏信息
     */
    private void AddFavorite() {
        IEntrepreneurResource iEntrepreneurResource = UtilHttpRequest.getIEntrepreneurResource();
        // Same favorite endpoint family, with the item kind sent as "jrproduct".
        Call<Object> call = iEntrepreneurResource.AddFavorite(m_uId, "jrproduct", MyApplication.m_szSessionId);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> data) {
                if (data != null)
                {
                    String szResult = data.get("ret");
                    // Both "ok" and "exist" mark the product as favorited, so a product already on
                    // the server's list still ends up showing as collected.
                    if (szResult.equals("ok"))
                    {
                        m_bIsCollection = true;
                        updateFavorite();
                    }
                    else if (szResult.equals("exist"))
                    {
                        m_bIsCollection = true;
                        updateFavorite();
                    }
                }
            }

            // A failed add leaves m_bIsCollection and the icon as they were.
            @Override
            public void onFailure(String desc) {

            }
        });
    }

    /**
     * Repaints the favorite icon and label from m_bIsCollection alone; callers set the flag first.
     */
    public void updateFavorite()
    {
        if(m_bIsCollection)
        {
            m_ivStore.setImageResource(R.mipmap.icon_collect_true);
            m_tvStore.setText("已收藏");
        }
        else
        {
            m_ivStore.setImageResource(R.mipmap.ic_store);
            m_tvStore.setText("收藏");
        }
    }

    @Override
    protected void loadData() {
        // The detail fetch is the screen's only initial request.
        FetchJrProductDetail();
    }

    /**
     * 获取金融产品详细
     */
    public void FetchJrProductDetail() {
        IServerResource iServerResource = UtilHttpRequest.getIServerResource();
        Call<JRCPDetail> call = iServerResource.FetchJrProductDetail(m_uId, MyApplication.m_szSessionId);
        // On success the UI is filled before updateSuccessView is called; on failure only
        // updateErrorView runs.
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                updateUI((JRCPDetail) data);
                updateSuccessView();
            }

            @Override
            public void onFailure(String desc) {
                updateErrorView();
            }
        });
    }

    /**
     * Fills the screen from one product. The order matters: m_listImage and m_dots are built
     * before the adapter, and m_model is assigned before setFragment reads it.
     */
    private void updateUI(JRCPDetail model)
    {
        String szImage = model.getImageUrl();
        // Each call appends one URL, so the carousel count grows with the number of times this
        // runs.
        m_listImage.add(szImage);     // 轮播图片

        m_dots = new ArrayList<>();

        // A real carousel appears only with two or more URLs; otherwise the static header image is
        // shown and the pager area is hidden.
        if (m_listImage.size() > 1)
        {
            m_layoutImageAd.setVisibility(View.VISIBLE);
            m_imageHead.setVisibility(View.GONE);

            // One dot per image, in the same order as m_listImage, so dot index equals pager
            // position in updateImageDot.
            for(int t = 0; t < m_listImage.size(); t ++)
            {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_dot, null);
                m_layoutDot.addView(view);
                // Each inflated dot row is added to m_layoutDot, and only its inner view_dot is
                // tracked and recolored.
                View dot_view = getViewById(view, R.id.view_dot);

                // 默认选中第一条广告
                if (t == 0)
                {
                    // Only the first dot starts focused, matching the pager's initial page 0.
                    dot_view.setBackgroundResource(R.drawable.dot_focused);
                }

                // The tag records the dot's index in m_listImage.
                dot_view.setTag(t);
                m_dots.add(dot_view);
            }
        }
        else
        {
            // With one image, m_dots stays empty, so updateImageDot does nothing.
            m_layoutImageAd.setVisibility(View.GONE);
            m_imageHead.setVisibility(View.VISIBLE);
        }

        // The adapter copies the URLs when constructed, so it must be created after m_listImage is
        // final for this pass.
        m_pageAdapter = new MyPageAdapter(this);

        m_imagePager.setAdapter(m_pageAdapter);

        m_textName.setText(StringUtils.checkEmpty(model.getBase_Name()));
        m_textQuota.setText(StringUtils.checkEmpty(model.getAgencyname()));
        m_textTerm.setText(StringUtils.checkEmpty(model.getTypename()));
        m_textGuarantee.setText(StringUtils.checkEmpty(model.getPhone()));
        m_textRepayment.setText(StringUtils.checkEmpty(model.getEmail()));

        // Region parts are joined with no separator, and each is included only if all earlier ones
        // are present. For example, a province with no city gives province + address even if a
        // district exists.
        if (!StringUtils.isEmpty(model.getProvinceId())) {
            if (!StringUtils.isEmpty(model.getCityId())) {
                if (!StringUtils.isEmpty(model.getDistrictId())) {
                    m_tvAddress.setText(model.getProvinceId() + model.getCityId() + model.getDistrictId() + model.getAddress());
                } else {
                    m_tvAddress.setText(model.getProvinceId() + model.getCityId() + model.getAddress());
                }
            } else {
                m_tvAddress.setText(model.getProvinceId() + model.getAddress());
            }
        } else {
            m_tvAddress.setText(StringUtils.checkEmpty(model.getAddress()));
        }
        // setFragment reads m_model, so this assignment must come before the call below.
        m_model = model;
        ImageLoaderUtil.defaultImage(m_imageHead, model.getImageUrl(), R.mipmap.image_load_ex);

        setFragment();

        // Only a value of exactly 1 counts as collected; any other value shows the plain favorite
        // icon.
        m_bIsCollection = m_model.getIsCollection() == 1;

        updateFavorite();
    }

    // 給fragment填充
    private void setFragment() {

        // Header i selects tab i. These indices must match the add order of m_listFragment below.
        m_layoutIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(0);
            }
        });


        m_layoutConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(1);
            }
        });


        m_layouData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(2);
            }
        });

        // The three tab texts come from this nested bean.
        JRCPDetail.JrProductIntroductionBean model = m_model.getJr_ProductIntroduction();

        String szFinanceIntroduction = "";
        String szBusinessPlan = "";
        String szTeamIntroduction = "";

        // When the bean is null, all three tabs receive empty strings instead of null.
        if (model != null)
        {
            szFinanceIntroduction = model.getFinanceIntroduction();
            szBusinessPlan = model.getBusinessPlan();
            szTeamIntroduction = model.getTeamIntroduction();
        }

        // Each SpaceFragment reads its text from the "brief" argument; the three fragments differ
        // only in that value.
        SpaceFragment one = new SpaceFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("brief", szFinanceIntroduction);
        one.setArguments(bundle1);
        m_listFragment.add(one);

        SpaceFragment two = new SpaceFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("brief", szBusinessPlan);
        two.setArguments(bundle2);
        m_listFragment.add(two);

        SpaceFragment three = new SpaceFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("brief", szTeamIntroduction);
        three.setArguments(bundle3);
        m_listFragment.add(three);

        // Swipes between tabs go through MyOnPageChangeListener, which keeps the headers in step
        // with the page.
        m_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        FragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_viewPager.setAdapter(adapter);
        // Page 0 is shown first, so its header is highlighted up front; selecting page 0
        // programmatically would not fire the listener.
        setPageSelected(0);
    }

    /**
     * Resets all three headers to gray text with hidden underlines, then highlights only the one
     * at position. A position outside 0 to 2 leaves every header unselected.
     */
    private void setPageSelected(int position) {
        m_textIntroduce.setSelected(false);
        m_textIntroduce.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineIntroduce.setVisibility(View.INVISIBLE);
        m_lineIntroduce.setBackgroundColor(getResources().getColor(R.color.red));
        m_textConditions.setSelected(false);
        m_textConditions.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineConditions.setVisibility(View.INVISIBLE);
        m_lineConditions.setBackgroundColor(getResources().getColor(R.color.red));
        m_textData.setSelected(false);
        m_textData.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineData.setVisibility(View.INVISIBLE);
        m_lineData.setBackgroundColor(getResources().getColor(R.color.red));
        if (position == 0) {
            m_textIntroduce.setSelected(true);
            m_textIntroduce.setTextColor(getResources().getColor(R.color.red));
            m_lineIntroduce.setVisibility(View.VISIBLE);
            m_lineIntroduce.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 1) {
            m_textConditions.setSelected(true);
            m_textConditions.setTextColor(getResources().getColor(R.color.red));
            m_lineConditions.setVisibility(View.VISIBLE);
            m_lineConditions.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 2) {
            m_textData.setSelected(true);
            m_textData.setTextColor(getResources().getColor(R.color.red));
            m_lineData.setVisibility(View.VISIBLE);
            m_lineData.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Serves the fragments stored in m_listFragment by index; the count is taken from that list
     * each time.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return m_listFragment.get(arg0);
        }

        @Override
        public int getCount() {
            return m_listFragment.size();
        }
    }

    /**
     * Forwards tab page changes to setPageSelected; scroll callbacks are not used.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            setPageSelected(position);
        }
    }

    /**
     * Returns RESULT_OK with the current favorite flag under "m_bIsCollection", so the calling
     * screen can refresh its own state before this one closes.
     */
    @Override
    public void onBtnCancel() {
        Intent intent = new Intent();
        intent.putExtra("m_bIsCollection", m_bIsCollection);
        setResult(RESULT_OK, intent);
        super.onBtnCancel();
    }

    /**
     * Holds one ImageView per URL in m_listImage, built once in the constructor; the list is not
     * re-read later, so a new adapter is needed whenever URLs change.
     */
    public class MyPageAdapter extends PagerAdapter {

        /**
         * One ImageView per URL, kept for the adapter's lifetime and reused when a page is
         * instantiated again.
         */
        private List<View> list = new ArrayList<>();

        /**
         * Shows the startup image while loading, for an empty URL, and on failure; caches in
         * memory and on disk; and decodes as RGB_565, which uses two bytes per pixel.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.startup) // resource or drawable
                .showImageForEmptyUri(R.mipmap.startup) // resource or drawable
                .showImageOnFail(R.mipmap.startup) // resource or drawable
                .delayBeforeLoading(0) // in ms
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        public MyPageAdapter(Context context)
        {
            // Stores each URL in the view's tag; the image itself is loaded only when the page is
            // instantiated.
            for (String imgUrl : m_listImage) {
                ImageView imageView = new ImageView(context);
                try {
                    imageView.setTag(imgUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                list.add(imageView);
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reads the URL back from the tag, turning it into a string by appending "", and
            // starts the load each time the page is attached.
            ImageView v = (ImageView) list.get(position);
            ImageLoaderUtil.displayImage(v, options, v.getTag() + "");
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the container; it stays in list, so the page can be
            // shown again later.
            container.removeView(list.get(position));
        }
    }

}
