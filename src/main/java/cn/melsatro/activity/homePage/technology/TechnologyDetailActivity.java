/*
 * Shows one technology requirement or supply record. The intent extras give its id and kind,
 * loadData picks the matching fetch, and a successful response is stored in m_detail. After that,
 * setVisiable chooses which rows appear and updateUI fills the labels, values, the HTML body and
 * the publisher's contact block. The publisher object taken from the record is then read by the
 * call, SMS and chat buttons, which return early until a load has succeeded. A favourite flag,
 * seeded from the record and toggled by the star button through add or delete requests, drives the
 * star icon, is returned to the caller on cancel, and the share button builds a web link from the
 * record's kind and subtype.
 */
package cn.melsatro.activity.homePage.technology;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.homePage.WebViewFragment;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.ITechnologyResource;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.model.ImsTechnologyInfo;
import cn.melsatro.model.ImsUserInfo;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.viewModel.TechnologyViewModel;
import cn.melsatro.viewModel.UtilModel;

import java.util.Map;

import retrofit2.Call;

/**
 * loadData depends on the kind read in initVariables, and the fetch callbacks write into views
 * bound in initViews, so both must have run before any response arrives.
 */
public class TechnologyDetailActivity extends BaseActivity implements View.OnClickListener {

    private MyApplication mApplication;
    private LinearLayout mLlCall, mLlOnlineAsk, mLlSMS, m_lLEndtime, m_lL2, m_lL22, m_lL21, m_lL3, m_lL31, m_lL32, m_lL33, m_lL34, m_lL35, m_lL36;
    private ImageView mIvOnLineAsk, mIvSMS;
    private TextView mTvContact6, mTvContact5, mTvContact4, mTvContact3, mTvContact2, mTvContact1;
    private Context mContext;
    /**
     * Whether the current user has favourited this record. It is false until a successful load
     * sets it from m_ulIsCollection, and afterwards it changes only in the success callbacks of
     * the add and delete requests.
     */
    private boolean mIsCollection = false;
    private TextView m_tvTitle, m_tvKeyword1, m_tvKeyword2, m_tvType, m_tvTime, m_tvViews, m_tvEndTime;
    private WebViewFragment mFragmentContent1;
    private View m_viewLine;

    /**
     * Taken from the "technologyid" extra and sent to the fetch and favourite requests; it is also
     * returned in the cancel result, passed through checkEmpty.
     */
    private String mTechnologyid;
    /**
     * From the "technologyid"'s sibling extra "technologytype"; "require" or "supply" selects the
     * endpoints, labels and share paths, and any other value, including a missing extra, sends
     * loadData straight to the error view.
     */
    private String mTechnologytype;

    /**
     * Stays null until a fetch succeeds; action_Right1Image checks it before sharing, and call()
     * reads the publisher through it.
     */
    private ImsTechnologyInfo m_detail;

    private TextView m_tv36, m_tv35, m_tv34, m_tv33, m_tv32, m_tv31, m_tv22, m_tv21;
    private TextView m_tvTitle36, m_tvTitle35, m_tvTitle34, m_tvTitle33, m_tvTitle32, m_tvTitle31, m_tvTitle22, m_tvTitle21;
    /**
     * The publisher of the record, copied from m_detail in updateUI; null until then, which is
     * what the contact buttons test.
     */
    private ImsUserInfo mUserInfo;

    @Override
    public int getMainLayout() {
        return R.layout.activity_technology_detail;
    }

