/*
 * Shows one letter fetched by the id in the starting intent's "id" extra. loadData starts the
 * Retrofit request through UtilModel; on success the entity's fields are copied into the text
 * views and the success view is shown, on failure the error view is shown. updateUI relies on
 * initViews having bound every view first.
 */
package cn.melsatro.activity.homePage.technology;

import android.os.Bundle;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.ImsEmailEntity;
import cn.melsatro.utils.CMTool;
import cn.melsatro.viewModel.UtilModel;

import retrofit2.Call;

/*
 * 信件详情
 * */
public class EmailDetialActivity extends BaseActivity {
	private String m_szId;
	private TextView m_textTitle;
	private TextView m_textAskMan;
	private TextView m_textAskTime;
	private TextView m_textQueryPwd;
	private TextView m_textIsReply;
	private TextView m_textContents;
	private TextView m_textReplyUser;
	private TextView m_textReplyTime;
	private TextView m_textReplyMsg;

	@Override
	public int getMainLayout() {
		return R.layout.activity_techemail_detail;
	}

	@Override
	protected void initVariables() {
		// A missing extra leaves the id null, and it is passed to the request as is.
		m_szId = getIntent().getStringExtra("id");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("信件详情");
		m_textTitle = (TextView) getViewById(R.id.text_name);
		m_textAskMan = (TextView) getViewById(R.id.text_askman);
		m_textAskTime = (TextView) getViewById(R.id.text_time);
		m_textQueryPwd = (TextView) getViewById(R.id.text_code);
		m_textIsReply = (TextView) getViewById(R.id.text_status);
		m_textContents = (TextView) getViewById(R.id.text_brief);
		m_textReplyUser = (TextView) getViewById(R.id.text_reply_man);
		m_textReplyTime = (TextView) getViewById(R.id.text_reply_time);
		m_textReplyMsg = (TextView) getViewById(R.id.text_reply_brief);
	}

	@Override
	protected void loadData() {
		FetchDetail();
	}

	private void FetchDetail() {
		Call<ImsEmailEntity> call = UtilHttpRequest.getITechnologyResources().FetchEmialDetail(m_szId);
		UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
			@Override
			public void onSuccess(Object o) {
				// The result is cast straight to ImsEmailEntity.
				updateUI((ImsEmailEntity) o);
			}

			@Override
			public void onFailure(String msg) {
			    updateErrorView();
			}
		});
	}

	private void updateUI(ImsEmailEntity model) {
		m_textTitle.setText(model.title);
		m_textAskMan.setText(model.askMan);
		// Both times go through getFormatedTimes and then getAllTimeMinutes, the same as the reply
		// time below.
		m_textAskTime.setText(CMTool.getAllTimeMinutes(CMTool.getFormatedTimes(model.askTime)));
		m_textQueryPwd.setText(model.queryPwd);
		// The boolean is shown as 已回复 or 未回复.
		m_textIsReply.setText(model.isReply ? "已回复" : "未回复");
		m_textContents.setText(model.contents);
		m_textReplyUser.setText(model.replyUser);
		m_textReplyTime.setText(CMTool.getAllTimeMinutes(CMTool.getFormatedTimes(model.replyTime)));
		m_textReplyMsg.setText(model.replyMsg);

		// Called only after every field is filled.
		updateSuccessView();
	}

}
