/*
 * Hosts the policy-service screen: a four-page ViewPager (declaration news, latest policy,
 * interpretation, and a Type2Fragment for notices) whose tab headers follow the current page
 * through setPageSelected. On a user's first visit it also opens a subscription dialog with three
 * rows, central (中央), province (山东省) and city (青岛市), for one department at a time; the exchange
 * button rotates that department through six choices. Subscribing first checks the application's
 * stored news-alert marks for a duplicate in CheckAndAddNewsAlert, then posts the alert through
 * AddNewsAlert and appends the server's reply to m_newsAlertList, while ScribeAletDialog marks
 * rows the user already holds. initViews and onResume read m_application, so initVariables has to
 * have run before them.
 */
package cn.melsatro.activity.homePage.policy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.homePage.SearchActivity;
import cn.melsatro.activity.homePage.Type2Fragment;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.ImsNewsAlert;
import cn.melsatro.model.ImsNewsAlertMark;
import cn.melsatro.model.ImsNewsSubscribeComparator;
import cn.melsatro.model.ImsPolicyNotify;
import cn.melsatro.model.ImsPolicyNotifyComparator;
import cn.melsatro.utils.cmdpacket.CmdPacket;
import cn.melsatro.utils.impl.SetMgr;
import cn.melsatro.viewModel.PolicyViewModel;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class PolicyActivity extends BaseActivity {
    /**
     * Comma-separated titles for the policy tabs. The field is static, so it is shared by every
     * instance, and MenusList rewrites it on each initVariables.
     */
    static String m_menus;
    /**
     * m_menus split on commas; with the default string it holds three titles.
     */
    static String[] m_menusPolicyList;
    /**
     * Page fragments in tab order: 0 declare, 1 policy, 2 interpretation, 3 notices. The adapter,
     * the header click listeners, setPageSelected and onActivityResult all depend on this order.
     */
    private List<Fragment> m_listFragment = new ArrayList<>();

    private LinearLayout m_layoutDeclare;
    private TextView m_textDeclare;
    private ImageView m_lineDeclare;

    private LinearLayout m_layoutPolicy;
    private TextView m_textPolicy;
    private ImageView m_linePolicy;

    private LinearLayout m_layoutInterpretation;
    private TextView m_textInterpretation;
    private ImageView m_lineInterpretation;
    /**
     * Policy notices, re-sorted with ImsPolicyNotifyComparator after each FETCH_POLICY_NOTICE
     * packet.
     */
    private List<ImsPolicyNotify> m_data;

    private LinearLayout m_lLNotice;
    private TextView m_tvNotice;
    private ImageView m_lineNotice;

    /**
     * Both flags are set only in the first-boot branch of initViews and nothing in this class
     * resets them, so once set they stay set for this activity instance.
     */
    private boolean m_bfirst = false;
    private boolean m_bShowDialog = false;
    private ViewPager m_mViewpager;
    /**
     * Assigned only in onResume from the application's stored marks. The callbacks in AddNewsAlert
     * and GetMyNewsAlert append to it, so they need onResume to have assigned it first.
     */
    private List<ImsNewsAlertMark> m_newsAlertList;
    /**
     * Views inside the subscription dialog: each m_text* shows a 'department+region' label for its
     * row, and the m_image* beside it is that row's subscribe button. They are looked up in
     * FirstShowSelectSubscribe and keep their references after the dialog is dismissed.
     */
    private TextView m_textFirst, m_imageFirst, m_textSecond, m_imageSecond, m_textThird, m_imageThird, m_textExchange;
    /**
     * Kept so the close icon can dismiss the dialog; it is set to null afterwards.
     */
    private Dialog m_policySubscriptionDialog;
    private MyApplication m_application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_policy;
    }

    /**
     * On first boot with a logged-in user, takes the application's stored news-alert marks and
     * fetches them from the server when there are none yet.
     */
    @Override
    public void onResume() {
        if(m_bfirst && m_application.IsLogin()){
            m_newsAlertList =m_application.m_IMCImpl.GetNewsAlertMark();
            // Only an empty list starts the server fetch; a non-empty list is used as it is.
            if(m_newsAlertList.size() ==0) {
                GetMyNewsAlert();
            }
        }
        super.onResume();
    }

    /**
     * Connects the header tabs to the pager, builds the four fragments and the adapter, and then
     * takes one of two starts: the first-boot subscription dialog, or the normal start on page 0.
     * Both right-side search icons are hidden here.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setShowRight2Image(false);
        setResourceRight2Image(R.mipmap.icon_search);
        setResourceRight1Image(R.mipmap.icon_search);
        setShowRight1Image(false);
        updateSuccessView();
        m_textTitle.setText("政策服务");
        m_textBack.setVisibility(View.VISIBLE);
        m_layoutDeclare = (LinearLayout) findViewById(R.id.layout_declare);
        m_textDeclare = (TextView) findViewById(R.id.text_declare);
        m_lineDeclare = (ImageView) findViewById(R.id.line_declare);

        m_layoutPolicy = (LinearLayout) findViewById(R.id.layout_policy);
        m_textPolicy = (TextView) findViewById(R.id.text_policy);
        m_linePolicy = (ImageView) findViewById(R.id.line_policy);

        m_layoutInterpretation = (LinearLayout) findViewById(R.id.layout_interpretation);
        m_textInterpretation = (TextView) findViewById(R.id.text_interpretation);
        m_lineInterpretation = (ImageView) findViewById(R.id.line_interpretation);

        m_lLNotice = (LinearLayout) findViewById(R.id.ll_notice);
        m_tvNotice = (TextView) findViewById(R.id.tv_notice);
        m_lineNotice = (ImageView) findViewById(R.id.line_notice);
        m_mViewpager = (ViewPager) findViewById(R.id.m_viewpager);
        // Each header only moves the pager. The header highlight changes afterwards through
        // MyOnPageChangeListener, not in these listeners.
        m_layoutDeclare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_mViewpager.setCurrentItem(0);
            }
        });
        m_layoutPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_mViewpager.setCurrentItem(1);
            }
        });

        m_layoutInterpretation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_mViewpager.setCurrentItem(2);
            }
        });

        m_lLNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_mViewpager.setCurrentItem(3);
            }
        });
        // The order in which fragments are added fixes the page indices that the header listeners
        // above use.
        Fragment fragment1 = new NewsDeclareFragment();
        m_listFragment.add(fragment1);
        Fragment fragment2 = new NewsPolicyFragment();
        m_listFragment.add(fragment2);
        Fragment fragment3 = new NewsInterpretationFragment();
        m_listFragment.add(fragment3);
        // The notices page reuses Type2Fragment, which gets its title through the 'title'
        // argument.
        Fragment fragment4 = new Type2Fragment();
        Bundle data = new Bundle();
        data.putString("title", "通知公告");
        fragment4.setArguments(data);
        m_listFragment.add(fragment4);
        // Every page change, whether from a swipe or a header click, goes through this listener to
        // setPageSelected.
        m_mViewpager.setOnPageChangeListener(new PolicyActivity.MyOnPageChangeListener());
        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_mViewpager.setAdapter(mAdapter);
        // The flag key ends with the local user ID, so each account gets its own first visit. A
        // missing key counts as a first visit because the default is true.
        if (SetMgr.GetBoolean("first_policy_boot" + m_application.GetLocalUserID(), true)) {
            // Only on first boot does onResume go on to fetch the subscription list, and the
            // subscription dialog is offered.
            m_bfirst = true;
            m_bShowDialog = true;
            // The dialog opens before any server fetch. If onResume then has to fetch the
            // subscriptions, GetMyNewsAlert repeats the row checks because m_bShowDialog is set.
            FirstShowSelectSubscribe();
            // Clear the first-boot flag for this user shortly afterwards
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    SetMgr.PutBoolean("first_policy_boot" + m_application.GetLocalUserID(), false);
                }
            }, 500);
        } else {

            // performClick runs the declare listener, which is setCurrentItem(0). Page 0 is
            // already current, so no onPageSelected is raised, and the header is highlighted
            // directly. The first-boot branch makes neither call, so no header is highlighted
            // until the first page change.
            m_layoutDeclare.performClick();
            setPageSelected(0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is used as the page index here; other codes (the detail screens answer
        // RESULT_OK) were already delivered to the requesting page by super.
        if (resultCode >= 0 && resultCode < m_listFragment.size()) {
            // For example, resultCode 2 is passed to the interpretation fragment with the same
            // request code. RESULT_CANCELED is 0, so a cancelled result is also handed to the
            // declare page.
            Fragment fragment = m_listFragment.get(resultCode);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens SearchActivity with type 1 and a bottom-to-top transition. action_Right1Image below
     * does the same, and initViews hides both icons.
     */
    @Override
    public void action_Right2Image(View v) {
        Intent intent = new Intent(PolicyActivity.this, SearchActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

    }

    @Override
    public void action_Right1Image(View v) {

        Intent intent = new Intent(PolicyActivity.this, SearchActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

    }

    /**
     * Sets m_application, which initViews and onResume read, then creates the notice list and
     * loads the menu titles.
     */
    @Override
    protected void initVariables() {
        m_application=(MyApplication)getApplication();
        m_data = new ArrayList<>();
        MenusList();

    }

    @Override
    protected void loadData() {

    }

    /**
     * Loads the tab titles from SetMgr and strips brackets and spaces, so a stored list form like
     * '[a, b, c]' becomes 'a,b,c'. An empty value, or one whose length differs from the default,
     * is replaced by the default and written back. Only the length is compared, so the same three
     * titles stored in another order are kept.
     */
    private void MenusList() {
        m_menus = SetMgr.GetString("menusPolicy", "");
        m_menus = m_menus.replace("[", "").replace("]", "").replace(" ", "");
        String szDefault = "申报快讯,最新政策,政策解读";
        // Example: '[申报快讯, 最新政策, 政策解读]' strips to 14 characters, the same as the default, so it is
        // kept. A two-title value such as '申报快讯,最新政策' has 9 characters and is reset.
        if (m_menus.equals("") || m_menus.length() != szDefault.length()) {
            m_menus = szDefault;
            SetMgr.PutString("menusPolicy", m_menus);
        }
        m_menusPolicyList = m_menus.split(",");

    }

    /**
     * Packet dispatch entry: only a packet with the XNS_IM namespace and the FETCH_POLICY_NOTICE
     * command is handled, and any other packet is ignored.
     */
    public void OnC2SReceivedPacket(CmdPacket InCmdPacket) {
        String szXNS = InCmdPacket.GetXns();
        String szCmd = InCmdPacket.GetCmd();
        if (szXNS.equals("XNS_IM") && szCmd.equals("FETCH_POLICY_NOTICE")) {
            OnFetchPolicyNoticeList(InCmdPacket);
        }
    }

    /**
     * Adds an ImsPolicyNotify to m_data and re-sorts the whole list, so m_data stays in comparator
     * order after every packet.
     */
    private void OnFetchPolicyNoticeList(CmdPacket InCmdPacket) {
        ImsPolicyNotify imsPolicyNotify = new ImsPolicyNotify();
        m_data.add(imsPolicyNotify);
        ImsPolicyNotifyComparator imsPolicyNotifyComparator = new ImsPolicyNotifyComparator();
        Collections.sort(m_data, imsPolicyNotifyComparator);
    }

    /**
     * Builds and shows the centered subscription dialog, then binds its row views and marks the
     * rows that are already subscribed. The first row subscribes to a central ministry, the second
     * to the province together with central news, and the third to the city together with
     * provincial and central news.
     */
    private void FirstShowSelectSubscribe() {
        m_policySubscriptionDialog = new Dialog(PolicyActivity.this, R.style.ActionSheetDialogStyle);
        m_policySubscriptionDialog.setContentView(R.layout.policy_subscription_dialog);
        m_policySubscriptionDialog.getWindow().setGravity(Gravity.CENTER);
        m_policySubscriptionDialog.setCancelable(false);
        m_policySubscriptionDialog.show();

        ImageView imageDelete = (ImageView) m_policySubscriptionDialog.findViewById(R.id.image_delete);
        m_textFirst = (TextView) m_policySubscriptionDialog.findViewById(R.id.text_first);
        m_imageFirst = (TextView) m_policySubscriptionDialog.findViewById(R.id.image_first);
        m_textSecond = (TextView) m_policySubscriptionDialog.findViewById(R.id.text_second);
        m_imageSecond = (TextView) m_policySubscriptionDialog.findViewById(R.id.image_second);
        m_textThird = (TextView) m_policySubscriptionDialog.findViewById(R.id.text_third);
        m_imageThird = (TextView) m_policySubscriptionDialog.findViewById(R.id.image_third);
        m_textExchange = (TextView) m_policySubscriptionDialog.findViewById(R.id.text_exchange);

        // Checks the stored marks for the science-system subscriptions at central, provincial and
        // city level, and marks each matching row as subscribed.
        ScribeAletDialog("科技部", "中央", "", "", "");
        ScribeAletDialog("科技系统", "地方", "山东省", "", "订阅省级及中央资讯");
        ScribeAletDialog("科技系统", "地方", "山东省", "青岛市", "订阅市级及省级、中央资讯");




        // The close icon is the only way out of the dialog, because setCancelable(false) blocks
        // both the back key and touches outside it.
        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_policySubscriptionDialog.dismiss();
                m_policySubscriptionDialog = null;
            }
        });

        // Subscribes to the central level of the department shown in the first row. A user who is
        // not logged in is sent to LoginActvity with mark 'login' instead.
        m_imageFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_application.IsLogin()) {
                    // At most 10 subscriptions are allowed. With 9 stored marks this branch still
                    // runs; with 10 the toast is shown instead.
                    if (m_application.m_IMCImpl.GetNewsAlertMark().size() < 10) {
                        ImsNewsAlert imsNewsAlert = new ImsNewsAlert();
                        imsNewsAlert.m_strPlace = "中央";
                        String szFirst = m_textFirst.getText().toString().trim();
                        // Maps the row label to the central ministry name that is stored as the
                        // department. A label outside these six leaves the department null, which
                        // CheckAndAddNewsAlert treats as empty. m_strType stays unset for this
                        // row, which matches the empty type that ScribeAletDialog checks for the
                        // first row.
                        switch (szFirst) {
                            case "科技系统+中央":
                                imsNewsAlert.m_strDepartment = "科技部";
                                break;
                            case "发改系统+中央":
                                imsNewsAlert.m_strDepartment = "发改委";
                                break;
                            case "经信系统+中央":
                                imsNewsAlert.m_strDepartment = "工信部";
                                break;
                            case "财政系统+中央":
                                imsNewsAlert.m_strDepartment = "财政部";
                                break;
                            case "农业系统+中央":
                                imsNewsAlert.m_strDepartment = "农业部";
                                break;
                            case "商务系统+中央":
                                imsNewsAlert.m_strDepartment = "商务部";
                                break;
                        }
                        CheckAndAddNewsAlert(imsNewsAlert);
                        // The row shows as subscribed as soon as CheckAndAddNewsAlert returns. The
                        // HTTP result arrives later, in AddNewsAlert's callback.
                        m_imageFirst.setBackgroundResource(R.color.transparent);
                        m_imageFirst.setText("已订阅");
                        m_imageFirst.setEnabled(false);
                    } else {
                        toast("最多可以订阅10条");
                    }
                }else{
                    Intent intent=new Intent(PolicyActivity.this,LoginActvity.class);
                    intent.putExtra("mark","login");
                    jumpActivity(intent);
                }
            }
        });
        // Provincial row: place 地方 with the provincial type. Here the department is the '系统' name
        // plus 山东省, not the ministry name used by the first row.
        m_imageSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_application.IsLogin()) {
                if (m_application.m_IMCImpl.GetNewsAlertMark().size() < 10) {
                    ImsNewsAlert imsNewsAlert = new ImsNewsAlert();
                    imsNewsAlert.m_strPlace = "地方";
                    imsNewsAlert.m_strType = "订阅省级及中央资讯";
                    String szSecond = m_textSecond.getText().toString().trim();
                    switch (szSecond) {
                        case "科技系统+山东":
                            imsNewsAlert.m_strDepartment = "科技系统";
                            imsNewsAlert.m_strProvince = "山东省";
                            break;
                        case "发改系统+山东":
                            imsNewsAlert.m_strDepartment = "发改系统";
                            imsNewsAlert.m_strProvince = "山东省";
                            break;
                        case "经信系统+山东":
                            imsNewsAlert.m_strDepartment = "经信系统";
                            imsNewsAlert.m_strProvince = "山东省";
                            break;
                        case "财政系统+山东":
                            imsNewsAlert.m_strDepartment = "财政系统";
                            imsNewsAlert.m_strProvince = "山东省";
                            break;
                        case "农业系统+山东":
                            imsNewsAlert.m_strDepartment = "农业系统";
                            imsNewsAlert.m_strProvince = "山东省";
                            break;
                        case "商务系统+山东":
                            imsNewsAlert.m_strDepartment = "商务系统";
                            imsNewsAlert.m_strProvince = "山东省";
                            break;
                    }
                    CheckAndAddNewsAlert(imsNewsAlert);
                    m_imageSecond.setBackgroundResource(R.color.transparent);
                    m_imageSecond.setText("已订阅");
                    m_imageSecond.setEnabled(false);
                } else {
                    toast("最多可以订阅10条");
                }
            }else{
                Intent intent=new Intent(PolicyActivity.this,LoginActvity.class);
                intent.putExtra("mark","login");
                jumpActivity(intent);
            }
        }
        });
        // City row: the same as the provincial row, but with the city type and 青岛市 added, so the
        // duplicate check goes down one level further.
        m_imageThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_application.IsLogin()) {
                    if (m_application.m_IMCImpl.GetNewsAlertMark().size() < 10) {
                    ImsNewsAlert imsNewsAlert = new ImsNewsAlert();
                    imsNewsAlert.m_strPlace = "地方";
                    imsNewsAlert.m_strType = "订阅市级及省级、中央资讯";
                    String szThird = m_textThird.getText().toString().trim();
                    switch (szThird) {
                        case "科技系统+青岛":
                            imsNewsAlert.m_strDepartment = "科技系统";
                            imsNewsAlert.m_strProvince = "山东省";
                            imsNewsAlert.m_strCity = "青岛市";
                            break;
                        case "发改系统+青岛":
                            imsNewsAlert.m_strDepartment = "发改系统";
                            imsNewsAlert.m_strProvince = "山东省";
                            imsNewsAlert.m_strCity = "青岛市";
                            break;
                        case "经信系统+青岛":
                            imsNewsAlert.m_strDepartment = "经信系统";
                            imsNewsAlert.m_strProvince = "山东省";
                            imsNewsAlert.m_strCity = "青岛市";
                            break;
                        case "财政系统+青岛":
                            imsNewsAlert.m_strDepartment = "财政系统";
                            imsNewsAlert.m_strProvince = "山东省";
                            imsNewsAlert.m_strCity = "青岛市";
                            break;
                        case "农业系统+青岛":
                            imsNewsAlert.m_strDepartment = "农业系统";
                            imsNewsAlert.m_strProvince = "山东省";
                            imsNewsAlert.m_strCity = "青岛市";
                            break;
                        case "商务系统+青岛":
                            imsNewsAlert.m_strDepartment = "商务系统";
                            imsNewsAlert.m_strProvince = "山东省";
                            imsNewsAlert.m_strCity = "青岛市";
                            break;
                    }
                    CheckAndAddNewsAlert(imsNewsAlert);
                    m_imageThird.setBackgroundResource(R.color.transparent);
                    m_imageThird.setText("已订阅");
                    m_imageThird.setEnabled(false);
                } else {
                    toast("最多可以订阅10条");

                }
            }else{
                Intent intent=new Intent(PolicyActivity.this,LoginActvity.class);
                intent.putExtra("mark","login");
                jumpActivity(intent);
               }
            }
        });
        // Moves all three rows on to the next department in the cycle 科技, 发改, 经信, 财政, 农业, 商务 and
        // back to 科技, keyed on the first row's label. A label outside these six leaves the dialog
        // unchanged.
        m_textExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String szFirst = m_textFirst.getText().toString().trim();
                switch (szFirst) {
                    case "科技系统+中央":
                        m_textFirst.setText("发改系统+中央");
                        m_textSecond.setText("发改系统+山东");
                        m_textThird.setText("发改系统+青岛");
                        // The buttons are reset to unsubscribed before the ScribeAletDialog calls,
                        // because those calls only ever set the subscribed state and never clear
                        // it.
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        // Re-marks the rows the user already holds for the new department. The
                        // first call passes the ministry name and the others pass the system name,
                        // matching how each row's click handler fills in the alert.
                        ScribeAletDialog("发改委", "中央", "", "", "");
                        ScribeAletDialog("发改系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("发改系统", "地方", "山东省", "青岛市", "订阅市级及省级、中央资讯");
                        break;
                    case "发改系统+中央":
                        m_textFirst.setText("经信系统+中央");
                        m_textSecond.setText("经信系统+山东");
                        m_textThird.setText("经信系统+青岛");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("工信部", "中央", "", "", "");
                        ScribeAletDialog("经信系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("经信系统", "地方", "山东省", "青岛市", "订阅市级及省级、中央资讯");
                        break;
                    case "经信系统+中央":
                        m_textFirst.setText("财政系统+中央");
                        m_textSecond.setText("财政系统+山东");
                        m_textThird.setText("财政系统+青岛");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("财政部", "中央", "", "", "");
                        ScribeAletDialog("财政系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("财政系统", "地方", "山东省", "青岛市", "订阅市级及省级、中央资讯");
                        break;
                    case "财政系统+中央":
                        m_textFirst.setText("农业系统+中央");
                        m_textSecond.setText("农业系统+山东");
                        m_textThird.setText("农业系统+青岛");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("农业部", "中央", "", "", "");
                        ScribeAletDialog("农业系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("农业系统", "地方", "山东省", "青岛市", "订阅市级及省级、中央资讯");
                        break;
                    case "农业系统+中央":
                        m_textFirst.setText("商务系统+中央");
                        m_textSecond.setText("商务系统+山东");
                        m_textThird.setText("商务系统+青岛");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("商务部", "中央", "", "", "");
                        ScribeAletDialog("商务系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("商务系统", "地方", "山东省", "青岛市", "订阅市级及省级、中央资讯");
                        break;
                    case "商务系统+中央":
                        m_textFirst.setText("科技系统+中央");
                        m_textSecond.setText("科技系统+山东");
                        m_textThird.setText("科技系统+青岛");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("科技部", "中央", "", "", "");
                        ScribeAletDialog("科技系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("科技系统", "地方", "山东省", "青岛市", "订阅市级及省级、中央资讯");
                        break;
                }
            }
        });
    }

    /**
     * Rejects a subscription that the stored marks already cover, and otherwise sends it through
     * AddNewsAlert. Null fields are compared as empty strings. The local names are crossed: szDept
     * holds m_strType and szCategory holds m_strDepartment.
     */
    protected void CheckAndAddNewsAlert(ImsNewsAlert imsNewsAlert) {
        String szAppliedArea = imsNewsAlert.m_strPlace == null ? "" : imsNewsAlert.m_strPlace;
        String szDept = imsNewsAlert.m_strType == null ? "" : imsNewsAlert.m_strType;
        String szCategory = imsNewsAlert.m_strDepartment == null ? "" : imsNewsAlert.m_strDepartment;

        String szProvince = imsNewsAlert.m_strProvince == null ? "" : imsNewsAlert.m_strProvince;
        String szCity = imsNewsAlert.m_strCity == null ? "" : imsNewsAlert.m_strCity;
        String szDistrict = imsNewsAlert.m_strDistrict == null ? "" : imsNewsAlert.m_strDistrict;

        // A stored mark matches when place, department and type are all equal. The check then goes
        // down through province, city and district, and the first level left empty in the new
        // alert marks it as a duplicate. Example: a provincial alert (地方, 科技系统, provincial type,
        // 山东省, no city) meets a stored mark with the same first three fields and 山东省; it stops at
        // the empty city and shows the duplicate dialog. A mark with another province is passed
        // over.
        for (ImsNewsAlertMark imsNewsAlertMark : m_application.m_IMCImpl.GetNewsAlertMark()) {
            if (imsNewsAlertMark.m_imsNewsAlert.m_strPlace.equals(szAppliedArea) && imsNewsAlertMark.m_imsNewsAlert.m_strDepartment.equals(szCategory) && imsNewsAlertMark.m_imsNewsAlert.m_strType.equals(szDept)) {
                if (szProvince == null || szProvince.equals("")) {
                    UNSubScribeAlertDialog();
                    return;
                }
                if (imsNewsAlertMark.m_imsNewsAlert.m_strProvince.equals(szProvince)) {
                    if (szCity == null || "".equals(szCity)) {
                        UNSubScribeAlertDialog();
                        return;
                    }
                    if (imsNewsAlertMark.m_imsNewsAlert.m_strCity.equals(szCity)) {
                        if (szDistrict == null || "".equals(szDistrict)) {
                            UNSubScribeAlertDialog();
                            return;
                        }
                        if (imsNewsAlertMark.m_imsNewsAlert.m_strDistrict.equals(szDistrict)) {
                            UNSubScribeAlertDialog();
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when no stored mark matched down to the deepest level the new alert fills
        // in.
        AddNewsAlert(imsNewsAlert);
    }

    /**
     * Sends the subscription with the session ID through PolicyViewModel.AddNewsAlertHome. The raw
     * fields are passed, so unset levels go out as null, not as the empty strings the duplicate
     * check uses.
     */
    public void AddNewsAlert(ImsNewsAlert newsAlert) {
        String szSession = m_application.m_szSessionId;
        String szDept = newsAlert.m_strType;
        String szAppliedArea = newsAlert.m_strPlace;
        String szCategory = newsAlert.m_strDepartment;
        String szProvince = newsAlert.m_strProvince;
        String szCity = newsAlert.m_strCity;
        String szDistrict = newsAlert.m_strDistrict;

        Call<List<ImsNewsAlert>> call = UtilHttpRequest.getINewsResources().AddNewsAlert(szSession, szDept, szAppliedArea, szCategory, szProvince, szCity, szDistrict);
        PolicyViewModel.AddNewsAlertHome(PolicyActivity.this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                // Each ImsNewsAlert returned is wrapped in an ImsNewsAlertMark and appended to
                // m_newsAlertList, and then the list is re-sorted with ImsNewsSubscribeComparator.
                // A failure is ignored and leaves the list unchanged.
                List<ImsNewsAlert> listTemp = (List<ImsNewsAlert>) jsonArray;
                List<ImsNewsAlertMark> listMarkTemp = new ArrayList();
                for (int i = 0; i < listTemp.size(); i++) {
                    ImsNewsAlertMark mark = new ImsNewsAlertMark();
                    mark.m_imsNewsAlert = listTemp.get(i);
                    listMarkTemp.add(mark);
                }
                m_newsAlertList.addAll(listMarkTemp);
                ImsNewsSubscribeComparator imsNewsSubscribeComparator = new ImsNewsSubscribeComparator();
                Collections.sort(m_newsAlertList, imsNewsSubscribeComparator);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Tells the user that the same subscription already exists. The dialog closes only through its
     * confirm button, which does nothing else.
     */
    public void UNSubScribeAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("已经添加了相同的订阅");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * Marks dialog rows as subscribed from the stored marks. The row is chosen by which arguments
     * are empty, not by the mark: an empty province marks the first row, a province with an empty
     * city marks the second, and a city marks the third. The parameters run category (department),
     * applied area (place), province, city, then dept (type).
     */
    private void ScribeAletDialog(String szCategory, String szAppliedArea, String szProvince, String szCity, String szDept) {
        for (ImsNewsAlertMark imsNewsAlertMark : m_application.m_IMCImpl.GetNewsAlertMark()) {
            // Replaces a null place, department or type on the stored marks with an empty string,
            // so the equals calls here and in CheckAndAddNewsAlert have a value to call on. This
            // changes the shared marks themselves.
            imsNewsAlertMark.m_imsNewsAlert.m_strPlace = imsNewsAlertMark.m_imsNewsAlert.m_strPlace == null ? "" : imsNewsAlertMark.m_imsNewsAlert.m_strPlace;
            imsNewsAlertMark.m_imsNewsAlert.m_strDepartment = imsNewsAlertMark.m_imsNewsAlert.m_strDepartment == null ? "" : imsNewsAlertMark.m_imsNewsAlert.m_strDepartment;
            imsNewsAlertMark.m_imsNewsAlert.m_strType = imsNewsAlertMark.m_imsNewsAlert.m_strType == null ? "" : imsNewsAlertMark.m_imsNewsAlert.m_strType;
            // Example: the call (科技系统, 地方, 山东省, '', provincial type) against a stored mark {地方,
            // 科技系统, provincial type, 山东省} passes this test and matches the province; with the city
            // empty, it marks the second row and stops.
            if (imsNewsAlertMark.m_imsNewsAlert.m_strPlace.equals(szAppliedArea) && imsNewsAlertMark.m_imsNewsAlert.m_strDepartment.equals(szCategory) && imsNewsAlertMark.m_imsNewsAlert.m_strType.equals(szDept)) {
                if (szProvince == null || szProvince.equals("")) {
                    m_imageFirst.setBackgroundResource(R.color.transparent);
                    m_imageFirst.setText("已订阅");
                    m_imageFirst.setEnabled(false);
                    break;
                }
                if (imsNewsAlertMark.m_imsNewsAlert.m_strProvince.equals(szProvince)) {
                    if (szCity == null || "".equals(szCity)) {
                        m_imageSecond.setBackgroundResource(R.color.transparent);
                        m_imageSecond.setText("已订阅");
                        m_imageSecond.setEnabled(false);
                        break;
                    }
                    // The city case has no break, so the loop keeps scanning later marks; another
                    // hit only sets the same third-row state again.
                    if (imsNewsAlertMark.m_imsNewsAlert.m_strCity.equals(szCity)) {
                        m_imageThird.setBackgroundResource(R.color.transparent);
                        m_imageThird.setText("已订阅");
                        m_imageThird.setEnabled(false);
                    }
                }
            } else {
                continue;
            }

        }
    }

    /**
     * Fetches the user's subscriptions with the session ID through UtilModel.FetchList, wraps each
     * result in an ImsNewsAlertMark and appends it to m_newsAlertList. Failures are ignored.
     */
    public void GetMyNewsAlert() {
        String szSseeion = m_application.m_szSessionId;
        Call<List<ImsNewsAlert>> call = UtilHttpRequest.getINewsResources().FetchNewsAlert(szSseeion);
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<ImsNewsAlert> listTemp = (List<ImsNewsAlert>) jsonArray;
                List<ImsNewsAlertMark> listMarkTemp = new ArrayList();
                for (int i = 0; i < listTemp.size(); i++) {
                    ImsNewsAlertMark mark = new ImsNewsAlertMark();
                    mark.m_imsNewsAlert = listTemp.get(i);
                    listMarkTemp.add(mark);
                }
                m_newsAlertList.addAll(listMarkTemp);
                // On first boot the dialog was opened in initViews, before this fetch started, so
                // the science-system row checks are run again once the results are in.
                if (m_bShowDialog) {
                    ScribeAletDialog("科技部", "中央", "", "", "");
                    ScribeAletDialog("科技系统", "地方", "山东省", "", "订阅省级及中央资讯");
                    ScribeAletDialog("科技系统", "地方", "山东省", "青岛市", "订阅市级及省级、中央资讯");
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Resets all four headers to the unselected color with the underline hidden, then highlights
     * the header for position 0 to 3. Any other position leaves all four unselected. The underline
     * is red in both states, so only its visibility marks the selection.
     */
    private void setPageSelected(int position) {
        m_textDeclare.setSelected(false);
        m_textDeclare.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineDeclare.setVisibility(View.INVISIBLE);
        m_lineDeclare.setBackgroundColor(getResources().getColor(R.color.red));
        m_textPolicy.setSelected(false);
        m_textPolicy.setTextColor(getResources().getColor(R.color.tvc6));
        m_linePolicy.setVisibility(View.INVISIBLE);
        m_linePolicy.setBackgroundColor(getResources().getColor(R.color.red));
        m_textInterpretation.setSelected(false);
        m_textInterpretation.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineInterpretation.setVisibility(View.INVISIBLE);
        m_lineInterpretation.setBackgroundColor(getResources().getColor(R.color.red));

        m_tvNotice.setSelected(false);
        m_tvNotice.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineNotice.setVisibility(View.INVISIBLE);
        m_lineNotice.setBackgroundColor(getResources().getColor(R.color.red));
        if (position == 0) {
            m_textDeclare.setSelected(true);
            m_textDeclare.setTextColor(getResources().getColor(R.color.red));
            m_lineDeclare.setVisibility(View.VISIBLE);
            m_lineDeclare.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 1) {
            m_textPolicy.setSelected(true);
            m_textPolicy.setTextColor(getResources().getColor(R.color.red));
            m_linePolicy.setVisibility(View.VISIBLE);
            m_linePolicy.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 2) {
            m_textInterpretation.setSelected(true);
            m_textInterpretation.setTextColor(getResources().getColor(R.color.red));
            m_lineInterpretation.setVisibility(View.VISIBLE);
            m_lineInterpretation.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 3) {
            m_tvNotice.setSelected(true);
            m_tvNotice.setTextColor(getResources().getColor(R.color.red));
            m_lineNotice.setVisibility(View.VISIBLE);
            m_lineNotice.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Serves pages from m_listFragment, so the page count and the page order follow that list.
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
     * Only onPageSelected does any work, updating the headers for the new page; the scroll and
     * state callbacks are left empty.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setPageSelected(position);
        }
    }
}
