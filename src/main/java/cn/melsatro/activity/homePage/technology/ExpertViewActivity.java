/*
 * Shows one expert's profile, fetched by the expert id passed in the intent, and offers call, SMS,
 * chat and favorite actions. initVariables seeds m_expertInfo with the ids, loadData requests the
 * full record, and on success the whole object is replaced and OnFetchExpertInfo fills the views.
 * OnFetchExpertInfo also blanks the contact fields unless the expert's user is a friend. The call
 * and SMS handlers then read those blanked fields, so non-friends get a prompt instead of a dialer
 * or messaging screen. The favorite icon flips local state at once and sends the add or delete
 * request without waiting for its result.
 */
package cn.melsatro.activity.homePage.technology;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.ITechnologyResource;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.ImsExpertInfo;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.view.RoundImageView;
import cn.melsatro.viewModel.TechnologyViewModel;

import retrofit2.Call;

public class ExpertViewActivity extends BaseActivity {
	
	private PopupWindow m_popupMore;
	private MyApplication m_application;
	private TextView       m_textName;
	private WebView m_textBrief;
	private TextView       m_textFstCompany;
	private TextView       m_textField;
	private TextView       m_textTitle;
	private TextView       m_textContactTelephone;
	private TextView       m_textContactMobile;
	private TextView       m_textContactEmail;
	private TextView       m_textContactAddress;

	/**
	 * This starts as a placeholder that holds only the ids from the intent, and the fetched record
	 * replaces it. Handlers that run before the fetch completes therefore see empty fields.
	 */
	private ImsExpertInfo m_expertInfo;
    /**
     * Set from the server's m_ulIsCollection flag after fetch and flipped by each favorite tap. It
     * decides both the icon and whether the next tap adds or deletes.
     */
    private boolean m_bIsCollection = false;

	private TextView m_tvName;
	private TextView m_tvJob;
	private RoundImageView m_ivPic;
	private LinearLayout  m_layoutCall;
	private LinearLayout  m_layoutSMS;
	private LinearLayout  m_layoutIM;
	
	
	
