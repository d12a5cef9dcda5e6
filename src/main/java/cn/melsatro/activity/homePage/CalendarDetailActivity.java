/*
 * Shows one calendar notice passed in through intent extras, with links to its full article and to
 * an online contact. initVariables copies the extras and initViews binds the views. loadData fills
 * the views and sets the click handlers before marking the screen loaded. The extra keys match the
 * ones CalendarActivity puts when a list row is tapped.
 */
package cn.melsatro.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.homePage.policy.NewsViewActivity;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.Cmd;

public class CalendarDetailActivity extends BaseActivity {

    //data
    private String  m_szPolicyID;
    private String m_strTilte;
    private String m_strArea;
    private String m_strTime;
    /**
     * Status label from CalendarActivity's day filter: "开始", "申报中" or "截止".
     */
    private String m_strType;
    private String m_strRemark;
    private String m_strUrl;
    private MyApplication m_application;

    //property
    private TextView m_textArea;
    private TextView m_textTime;
    private TextView m_textTitle;
    private TextView m_textStatus;
    private TextView m_textRemark;
    private ImageView m_imageStatus;
    private LinearLayout m_layoutDetail;
    private LinearLayout m_layoutConsult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_calendar_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_strTilte = getIntent().getStringExtra("title");
        m_strArea = getIntent().getStringExtra("area");
        m_strTime = getIntent().getStringExtra("time");
        m_strType = getIntent().getStringExtra("type");
        m_strRemark = getIntent().getStringExtra("remark");
        m_strUrl = getIntent().getStringExtra("url");
        m_szPolicyID = getIntent().getStringExtra("policyid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("项目详情");

        m_textArea = (TextView) findViewById(R.id.text_area);
        m_textTime = (TextView) findViewById(R.id.text_time);
        m_textTitle = (TextView) findViewById(R.id.text_title);
        m_textStatus = (TextView) findViewById(R.id.text_status);
        m_textRemark = (TextView) findViewById(R.id.text_remark);
        m_imageStatus = (ImageView) findViewById(R.id.image_status);
        m_layoutDetail = (LinearLayout) findViewById(R.id.layout_detail);
        m_layoutConsult = (LinearLayout) findViewById(R.id.layout_consult);
    }

    @Override
    protected void loadData() {
        // Picks the status icon for the three known labels; any other value, or null, leaves the
        // image unchanged.
        if(m_strType != null){
            if(m_strType.equals("开始")){
                m_imageStatus.setImageResource(R.mipmap.calendar_start);
            }else if(m_strType.equals("申报中")){
                m_imageStatus.setImageResource(R.mipmap.calendar_going);
            }else if(m_strType.equals("截止")){
                m_imageStatus.setImageResource(R.mipmap.calendar_end);
            }
        }

        m_textStatus.setText(m_strType);
        m_textTitle.setText(m_strTilte);
        // m_strArea and m_strTime must be non-null here; CalendarActivity always supplies both as
        // formatted strings. An empty value leaves its label unchanged.
        if (m_strArea.length() > 0) {
            String strLocation = "地区：" + m_strArea;
            m_textArea.setText(strLocation);
        }
        if (m_strTime.length() > 0) {
            String strTime = "起止时间：" + m_strTime;
            m_textTime.setText(strTime);
        }

        if (m_strRemark != null && !m_strRemark.equals("")) {
            m_textRemark.setText(m_strRemark);
        }

        m_layoutDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Takes the text after the last "id=" in the policy id. When "id=" is absent,
                // lastIndexOf gives -1, so the substring starts at index 2. The result is only
                // printed; the article screen receives the whole policy id.
                String newsid = m_szPolicyID == null ? null : m_szPolicyID.substring(m_szPolicyID.lastIndexOf("id=") + 3);
                System.out.println("newsid:" + newsid);

                Intent intent = new Intent(CalendarDetailActivity.this, NewsViewActivity.class);
                // Concatenating with "" turns a missing id into the text "null".
                intent.putExtra("web_newsid", "" + m_szPolicyID);
                jumpActivity(intent);

            }
        });

        m_layoutConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the contact given by Cmd.OnlineUserId; everyone else is
                // sent to the login screen with mark "login".
                if (m_application.IsLogin()) {
                    CMTool.jumpContact(CalendarDetailActivity.this, Cmd.OnlineUserId);
                } else {
                    Intent intent = new Intent(CalendarDetailActivity.this, LoginActvity.class);
                    intent.putExtra("mark", "login");
                    startActivity(intent);
                    CalendarDetailActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }

            }
        });

        updateSuccessView();
    }



}