    @Override
    protected void initVariables() {
        mContext = this;
        mApplication = (MyApplication) getApplication();
        mTechnologyid = getIntent().getStringExtra("technologyid");
        mTechnologytype = getIntent().getStringExtra("technologytype");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("详情");
        m_textBack.setVisibility(View.VISIBLE);
        // The star starts with the filled icon before anything is known; UpdateCollection replaces
        // it with the real state once a load succeeds.
        setShowRight2Image(true);//收藏
        setResourceRight2Image(R.mipmap.icon_news_save_on);
        setShowRight1Image(true);//分享
        setResourceRight1Image(R.mipmap.icon_share);
        mLlCall = (LinearLayout) findViewById(R.id.ll_call);
        mLlOnlineAsk = (LinearLayout) findViewById(R.id.ll_online_ask);
        mLlSMS = (LinearLayout) findViewById(R.id.ll_sms);
        mIvOnLineAsk = (ImageView) findViewById(R.id.iv_online_ask);
        mIvSMS = (ImageView) findViewById(R.id.iv_sms);
        //修改图标颜色
        mIvOnLineAsk.setColorFilter(getResources().getColor(R.color.tvc6));
        mIvSMS.setColorFilter(getResources().getColor(R.color.white));

        mTvContact6 = (TextView) findViewById(R.id.tv_contact_6);
        mTvContact5 = (TextView) findViewById(R.id.tv_contact_5);
        mTvContact4 = (TextView) findViewById(R.id.tv_contact_4);
        mTvContact3 = (TextView) findViewById(R.id.tv_contact_3);
        mTvContact2 = (TextView) findViewById(R.id.tv_contact_2);
        mTvContact1 = (TextView) findViewById(R.id.tv_contact_1);

        // The body HTML is rendered by this fragment declared in the layout; updateUI hands it the
        // processed brief.
        mFragmentContent1 = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content_1);


        // Block 3 holds six label/value rows. Row 3_6 always carries the industry field, while
        // rows 3_1 to 3_5 are filled only for supply technology and supply patent records.
        m_lL3 = (LinearLayout) findViewById(R.id.ll_3);
        m_lL36 = (LinearLayout) findViewById(R.id.ll_3_6);
        m_tv36 = (TextView) findViewById(R.id.tv_3_6);
        m_tvTitle36 = (TextView) findViewById(R.id.tv_title_3_6);
        m_lL35 = (LinearLayout) findViewById(R.id.ll_3_5);
        m_tv35 = (TextView) findViewById(R.id.tv_3_5);
        m_tvTitle35 = (TextView) findViewById(R.id.tv_title_3_5);
        m_lL34 = (LinearLayout) findViewById(R.id.ll_3_4);
        m_tv34 = (TextView) findViewById(R.id.tv_3_4);
        m_tvTitle34 = (TextView) findViewById(R.id.tv_title_3_4);
        m_lL33 = (LinearLayout) findViewById(R.id.ll_3_3);
        m_tv33 = (TextView) findViewById(R.id.tv_3_3);
        m_tvTitle33 = (TextView) findViewById(R.id.tv_title_3_3);
        m_lL32 = (LinearLayout) findViewById(R.id.ll_3_2);
        m_tv32 = (TextView) findViewById(R.id.tv_3_2);
        m_tvTitle32 = (TextView) findViewById(R.id.tv_title_3_2);
        m_lL31 = (LinearLayout) findViewById(R.id.ll_3_1);
        m_tv31 = (TextView) findViewById(R.id.tv_3_1);
        m_tvTitle31 = (TextView) findViewById(R.id.tv_title_3_1);
        m_viewLine = findViewById(R.id.view_line);


        // Block 2 holds two label/value rows used only for requirements; setVisiable hides the
        // whole block for supply records.
        m_lL2 = (LinearLayout) findViewById(R.id.ll_2);
        m_lL22 = (LinearLayout) findViewById(R.id.ll_2_2);
        m_tv22 = (TextView) findViewById(R.id.tv_2_2);
        m_tvTitle22 = (TextView) findViewById(R.id.tv_title_2_2);
        m_lL21 = (LinearLayout) findViewById(R.id.ll_2_1);
        m_tv21 = (TextView) findViewById(R.id.tv_2_1);
        m_tvTitle21 = (TextView) findViewById(R.id.tv_title_2_1);
        m_lLEndtime = (LinearLayout) findViewById(R.id.ll_end_time);
        m_tvEndTime = (TextView) findViewById(R.id.tv_end_time);


        m_tvViews = (TextView) findViewById(R.id.tv_views);
        m_tvTime = (TextView) findViewById(R.id.tv_time);
        m_tvKeyword2 = (TextView) findViewById(R.id.tv_keyword_2);
        m_tvKeyword1 = (TextView) findViewById(R.id.tv_keyword_1);

