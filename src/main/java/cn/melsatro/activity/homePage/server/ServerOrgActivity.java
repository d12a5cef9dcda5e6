/*
 * Shows an organization's detail screen as three swipeable tabs in a ViewPager and lets the user
 * add or remove the organization as a favorite. The org id from the launching intent goes to each
 * tab fragment in its arguments. The favorite flag from the intent is kept in step with the server
 * through the add and delete calls. Tapping a header strip moves the pager, and every page change,
 * from a tap or a swipe, comes back through setPageSelected to repaint the headers. On leaving
 * through onBtnCancel, the current favorite flag is returned to the caller as the activity result.
 */
package cn.melsatro.activity.homePage.server;

import android.content.Intent;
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
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IServerResource;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.model.ServerOrgEntity;
import cn.melsatro.viewModel.UtilModel;

import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ServerOrgActivity extends BaseActivity {

    private ImageView m_lineCase,m_lineOrg,m_lineServer;
    private TextView m_textCase,m_textOrg,m_textServer;
    private LinearLayout m_layoutCase,m_layoutOrg,m_layoutServer,m_layoutFavorite;
    public LinearLayout layoutContact;
    protected TextView m_textOrgName;
    protected ImageView m_imageHead;
    public ImageView m_imageFavorite;
    private MyApplication m_application;

    /**
     * Whether the organization is currently a favorite. It starts from the isCollect extra,
     * changes only after the server confirms an add or delete, and is returned in onBtnCancel.
     */
    public boolean m_bIsCollection;
    private ServerOrgEntity m_orgModel;

    /**
     * Pager pages in index order are 0 organization, 1 cases and 2 services. The header click
     * handlers and setPageSelected rely on this order.
     */
    private List<Fragment> m_listFragment;
    private ViewPager m_viewPager;
    /**
     * These empty defaults are replaced in initVariables, and getStringExtra yields null when an
     * extra is missing.
     */
    private String m_szOrgId = "";
    private String m_szOrgName = "";

    public ServerOrgActivity(){
        // The list is created before any lifecycle call, so initViews can append to it and the
        // adapter can read it.
        m_listFragment = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Baidu's map SDK has to be initialized before any map view is created, so this runs ahead
        // of super.onCreate.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMainLayout() { return R.layout.activity_server_company; }

    @Override
    protected void initVariables() {
        m_orgModel = new ServerOrgEntity();
        m_application = (MyApplication)getApplication();
        m_szOrgId = getIntent().getStringExtra("uid");
        m_szOrgName = getIntent().getStringExtra("orgname");
        // A missing isCollect extra counts as not a favorite.
        m_bIsCollection = getIntent().getBooleanExtra("isCollect", false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("机构详情");
        // as in the sibling tab screens: the content shows at once, so the pager measures and creates its tabs
        updateSuccessView();
        m_imageHead = (ImageView)findViewById(R.id.image_head);
        m_layoutServer = (LinearLayout) findViewById(R.id.layout_server);
        layoutContact = (LinearLayout) findViewById(R.id.layout_contact);
        m_layoutFavorite = (LinearLayout) findViewById(R.id.layout_favorite);
        m_textServer = (TextView) findViewById(R.id.text_server);
        m_lineServer = (ImageView) findViewById(R.id.line_server);
        m_layoutOrg = (LinearLayout) findViewById(R.id.layout_org);
        m_textOrg = (TextView) findViewById(R.id.text_org);
        m_lineOrg = (ImageView) findViewById(R.id.line_org);
        m_layoutCase = (LinearLayout) findViewById(R.id.layout_case);
        m_textCase = (TextView) findViewById(R.id.text_case);
        m_lineCase = (ImageView) findViewById(R.id.line_case);
        m_imageFavorite = (ImageView)findViewById(R.id.image_favorite);
        m_textOrgName = (TextView)findViewById(R.id.text_orgname);
        m_layoutFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap toggles the state: a favorite is deleted, otherwise one is added. Both
                // paths check login first.
                if(m_bIsCollection)
                    DeleteFavorite();
                else
                    AddFavorite();
            }
        });
        m_viewPager = (ViewPager)getViewById(R.id.m_viewpager);
        m_layoutServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header strips map to pager indexes 2, 0 and 1. The highlight is not set here but
                // by the page-change listener once the pager moves.
                m_viewPager.setCurrentItem(2);

            }
        });
        m_layoutOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               m_viewPager.setCurrentItem(0);
            }
        });
        m_layoutCase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_viewPager.setCurrentItem(1);
            }
        });

        // Each fragment gets its own Bundle with the same org id under the key id, which
        // ServerOrgCaseNewFragment reads back in initVariables.
        Fragment fragment1 = new ServerOrgFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("id", m_szOrgId);
        fragment1.setArguments(bundle1);
        m_listFragment.add(fragment1);

        Fragment fragment2 = new ServerOrgCaseNewFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("id", m_szOrgId);
        fragment2.setArguments(bundle2);

        m_listFragment.add(fragment2);

        Fragment fragment3 = new ServerOrgServerFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("id", m_szOrgId);
        fragment3.setArguments(bundle3);
        m_listFragment.add(fragment3);

        // Page changes from both swipes and header taps reach setPageSelected through this
        // listener.
        m_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_viewPager.setAdapter(adapter);
    }

    public void updateFavorite() {
        // Picks the selected or plain favorite icon from m_bIsCollection, so callers must set the
        // flag before calling this.
        if (m_bIsCollection)
            m_imageFavorite.setImageResource(R.mipmap.server_collect_sel);
        else
            m_imageFavorite.setImageResource(R.mipmap.server_collect);
    }

    private void AddFavorite(){
        // Without a login no request is sent. The login screen opens instead, and the flag and
        // icon stay as they were.
        if(!m_application.IsLogin()){
            Intent intent = new Intent(this,LoginActvity.class);
            jumpActivity(intent);
        } else {
            IServerResource resourceFavorite = UtilHttpRequest.getIServerResource();
            // The request sends the org id, the fixed type agency and the session id.
            Call<Object> callFavorite = resourceFavorite.AddFavorite(m_szOrgId, "agency", m_application.m_szSessionId);
            UtilModel.FetchMap(ServerOrgActivity.this, callFavorite, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String,String> map) {
                    if (map != null){
                        String ret = map.get("ret");
                        // Both ok and exist leave the organization marked as a favorite; exist is
                        // the reply when it was already saved. Any other ret value, or a failure,
                        // leaves the flag and icon unchanged.
                        if (ret.equals("ok")) {
                            m_bIsCollection = true;
                            updateFavorite();
                        } else if (ret.equals("exist")) {
                            m_bIsCollection = true;
                            updateFavorite();
                        }
                    }
                }
                @Override
                public void onFailure(String info) { }
            });
        }
    }

    private void DeleteFavorite(){
        MyApplication application = (MyApplication)getApplication();
        if(!application.IsLogin()){
            Intent intent = new Intent(this,LoginActvity.class);
            jumpActivity(intent);
        } else {
            IServerResource resourceFavorite = UtilHttpRequest.getIServerResource();
            Call<Object> callFavorite = resourceFavorite.DeleteFavorite(m_szOrgId, m_application.m_szSessionId);
            UtilModel.FetchMap(ServerOrgActivity.this, callFavorite, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String,String> map) {
                    if (map != null){
                        String ret = map.get("ret");
                        // Only ok clears the flag. This path has no counterpart to exist.
                        if (ret.equals("ok")) {
                            m_bIsCollection = false;
                            updateFavorite();
                        }
                    }
                }
                @Override
                public void onFailure(String info) { }
            });
        }
    }

    @Override
    protected void loadData() {
        // performClick runs the org header's handler to move the pager to page 0.
        // setPageSelected(0) is then called directly, so the header highlight does not depend on
        // the listener firing. Both use views bound in initViews, which must have run first.
        m_layoutOrg.performClick();
        setPageSelected(0);
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // arg0 is the new page index, from 0 to 2.
            setPageSelected(arg0);
        }

    }
    //设置选中的页面
    private void setPageSelected(int index) {
        // Every header is first reset to unselected, with grey text and a hidden underline, and
        // then only the one matching index is highlighted. An index outside 0 to 2 leaves all
        // three unselected. Example: index 1 shows the case header in red with its underline
        // visible.
        m_textServer.setSelected(false);
        m_textServer.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineServer.setVisibility(View.INVISIBLE);
        m_lineServer.setBackgroundColor(getResources().getColor(R.color.red));

        m_textOrg.setSelected(false);
        m_textOrg.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineOrg.setVisibility(View.INVISIBLE);
        m_lineOrg.setBackgroundColor(getResources().getColor(R.color.red));

        m_textCase.setSelected(false);
        m_textCase.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineCase.setVisibility(View.INVISIBLE);
        m_lineCase.setBackgroundColor(getResources().getColor(R.color.red));

        //根据坐标设置选中状态
        if (index == 2) {
            m_textServer.setSelected(true);
            m_textServer.setTextColor(getResources().getColor(R.color.red));
            m_lineServer.setVisibility(View.VISIBLE);
            m_lineServer.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (index == 0) {
            m_textOrg.setSelected(true);
            m_textOrg.setTextColor(getResources().getColor(R.color.red));
            m_lineOrg.setVisibility(View.VISIBLE);
            m_lineOrg.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (index == 1) {
            m_textCase.setSelected(true);
            m_textCase.setTextColor(getResources().getColor(R.color.red));
            m_lineCase.setVisibility(View.VISIBLE);
            m_lineCase.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }

    @Override
    public void onBtnCancel() {
        // The current favorite flag is attached with RESULT_OK before the base cancel handling
        // runs, so the launching screen can refresh its own favorite state.
        Intent intent = new Intent();
        intent.putExtra("m_bIsCollection", m_bIsCollection);
        setResult(RESULT_OK, intent);
        super.onBtnCancel();
    }
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come straight from m_listFragment, so each position follows the order in which
            // initViews added the fragments.
            return m_listFragment.get(position);
        }

        @Override
        public int getCount() {
            return m_listFragment.size();
        }
    }
}
