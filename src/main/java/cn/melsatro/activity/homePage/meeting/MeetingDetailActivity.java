/*
 * Loads one meeting by the "meetingbaseid" extra and shows it. initViews binds the views, and
 * loadData sends the request. On success the callback stores the ImsMeeting, UpdateUI fills the
 * text views and the WebView, and the success view is shown. On failure only the error view is
 * shown.
 */
package cn.melsatro.activity.homePage.meeting;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.ImsMeeting;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.viewModel.UtilModel;

import retrofit2.Call;

/**
 * 会议详情：按 "meetingbaseid" 取会议，显示名称、时间、地点、价格与介绍。
 */
public class MeetingDetailActivity extends BaseActivity {

    private String m_szMeetingBaseId;
    /**
     * Stays null until the request succeeds. UpdateUI is only reached after it is set.
     */
    private ImsMeeting m_meeting;

    private TextView m_tvName, m_tvTime, m_tvAddress, m_tvPrice;
    private WebView m_webView;

    @Override
    public int getMainLayout() {
        return R.layout.activity_meeting_detail;
    }

    @Override
    protected void initVariables() {
        m_szMeetingBaseId = getIntent().getStringExtra("meetingbaseid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("会议详情");
        m_tvName = getViewById(R.id.tv_name);
        m_tvTime = getViewById(R.id.tv_time);
        m_tvAddress = getViewById(R.id.tv_address);
        m_tvPrice = getViewById(R.id.tv_price);
        m_webView = getViewById(R.id.web_view);
    }

    @Override
    protected void loadData() {
        Call<ImsMeeting> call = UtilHttpRequest.getIMeetingResource().FetchMeetingDetail(m_szMeetingBaseId);
        // In the success path the order matters: the model is stored first, then the views are
        // filled, then the loaded state is shown.
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                m_meeting = (ImsMeeting) obj;
                UpdateUI();
                updateSuccessView();
            }

            @Override
            public void onFailure(String info) {
                updateErrorView();
            }
        });
    }

    /**
     * Each text field goes through checkEmpty and gets a fixed label prefix, such as 会议时间 or 价格.
     */
    private void UpdateUI() {
        m_tvName.setText(StringUtils.checkEmpty(m_meeting.m_szName));
        m_tvTime.setText("会议时间：" + StringUtils.checkEmpty(m_meeting.m_szTime));
        m_tvAddress.setText("会议地点：" + StringUtils.checkEmpty(m_meeting.m_szAddress));
        m_tvPrice.setText("价格：" + StringUtils.checkEmpty(m_meeting.m_szPrice));
        // Empty content is replaced by a placeholder so the WebView does not stay blank.
        String szContent = StringUtils.isEmpty(m_meeting.m_szContent) ? "暂无相关数据！" : m_meeting.m_szContent;
        // The content is loaded as HTML. The charset sits in the MIME type and the encoding
        // argument is null.
        m_webView.loadData(szContent, "text/html; charset=UTF-8", null);
        m_webView.getSettings().setDefaultFontSize(14);
    }
}