        m_tvType = (TextView) findViewById(R.id.tv_type);
        m_tvTitle = (TextView) findViewById(R.id.tv_title);

        // Only the three contact buttons route through onClick; the title-bar icons arrive through
        // action_Right1Image and action_Right2Image instead.
        mLlOnlineAsk.setOnClickListener(this);
        mLlCall.setOnClickListener(this);
        mLlSMS.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

        // The null checks matter because setVisiable and updateUI later call equals and switch on
        // the kind without checking; they are reached only through one of these two fetches.
        if (mTechnologytype != null && mTechnologytype.equals("require")) {
            FetchTechnology();
        } else if (mTechnologytype != null && mTechnologytype.equals("supply")) {
            FetchTechnologySupply();

        } else {
            updateErrorView();
        }

    }

    /**
     * 根据需求ID获取需求信息
     **/
    private void FetchTechnology() {
        ITechnologyResource iTechnologyResources = UtilHttpRequest.getITechnologyResources();
        // The record id goes first and the session id from the application second.
        Call<ImsTechnologyInfo> call = iTechnologyResources.FetchTechnologyRequrieInfo(mTechnologyid, mApplication.m_szSessionId);
        UtilModel.FetchObject(TechnologyDetailActivity.this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The order is needed: m_detail must be assigned before setVisiable and updateUI,
                // both of which dereference it.
                updateSuccessView();
                m_detail = (ImsTechnologyInfo) obj;
                setVisiable();
                updateUI();
            }

            @Override
            public void onFailure(String errorMsg) {
                // "Empty" means the record no longer exists. The toast wording follows the kind,
                // which is "require" on this path, and every failure, with or without a toast,
                // ends in the error view.
                if (errorMsg.equals("Empty")) {
                    if (mTechnologytype.equals("supply")) {
                        toast("该成果已删除！");
                    } else {
                        toast("该需求已删除！");
                    }
                }
                updateErrorView();
            }
        });
    }

    /**
     * 根据成果ID获取成果信息
     **/
    private void FetchTechnologySupply() {
        ITechnologyResource iTechnologyResources = UtilHttpRequest.getITechnologyResources();
        Call<ImsTechnologyInfo> call = iTechnologyResources.FetchTechnologySupplyInfo(mTechnologyid, mApplication.m_szSessionId);

        // Same flow as FetchTechnology against the supply endpoint, except that the first argument
        // to FetchObject is null instead of the activity.
        UtilModel.FetchObject(null, call, new ResultObjectCallBack() {


            @Override
            public void onSuccess(Object obj) {
                updateSuccessView();
                m_detail = (ImsTechnologyInfo) obj;
                setVisiable();
                updateUI();
            }

            @Override
            public void onFailure(String errorMsg) {
                if (errorMsg.equals("Empty")) {
                    if (mTechnologytype.equals("supply")) {
                        toast("该成果已删除！");
                    } else {
                        toast("该需求已删除！");
                    }
                }
                updateErrorView();
            }
        });
    }


    /**
     * Fills every text view from m_detail after setVisiable has run, so values written into rows
     * of a hidden block stay out of sight. The outer switch is on the kind and the inner one on
     * the subtype; a subtype matching none of the three cases leaves those labels and values at
     * their layout defaults.
     */
    private void updateUI() {

        m_tvTitle.setText(StringUtils.checkEmpty(m_detail.m_szTitle));
        // An empty keyword hides its chip instead of showing blank text.
        if (StringUtils.isEmpty(m_detail.m_szKeyword)) {
            m_tvKeyword1.setVisibility(View.GONE);
        } else {
            m_tvKeyword1.setText(m_detail.m_szKeyword);
        }
        // The second keyword chip is hidden for every record.
        m_tvKeyword2.setVisibility(View.GONE);
        m_tvTime.setText("发布于" + CMTool.getFormatedTime(m_detail.m_ulCreateTime));
        m_tvViews.setText("浏览量: " + m_detail.m_ulViewCount + "次");
        // The end-time row is filled for all records, but setVisiable hides it for requirement
        // patents, which show the same deadline in row 2_2 instead.
        m_tvEndTime.setText("有效截止日期: " + CMTool.getDateTime(m_detail.m_ulDeadlinedate));

        switch (mTechnologytype) {
            case "require":
                switch (m_detail.m_szType) {
                    case "技术":
                        m_tvType.setText("技\n术");
                        m_tvTitle21.setText("合作方式");
                        m_tvTitle22.setText("愿意投资额度");
                        m_tv21.setText(StringUtils.checkEmpty(m_detail.szCooperate));
                        // The amount shows "面议" when empty or exactly "0": "0" gives 面议, "50000"
                        // is shown as is, and "0.0" does not match and is also shown as is.
                        if (StringUtils.isEmpty(m_detail.szAmount) || m_detail.szAmount.equals("0")) {
                            m_tv22.setText("面议");
                        } else {
                            m_tv22.setText(m_detail.szAmount);
                        }
                        // 行业领域
                        m_tvTitle36.setText("行业领域");
                        m_tv36.setText(StringUtils.checkEmpty(m_detail.m_szIndustry));

                        break;
                    case "服务":
                        m_tvType.setText("服\n务");
                        m_tvTitle21.setText("服务分类");
                        m_tvTitle22.setText("愿意投资额度");
                        m_tv21.setText(StringUtils.checkEmpty(m_detail.technologyServiceClassify));
                        if (StringUtils.isEmpty(m_detail.szAmount) || m_detail.szAmount.equals("0")) {
                            m_tv22.setText("面议");
                        } else {
                            m_tv22.setText(m_detail.szAmount);
                        }
                        m_tvTitle36.setText("行业领域");
                        m_tv36.setText(StringUtils.checkEmpty(m_detail.m_szIndustry));

                        break;
                    case "专利":
                        m_tvType.setText("专\n利");
                        m_tvTitle21.setText("合作方式");
                        m_tvTitle22.setText("截止日期");
                        m_tv21.setText(StringUtils.checkEmpty(m_detail.szCooperate));
                        // For requirement patents the second row carries the deadline date instead
                        // of an investment amount, so the label above is changed to match.
                        m_tv22.setText(CMTool.getDateTime(m_detail.m_ulDeadlinedate));
                        m_tvTitle36.setText("行业领域");
                        m_tv36.setText(StringUtils.checkEmpty(m_detail.m_szIndustry));

                        break;
                }
                break;
            case "supply":
                switch (m_detail.m_szType) {
                    case "技术":
                        m_tvTitle31.setText("信息分类");
                        m_tvTitle32.setText("合作方式");
                        m_tvTitle33.setText("交易状态");
                        m_tvTitle34.setText("视频网址");
                        m_tvTitle35.setText("成果成熟类型");
                        m_tvTitle36.setText("行业领域");

                        m_tv31.setText(StringUtils.checkEmpty(m_detail.technologyType));
                        m_tv32.setText(StringUtils.checkEmpty(m_detail.szCooperate));
                        m_tv33.setText(StringUtils.checkEmpty(m_detail.stateTrade));
                        m_tv34.setText(StringUtils.checkEmpty(m_detail.pathVideo));
                        m_tv35.setText(StringUtils.checkEmpty(m_detail.technologyMaturity));
                        m_tv36.setText(StringUtils.checkEmpty(m_detail.m_szIndustry));

                        break;
                    // Supply service records fill only the industry row, matching setVisiable,
                    // which hides rows 3_1 to 3_5 for them.
                    case "服务":
                        // 行业领域
                        m_tvTitle36.setText("行业领域");
                        m_tv36.setText(StringUtils.checkEmpty(m_detail.m_szIndustry));
                        break;
                    case "专利":
                        m_tvTitle31.setText("专  利  号");
                        m_tvTitle32.setText("专利分类");
                        m_tvTitle33.setText("专利交易状态");
                        m_tvTitle34.setText("合作方式");
                        m_tvTitle35.setText("视频网址");
                        m_tvTitle36.setText("行业领域");

                        m_tv31.setText(StringUtils.checkEmpty(m_detail.patentNum));
                        m_tv32.setText(StringUtils.checkEmpty(m_detail.patentType));
                        m_tv33.setText(StringUtils.checkEmpty(m_detail.stateTrade));
                        m_tv34.setText(StringUtils.checkEmpty(m_detail.szCooperate));
                        m_tv35.setText(StringUtils.checkEmpty(m_detail.pathVideo));
                        m_tv36.setText(StringUtils.checkEmpty(m_detail.m_szIndustry));
                        break;
                }
                break;
        }
        //文章详解
        String strBrief = StringUtils.checkEmpty(m_detail.m_szBrief).trim();
        //图片自适应屏幕
        strBrief = strBrief.replace("<img", "<img style=\"max-width:100%;height:auto;\"");
        //表格自适应页面
        strBrief = strBrief.replace("<table", "<table width=\"100%\"");
        //自动换行
        strBrief = "<span style=\"line-height:180%;word-break:break-all;\">" + strBrief + "</span>";
        // Newlines become <br/> after the wrapping and the img and table rewrites. For example, "
        // <img src=\"a.png\">\nIntro " is trimmed and ends as "<span
        // style=\"line-height:180%;word-break:break-all;\"><img
        // style=\"max-width:100%;height:auto;\" src=\"a.png\"><br/>Intro</span>".
        strBrief = strBrief.replace("\n", "<br/>");
        // Removes these two inline style fragments wherever they occur, so the body drops that
        // background colour and bold weight.
        strBrief = strBrief.replace("background-color:#E8F2FF;", "");
        strBrief = strBrief.replace("font-weight:bold;", "");
        // The first argument is the heading shown by the fragment, and the second is the HTML
        // built above.
        mFragmentContent1.setWebData("详细内容", strBrief);
        //联系方式
        mUserInfo = m_detail.imsUserInfo;
        // mUserInfo is set only here. sms(), msg() and call() read it and do nothing until a
        // successful load has set it.
        long ulUserID = mUserInfo.m_ulUserID;

        //好友或自己发布的信息显示联系方式，否则显示仅好友可见
        if (mApplication.m_IMCImpl.IsMyFriend(mUserInfo.m_ulUserID) || ulUserID == mApplication.GetLocalUserID()) {
            // In the visible case the sixth field comes from the record's company, not from the
            // user object; otherwise each of the six fields gets the same placeholder text.
            mTvContact1.setText(StringUtils.checkEmpty(mUserInfo.m_szNickName));
            mTvContact2.setText(StringUtils.checkEmpty(mUserInfo.m_szTelephone));
            mTvContact3.setText(StringUtils.checkEmpty(mUserInfo.m_szMobile));
            mTvContact4.setText(StringUtils.checkEmpty(mUserInfo.m_szEmail));
            mTvContact5.setText(StringUtils.checkEmpty(mUserInfo.m_szAddress));
            mTvContact6.setText(StringUtils.checkEmpty(m_detail.company));
        } else {
            mTvContact1.setText("仅好友可见");
            mTvContact2.setText("仅好友可见");
            mTvContact3.setText("仅好友可见");
            mTvContact4.setText("仅好友可见");
            mTvContact5.setText("仅好友可见");
            mTvContact6.setText("仅好友可见");
        }

        //收藏
        mIsCollection = !(m_detail.m_ulIsCollection == 0);
        // Runs after the flag is seeded from the record, correcting the filled star set in
        // initViews.
        UpdateCollection();

    }

    /**
     * Chooses row visibility by kind and subtype. Requirement records of every subtype show blocks
     * 2 and 3 but hide rows 3_1 to 3_5, leaving only the industry row, and patents also hide the
     * end-time row. Supply records hide block 2. A subtype matching no case changes nothing.
     */
    private void setVisiable() {
        if (mTechnologytype.equals("require")) {
            switch (m_detail.m_szType) {
                case "技术":
                    m_lLEndtime.setVisibility(View.VISIBLE);
                    m_lL2.setVisibility(View.VISIBLE);
                    m_lL3.setVisibility(View.VISIBLE);
                    m_lL31.setVisibility(View.GONE);
                    m_lL32.setVisibility(View.GONE);
                    m_lL33.setVisibility(View.GONE);
                    m_lL34.setVisibility(View.GONE);
                    m_lL35.setVisibility(View.GONE);
                    break;
                case "服务":
                    m_lLEndtime.setVisibility(View.VISIBLE);
                    m_lL2.setVisibility(View.VISIBLE);
                    m_lL3.setVisibility(View.VISIBLE);
                    m_lL31.setVisibility(View.GONE);
                    m_lL32.setVisibility(View.GONE);
                    m_lL33.setVisibility(View.GONE);
                    m_lL34.setVisibility(View.GONE);
                    m_lL35.setVisibility(View.GONE);
                    break;
                case "专利":
                    m_lLEndtime.setVisibility(View.GONE);
                    m_lL2.setVisibility(View.VISIBLE);
                    m_lL3.setVisibility(View.VISIBLE);
                    m_lL31.setVisibility(View.GONE);
                    m_lL32.setVisibility(View.GONE);
                    m_lL33.setVisibility(View.GONE);
                    m_lL34.setVisibility(View.GONE);
                    m_lL35.setVisibility(View.GONE);
                    break;
            }
        } else if (mTechnologytype.equals("supply")) {
            switch (m_detail.m_szType) {
                case "服务":
                    m_lLEndtime.setVisibility(View.VISIBLE);
                    m_lL2.setVisibility(View.GONE);
                    m_lL3.setVisibility(View.VISIBLE);

                    m_lL31.setVisibility(View.GONE);
                    m_lL32.setVisibility(View.GONE);
                    m_lL33.setVisibility(View.GONE);
                    m_lL34.setVisibility(View.GONE);
                    m_lL35.setVisibility(View.GONE);
                    break;

                // For supply patent and technology records, rows 3_1 to 3_5 are not touched here,
                // so they keep whatever visibility the layout gives them while updateUI fills
                // them.
                case "专利":
                    m_lLEndtime.setVisibility(View.VISIBLE);
                    m_lL2.setVisibility(View.GONE);
                    m_lL3.setVisibility(View.VISIBLE);
                    break;
                case "技术":
                    m_lLEndtime.setVisibility(View.VISIBLE);
                    m_lL2.setVisibility(View.GONE);
                    m_lL3.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids other than the three contact buttons are
        // ignored.
        switch (v.getId()) {
            case R.id.ll_online_ask://在线交谈
                msg();
                break;
            case R.id.ll_call://拨打电话
                call();
                break;
            case R.id.ll_sms://发送短信
                sms();
                break;

        }
    }

    @Override
    public void action_Right1Image(View view) {
        // Sharing needs m_detail for the link and text, so the button does nothing before a load
        // succeeds.
        if (m_detail != null) {
            InitMenuPopWindow();
        }
    }

    @Override
    public void action_Right2Image(View view) {
        // The star works even before a load, because store uses only the id, the kind and the
        // flag; since the flag is false then, a press at that point sends an add request.
        store();
    }

    /**
     * 发送短信
     */
    private void sms() {

            // Before a successful load there is no publisher to write to. Sending is allowed only
            // to friends and never to oneself. The SMS screen opens with an empty body, addressed
            // to the mobile number.
            if (mUserInfo == null) {
                return;
            }
            long ulUserID = mUserInfo.m_ulUserID;
            if (ulUserID == mApplication.GetLocalUserID()) {
                toast("不能给自己发短信");
            } else {
                // Since the self case was handled just above, only friendship decides this branch
                // in practice. Unlike chat, SMS does not check login.
                if(mApplication.m_IMCImpl.IsMyFriend(mUserInfo.m_ulUserID) || ulUserID == mApplication.GetLocalUserID()){
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.putExtra("sms_body", "");
                    it.putExtra("address", mUserInfo.m_szMobile);
                    it.setType("vnd.android-dir/mms-sms");
                    startActivity(it);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                }else{
                    toast("添加好友后才可以给对方发短信");
                }
            }

    }

    /**
     * 在线交谈
     */
    private void msg() {
        // Unlike SMS and call, chat requires login. When the user is not logged in, it opens the
        // login screen with mark "login" and does nothing else.
        if (mApplication.IsLogin()) {
            if (mUserInfo == null) {
                return;
            }
            long ulUserID = mUserInfo.m_ulUserID;
            if (ulUserID == mApplication.GetLocalUserID()) {
                toast("不能和自己聊天");
            } else {
                // Opens the conversation with the publisher by user id through CMTool.
                CMTool.jumpContact(this, ulUserID);
            }
        } else {
            Intent intent = new Intent(mContext, LoginActvity.class);
            intent.putExtra("mark", "login");
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * 拨打电话
     */
    private void call() {
            // Reads the publisher through m_detail rather than mUserInfo; both are the same object
            // once updateUI has run, and before that there is no one to call.
            if (mUserInfo == null) {
                return;
            }
            long ulUserID = m_detail.imsUserInfo.m_ulUserID;
            if (ulUserID == mApplication.GetLocalUserID()) {
                toast("不能给自己打电话");
            } else {
                // As in sms(), the self case returned earlier, so friendship alone gates dialling
                // here.
                if(mApplication.m_IMCImpl.IsMyFriend(mUserInfo.m_ulUserID) || ulUserID == mApplication.GetLocalUserID()){
                    String szDialNum = "";
                    // Dial number rule: the telephone is preferred, but it counts as empty when
                    // null or made only of dashes (for example "--" becomes "" and falls back to
                    // the mobile). If the mobile is also null or "", the dialer opens with a bare
                    // "tel:".
                    // ACTION_DIAL only opens the dialer; it does not place the call.
                    if (mUserInfo.m_szTelephone == null || mUserInfo.m_szTelephone.replace("-", "").equals("")) {
                        if (!StringUtils.isEmpty(mUserInfo.m_szMobile)) {
                            szDialNum = mUserInfo.m_szMobile;
                        }
                    } else {
                        szDialNum = mUserInfo.m_szTelephone;
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + szDialNum));
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }else{
                    toast("添加好友后才可以给对方打电话");
                }
            }

    }

    /**
     * 收藏或取消收藏
     */
    private void store() {

        // Not logged in opens the login screen. Otherwise the current flag picks delete or add,
        // and both pass a null context. The flag only changes in the success callbacks, so a
        // failed request leaves the icon and state as they were.
        if (!mApplication.IsLogin()) {
            Intent intent = new Intent(mContext, LoginActvity.class);
            jumpActivity(intent);
        } else if (mIsCollection) {
            deleteFavorite(null, mTechnologyid);
        } else {
            addFavorite(null, mTechnologyid);
        }

    }

    /**
     * 添加收藏
     **/
    private void addFavorite(BaseActivity context, String szTechnologyID) {

        // "supply" uses the supply endpoint with tag "cg", and any other kind uses the requirement
        // endpoint with "xq". The arguments here are session then id, while the delete calls take
        // id then session.
        if("supply".equals(mTechnologytype)){
            ITechnologyResource iTechnologyResources = UtilHttpRequest.getITechnologyResources();
            Call<Object> call = iTechnologyResources.AddFavoriteTechnologySupply(mApplication.m_szSessionId, szTechnologyID, "cg");
            TechnologyViewModel.AddFavorite(context, call, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String,String> paramMap) {
                    // The flag and icon change only after the server reports success; onFailure is
                    // empty, so a failed add is silent.
                    mIsCollection = true;
                    UpdateCollection();
                }

                @Override
                public void onFailure(String errorMsg) {
                }
            });
        }else{

            ITechnologyResource iTechnologyResources = UtilHttpRequest.getITechnologyResources();
            Call<Object> call = iTechnologyResources.AddFavoriteTechnology(mApplication.m_szSessionId, szTechnologyID, "xq");
            TechnologyViewModel.AddFavorite(context, call, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String,String> paramMap) {
                    mIsCollection = true;
                    UpdateCollection();
                }

                @Override
                public void onFailure(String errorMsg) {
                }
            });
        }
    }

    /**
     * 删除收藏
     **/
    private void deleteFavorite(BaseActivity context, String szTechnologyID) {
        // Unlike addFavorite, an unknown kind sends no request and shows the error view. The
        // supply branch always passes null as the context, and the require branch passes the given
        // one, which store also supplies as null.
        if (mTechnologytype != null && mTechnologytype.equals("supply")) {
            ITechnologyResource iTechnologyResources = UtilHttpRequest.getITechnologyResources();
            Call<Object> call = iTechnologyResources.DeleteFavoriteTechnologySupply(szTechnologyID, mApplication.m_szSessionId);
            TechnologyViewModel.DeleteFavorite(null, call, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String,String> paramMap) {
                    mIsCollection = false;
                    UpdateCollection();
                }

                @Override
                public void onFailure(String errorMsg) {
                }
            });
        } else if (mTechnologytype != null && mTechnologytype.equals("require")) {
            ITechnologyResource iTechnologyResources = UtilHttpRequest.getITechnologyResources();
            Call<Object> call = iTechnologyResources.DeleteFavoriteTechnology(szTechnologyID, mApplication.m_szSessionId);
            TechnologyViewModel.DeleteFavorite(context, call, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String,String> paramMap) {
                    mIsCollection = false;
                    UpdateCollection();
                }

                @Override
                public void onFailure(String errorMsg) {
                }
            });
        } else {
            updateErrorView();
        }
    }

    /**
     * Hands the favourite state back to the caller that opened this screen for a result.
     */
    @Override
    public void onBtnCancel() {
        // The result carries "isCollection" and "TechnologyID", the latter empty-checked, with
        // RESULT_OK, and is set before the base class handles the cancel.
        Intent intent = new Intent();
        intent.putExtra("isCollection", mIsCollection);
        intent.putExtra("TechnologyID", StringUtils.checkEmpty(mTechnologyid));
        setResult(RESULT_OK, intent);
        super.onBtnCancel();
    }

    /**
     * A filled icon means favourited and an outline means not; callers set mIsCollection before
     * calling this.
     */
    private void UpdateCollection() {
        if (mIsCollection) {
            setResourceRight2Image(R.mipmap.icon_news_save_on);
        } else {
            setResourceRight2Image(R.mipmap.icon_news_save);
        }

    }

    /**
     * 分享
     */
    private void InitMenuPopWindow() {
        // The link is Cmd.HttpWebUrl + "JiShu/" + a page picked by kind and subtype + the record
        // id. For example, a supply patent with id 42 gives HttpWebUrl +
        // "JiShu/ZhuanliGongyingDetail/42". A subtype matching no case leaves szNewsUri null, and
        // it is passed on as such.
        String szNewsUri = null;
        if (!StringUtils.isEmpty(mTechnologytype) && mTechnologytype.equals("require")) {
            switch (m_detail.m_szType) {
                case "服务":
                    szNewsUri = Cmd.HttpWebUrl + "JiShu/FuwuXuqiuDetail/" + m_detail.m_szTechnologyID;
                    break;
                case "专利":
                    szNewsUri = Cmd.HttpWebUrl + "JiShu/ZhuanliXuqiuDetail/" + m_detail.m_szTechnologyID;
                    break;
                case "技术":
                    szNewsUri = Cmd.HttpWebUrl + "JiShu/JishuXuqiuDetail/" + m_detail.m_szTechnologyID;
                    break;
            }

        } else if (!StringUtils.isEmpty(mTechnologytype) && mTechnologytype.equals("supply")) {
            switch (m_detail.m_szType) {
                case "服务":
                    szNewsUri = Cmd.HttpWebUrl + "JiShu/FuwuGongyingDetail/" + m_detail.m_szTechnologyID;
                    break;
                case "专利":
                    szNewsUri = Cmd.HttpWebUrl + "JiShu/ZhuanliGongyingDetail/" + m_detail.m_szTechnologyID;
                    break;
                case "技术":
                    szNewsUri = Cmd.HttpWebUrl + "JiShu/JishuGongyingDetail/" + m_detail.m_szTechnologyID;
                    break;
            }
        } else {
            // A missing or unknown kind shows a toast and skips sharing altogether.
            CMTool.toast("网络错误");
            return;
        }
        // Shares the title, the link and CMTool.HtmlText of the raw brief rather than the HTML
        // processed in updateUI. The listener given here runs store(), and the tag argument is
        // "technologyid:" followed by the record id.
        CMTool.showShare(m_detail.m_szTitle, szNewsUri, CMTool.HtmlText(m_detail.m_szBrief), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                store();
            }
        }, "technologyid:" + m_detail.m_szTechnologyID, this,"");
    }

}