	@Override
	public int getMainLayout() {
		return R.layout.activity_expert_view;
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {

		m_textBack.setVisibility(View.VISIBLE);
		setTitle("专家详情");
		setResourceRight1Image(R.mipmap.icon_news_save);

		m_textName = (TextView) findViewById(R.id.text_name);
		m_textBrief = (WebView) findViewById(R.id.text_brief);
		m_textFstCompany = (TextView) findViewById(R.id.text_firstcompany);
		m_textField = (TextView) findViewById(R.id.text_field);
		m_textTitle = (TextView) findViewById(R.id.text_title_expert);
		m_textContactTelephone = (TextView) findViewById(R.id.text_telephone);
		m_textContactMobile = (TextView) findViewById(R.id.text_mobile);
		m_textContactEmail = (TextView) findViewById(R.id.text_email);
		m_textContactAddress = (TextView) findViewById(R.id.text_address);


		m_tvName = (TextView) findViewById(R.id.tv_name);
		m_tvJob = (TextView)findViewById(R.id.tv_job);
		m_ivPic = (RoundImageView)findViewById(R.id.iv_pic);
		m_layoutCall = (LinearLayout)findViewById(R.id.layout_call);
		m_layoutSMS = (LinearLayout)findViewById(R.id.layout_sms);
		m_layoutIM = (LinearLayout)findViewById(R.id.layout_im);

		m_layoutCall.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Both numbers are empty for non-friends, because OnFetchExpertInfo blanks them,
				// so this branch shows the add-friend prompt.
				if(StringUtils.isEmpty(m_expertInfo.m_strTelephone) && StringUtils.isEmpty(m_expertInfo.m_strMobile)){
					toast("添加好友后才可以给对方打电话");
				}else{
					// The landline is preferred: if the telephone is empty and only the mobile is
					// set, the mobile is dialed. ACTION_DIAL only opens the dialer with the number
					// filled in, so no call starts without the user.
					String szDialNum = "";
					if(!StringUtils.isEmpty(m_expertInfo.m_strTelephone)){
						szDialNum = m_expertInfo.m_strTelephone;
					}else if(!m_expertInfo.m_strMobile.equals("")){
						szDialNum = m_expertInfo.m_strMobile;
					}
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + szDialNum));
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}

			}
		});

		m_layoutSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(m_expertInfo.m_strMobile) || m_expertInfo.m_strMobile.equals("")) {
					toast("添加好友后才可以给对方发短信");
				} else {
					// ACTION_VIEW with the mms-sms type and an "address" extra opens the messaging
					// app addressed to the mobile, with an empty body.
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.putExtra("sms_body", "");
					it.putExtra("address", m_expertInfo.m_strMobile);
					it.setType("vnd.android-dir/mms-sms");
					startActivity(it);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
			}
		});

		m_layoutIM.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// Chat needs a logged-in user; otherwise the login screen opens.
				if (m_application.IsLogin()) {
					long ulUserID = m_expertInfo.m_ulUserID;
					// Opening a chat with oneself is skipped when the expert's user id equals the
					// local user.
					if (ulUserID != m_application.GetLocalUserID()) {
						CMTool.jumpContact(ExpertViewActivity.this, ulUserID);
					}
				} else {
					Intent intent = new Intent(ExpertViewActivity.this, LoginActvity.class);
					jumpActivity(intent);
				}


			}
		});

		
	}

	@Override
	public void action_Right1Image(View v) {
		// Login is required because the favorite requests carry the session id.
		if (m_application.IsLogin()) {
			if(m_bIsCollection) {
				deleteFavorite();
			}else{
				addFavorite();
			}
			// The state and icon flip right away. The requests pass a null callback, so the UI
			// does not follow the server's answer.
			m_bIsCollection = !m_bIsCollection;
			UpdateCollection();
		}else{
			Intent intent = new Intent(ExpertViewActivity.this, LoginActvity.class);
			jumpActivity(intent);
		}
	}

	@Override
	public void action_Right2Image(View v) {
	}

	private void UpdateCollection(){
		if(m_bIsCollection){
			setResourceRight1Image(R.mipmap.icon_news_save_on);
		}else{
			setResourceRight1Image(R.mipmap.icon_news_save);
		}
	}

	private void addFavorite(){
		ITechnologyResource iTechnologyResource = UtilHttpRequest.getITechnologyResource();
		// The two endpoints take the session id and expert id in opposite orders, so keep each
		// argument order as it is.
		Call<Object> call = iTechnologyResource.
				AddFavoriteExpert(MyApplication.m_szSessionId, m_expertInfo.m_ulExpertID);

		TechnologyViewModel.AddFavorite(this, call,null);
	}

	private void deleteFavorite(){
		ITechnologyResource iTechnologyResource = UtilHttpRequest.getITechnologyResource();
		Call<Object> call = iTechnologyResource.
				DeleteFavoriteExpert(m_expertInfo.m_ulExpertID, MyApplication.m_szSessionId);

		TechnologyViewModel.DeleteFavorite(this, call,null);
	}	
	
	@Override
	protected void initVariables() {
		
		m_application = (MyApplication)getApplication();
		m_expertInfo = new ImsExpertInfo();
		// A missing "userid" extra yields 0; the fetched record supplies the real user id on
		// success.
		m_expertInfo.m_ulUserID = getIntent().getLongExtra("userid", 0);
		m_expertInfo.m_strExpertID = getIntent().getStringExtra("expertid");
	}
	
	@Override
	protected void loadData() {
		GetExpertInfo();
	}
	
	private void GetExpertInfo(){
		ITechnologyResource iTechnologyResources = UtilHttpRequest.getITechnologyResources();
		Call<ImsExpertInfo> call = iTechnologyResources.
				FetchExpertInfo(m_expertInfo.m_strExpertID,MyApplication.m_szSessionId);

		TechnologyViewModel.FetchExpertInfo(this, call, new ResultObjectCallBack() {
			@Override
			public void onSuccess(Object obj) {
				// The whole object is replaced, so the ids seeded in initVariables now come from
				// the server response.
				m_expertInfo = (ImsExpertInfo) obj;
				OnFetchExpertInfo();
				// The favorite icon is shown only once a fetched record is in place.
				setShowRight1Image(true);
				setShowRight2Image(false);
			}

			@Override
			public void onFailure(String string) {
				if(string != null && string.equals(String.valueOf(Cmd.HttpResultEmpty))){
				}
			}
		});

	}
	
	private void OnFetchExpertInfo(){
		updateSuccessView();
		// contact details are only shown to friends
		if(!m_application.m_IMCImpl.IsMyFriend(m_expertInfo.m_ulUserID)){
			// Blanking here, rather than only in the views, is what makes the call and SMS buttons
			// refuse non-friends.
			m_expertInfo.m_strMobile = "";
			m_expertInfo.m_strTelephone = "";	
			m_expertInfo.m_strEmail = "";
			m_expertInfo.m_strAddress = "";
		}
		m_textName.setText(m_expertInfo.m_strExpertName);
		m_tvName.setText(m_expertInfo.m_strExpertName);
		m_tvJob.setText("职务："+StringUtils.checkEmpty(m_expertInfo.m_strProfessionalTitle));
		// When there is no logo, the user's header image is used instead.
		if (TextUtils.isEmpty(m_expertInfo.m_strLogo)) {
			ImageLoaderUtil.setHeader(m_ivPic, m_expertInfo.m_ulUserHeader);
		} else {
			ImageLoaderUtil.defaultImage(m_ivPic, m_expertInfo.m_strLogo);
		}
		if (!StringUtils.isEmpty(m_expertInfo.m_strIntro)) {
			// The intro is rendered as HTML in the WebView with no base URL; an empty intro clears
			// the view.
			m_textBrief.loadDataWithBaseURL(null, m_expertInfo.m_strIntro, "text/html", "UTF-8", null);

		} else {
			m_textBrief.loadData("", "text/html; charset=UTF-8", null);
		}

		m_textFstCompany.setText(StringUtils.checkEmpty(m_expertInfo.m_strExpertType));

		// A second field is joined to the first with "、", for example "A" and "B" show as "A、B";
		// otherwise only the first field, or checkEmpty's result, is shown.
		if(m_expertInfo.m_strField2==null||m_expertInfo.m_strField2.equals("")){
			m_textField.setText(StringUtils.checkEmpty(m_expertInfo.m_strField1));
		}else{
			m_textField.setText(m_expertInfo.m_strField1+"、"+m_expertInfo.m_strField2);
		}
		
		m_textTitle.setText(StringUtils.checkEmpty(m_expertInfo.m_strFirstCompany));
		// Each empty contact field shows a friends-only placeholder instead of a blank line.
		m_textContactTelephone.setText(StringUtils.isEmpty(m_expertInfo.m_strTelephone)? "仅好友可见":m_expertInfo.m_strTelephone);
		m_textContactMobile.setText(StringUtils.isEmpty(m_expertInfo.m_strMobile)? "仅好友可见":m_expertInfo.m_strMobile);
		m_textContactEmail.setText(StringUtils.isEmpty(m_expertInfo.m_strEmail)? "仅好友可见":m_expertInfo.m_strEmail);
		m_textContactAddress.setText(StringUtils.isEmpty(m_expertInfo.m_strAddress)? "仅好友可见":m_expertInfo.m_strAddress);
        // Only the value 1 counts as already favorited; any other value shows the unsaved icon.
        m_bIsCollection = m_expertInfo.m_ulIsCollection==1;
        UpdateCollection();

	}
	
	/**
	 * Builds and shows a full-screen bottom menu that repeats the SMS, call and chat actions. Each
	 * option dismisses the popup first, and tapping the dimmed background or cancel also closes
	 * it.
	 */
	private void InitMenuPopWindow(){
        View popView = LayoutInflater.from(getApplication()).inflate(R.layout.popup_view_expert_menu, null);
		LinearLayout layoutSendMsg = (LinearLayout) popView.findViewById(R.id.layout_sendmsg);
		LinearLayout layoutCall = (LinearLayout) popView.findViewById(R.id.layout_call);
		LinearLayout layoutChat = (LinearLayout) popView.findViewById(R.id.layout_chat);
		LinearLayout layoutCancel = (LinearLayout) popView.findViewById(R.id.layout_cancel);

		popView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_popupMore.dismiss();
			}
		});


		layoutSendMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_popupMore.dismiss();
				// With no mobile, the popup just closes and nothing else happens.
				if (m_expertInfo.m_strMobile!= null && !m_expertInfo.m_strMobile.equals("")) {
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.putExtra("sms_body", "");
					it.putExtra("address", m_expertInfo.m_strMobile);
					it.setType("vnd.android-dir/mms-sms");
					startActivity(it);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				} 
			}
		});


		layoutCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_popupMore.dismiss();
				// With no number at all, tapping only closes the popup.
				if(StringUtils.isEmpty(m_expertInfo.m_strTelephone) && StringUtils.isEmpty(m_expertInfo.m_strMobile)){

				}else{
					String szDialNum = "";
					if(!StringUtils.isEmpty(m_expertInfo.m_strTelephone)){
						szDialNum = m_expertInfo.m_strTelephone;
					}else if(!m_expertInfo.m_strMobile.equals("")){
						szDialNum = m_expertInfo.m_strMobile;
					}
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + szDialNum));
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
			}
		});




		layoutChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_popupMore.dismiss();
				if (m_application.IsLogin()) {
					long ulUserID = m_expertInfo.m_ulUserID;
					if (ulUserID != m_application.GetLocalUserID()) {
						CMTool.jumpContact(ExpertViewActivity.this, ulUserID);
					}
				} else {
					Intent intent = new Intent(ExpertViewActivity.this, LoginActvity.class);
					jumpActivity(intent);
				}  
			}
		});

		layoutCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_popupMore.dismiss();
            }
        });


		// The popup covers the whole screen, so a tap on popView outside the option rows hits the
		// dismiss listener.
		m_popupMore = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        m_popupMore.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        m_popupMore.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        m_popupMore.setBackgroundDrawable(dw);
        // The popup is anchored to the root layout at the bottom center, and AnimBottom animates
        // it in.
        m_popupMore.showAtLocation((View) findViewById(R.id.layout_expert_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		m_popupMore.setFocusable(true);
		m_popupMore.setOutsideTouchable(true);
		// Focus and outside-touch settings changed after showAtLocation only take effect after
		// update().
		m_popupMore.update();
	}

	
}
