/*
 * Shows one talent-demand record fetched by the id from the launching intent, and lets the user
 * share it or mark it as a favourite. initVariables stores the id that FetchDetail sends, and
 * initViews binds the views that updateUI fills, so both must run before the fetch returns. A
 * successful fetch keeps the record in m_detail, which updateUI renders and which the share and
 * favourite paths read afterwards. m_bIsCollection holds the favourite state: the add and delete
 * callbacks set it, and updateFavorite maps it to the save icon.
 */
package cn.melsatro.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.homePage.WebViewFragment;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IServerResource;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.model.RCDemandDetail;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.view.roundImage.RoundedImageView;
import cn.melsatro.viewModel.UtilModel;

import java.util.Map;

import retrofit2.Call;

public class RCXQDetailActivity extends BaseActivity {
    private RCDemandDetail m_detail;
    /**
     * Favourite flag for the shown record; within this class only the add and delete success
     * callbacks change it, and updateFavorite reads it.
     */
    public boolean m_bIsCollection;

    private TextView m_tvTitle,m_tvMoney,m_tvTime,m_tv1,m_tv2,m_tv3,m_tvQYName,m_tvQYDes,m_tvLocation,m_tvContact1,m_tvContact2,m_tvContact3;
    private LinearLayout m_lLCompany;
    private RoundedImageView m_ivQYPic;
    private WebViewFragment m_fragmentContent;
    /**
     * Record id taken from the "base_Id" extra and sent as the key of the detail request.
     */
    private String m_id;

    @Override
    public int getMainLayout() {
        return R.layout.activity_rcxqdetail;
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        m_id = intent.getStringExtra("base_Id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("人才需求详情");
        // Both toolbar icons start hidden until the detail loads. The save icon resource set here
        // is replaced by updateFavorite() then.
        setShowRight2Image(false);
        setResourceRight2Image(R.mipmap.icon_news_save_on);
        setShowRight1Image(false);
        setResourceRight1Image(R.mipmap.icon_share);
        m_tvContact3 = (TextView) findViewById(R.id.tv_contact_3);
        m_tvContact2 = (TextView) findViewById(R.id.tv_contact_2);
        m_tvContact1 = (TextView) findViewById(R.id.tv_contact_1);
        m_fragmentContent = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        m_tvLocation = (TextView) findViewById(R.id.tv_location);
        m_tvQYDes = (TextView)findViewById(R.id.tv_qy_des);
        m_tvQYName = (TextView)findViewById(R.id.tv_qy_name);
        m_ivQYPic = (RoundedImageView) findViewById(R.id.iv_qy_pic);
        m_tv3 = (TextView)findViewById(R.id.tv_3);
        m_tv2 = (TextView)findViewById(R.id.tv_2);
        m_tv1 = (TextView)findViewById(R.id.tv_1);
        m_tvTime = (TextView)findViewById(R.id.tv_time);
        m_tvMoney = (TextView)findViewById(R.id.tv_money);
        m_tvTitle = (TextView)findViewById(R.id.tv_title);
    }

    @Override
    protected void loadData() {
        FetchDetail();
    }

    @Override
    public void action_Right1Image(View v) {
        // Share needs the loaded record for its title, link and content, so taps before a
        // successful fetch do nothing.
        if (m_detail != null){
            InitMenuPopWindow();
        }
    }

    @Override
    public void action_Right2Image(View v) {
        store();
    }

    /**
     * Shared by the toolbar save icon and the share panel's button: it removes the favourite when
     * the record is already one and adds it otherwise, both keyed by the record's base id.
     */
    private void store(){
        if (m_bIsCollection){
            DeleteFavorite(m_detail.getBase_Id());
        }else{
            AddFavorite(m_detail.getBase_Id());
        }
    }

    /**
     * Asks the server for the record with the current session id. On failure only the success view
     * is shown, so the fields stay empty and both toolbar icons stay hidden because updateUI does
     * not run.
     */
    private void FetchDetail(){
        IServerResource service = UtilHttpRequest.getIServerResource();
        String j_sessionid = ((MyApplication)getApplication()).m_szSessionId;
        Call<RCDemandDetail> call = service.FetchRCDemandDetail(m_id, j_sessionid);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object entity) {
                m_detail = (RCDemandDetail) entity;
                updateUI();
                updateSuccessView();
            }

            @Override
            public void onFailure(String error_msg) {
                updateSuccessView();
            }
        });
    }

    private void updateUI(){
        m_tvTitle.setText(m_detail.getPositionName());

        // Missing salary bounds fall back to "0", so with both bounds present, e.g. "3000" and
        // "5000", the text is "3000-5000元/月", and with both empty it is "0-0元/月".
        String salary1 = "0";
        if (StringUtils.isEmpty(m_detail.getSalary1())){
            salary1= "0";
        }else{
            salary1 = m_detail.getSalary1();
        }

        String salary2 = "0元/月";
        if (StringUtils.isEmpty(m_detail.getSalary2())){
            salary2= "0元/月";
        }else{
            salary2 = m_detail.getSalary2()+"元/月";
        }

        m_tvMoney.setText(salary1+"-"+salary2);

        if (StringUtils.isEmpty(m_detail.getBase_CreateTime())) {
            m_tvTime.setText("暂无");
        } else {
            // The creation time goes through CMTool.getYYYYMMDD; an empty value shows "暂无"
            // instead.
            m_tvTime.setText(String.format("%s", CMTool.getYYYYMMDD(m_detail.getBase_CreateTime())));
        }

        m_tv1.setText("工作性质："+StringUtils.checkEmpty(m_detail.getWorkNature()));
        m_tv2.setText("工作经验："+StringUtils.checkEmpty(m_detail.getExperience()));
        m_tv3.setText("学历要求："+StringUtils.checkEmpty(m_detail.getEducation()));

        ImageLoaderUtil.defaultImage(m_ivQYPic, m_detail.getPhoto(), R.mipmap.image_load);
        m_tvQYName.setText(StringUtils.checkEmpty(m_detail.getCompanyName()));
        m_tvQYDes.setText("行业类别："+StringUtils.checkEmpty(m_detail.getField()));

        String location = "";
        // Builds the location from the most general level down and stops at the first empty one:
        // province "A" with an empty city gives "A" even when a district is set.
        if (StringUtils.isEmpty(m_detail.getProvince())){
            location = "暂无";
        }else if (StringUtils.isEmpty(m_detail.getCity())){
            location = m_detail.getProvince();
        }else if (StringUtils.isEmpty(m_detail.getDistrict())){
            location = m_detail.getProvince()+m_detail.getCity();
        }else{
            location = m_detail.getProvince()+m_detail.getCity()+m_detail.getDistrict();
        }
        m_tvLocation.setText(location);


        // Adapts the server HTML for the phone's WebView: images are capped at the view width,
        // tables fill it, the text gets line spacing and breaks long words, and plain newlines
        // become <br/> so they show as line breaks.
        String webHtml = StringUtils.checkEmpty(m_detail.getContent()).trim().replace("<img", "<img style=\"max-width:100%;height:auto;\"");
        webHtml = webHtml.replace("<table", "<table width=\"100%\"");
        webHtml = "<span style=\"line-height:180%;word-break:break-all;\">"+webHtml+"</span>";
        webHtml = webHtml.replace("\n", "<br/>");
        m_fragmentContent.setWebData("职位描述", webHtml);

        m_tvContact1.setText(StringUtils.checkEmpty(m_detail.getContacts()));
        m_tvContact2.setText(StringUtils.checkEmpty(m_detail.getPhone()));
        m_tvContact3.setText(StringUtils.checkEmpty(m_detail.getEmail()));

        // Runs after every field is set so the save icon matches m_bIsCollection, which is false
        // unless something has set it. Share and save show once there is a record to act on.
        setShowRight1Image(true);
        setShowRight2Image(true);
        updateFavorite();
    }

    private void InitMenuPopWindow() {
        // Shared link built from Cmd.HttpWebUrl, a fixed path and the record's base id.
        String szNewsUri =Cmd.HttpWebUrl+"ZCT/PolicyDetail/"+m_detail.getBase_Id();


        // The click listener given to the share panel runs store(), so a favourite change made
        // there follows the same login check and server calls as the toolbar icon.
        CMTool.showShare(m_detail.getPositionName(), szNewsUri, m_detail.getContent(), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                store();
            }
        }, m_detail.getBase_Id()+"", this,"");

    }

    // 删除收藏
    private void DeleteFavorite(String id) {
        // A user who is not logged in goes to the login screen and no request is sent; the flag
        // and icon stay as they were.
        if(!((MyApplication)getApplication()).IsLogin()){
            Intent oIntent = new Intent(this, LoginActvity.class);
            jumpActivity(oIntent);
        }else {
            IServerResource service = UtilHttpRequest.getIServerResource();
            String j_sessionid = ((MyApplication)getApplication()).m_szSessionId;
            Call<Object> call = service.DeleteFavorite(id,j_sessionid);
            UtilModel.FetchMap(this, call, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    // Only the reply "ok" clears the flag and switches the icon; any other reply
                    // and onFailure leave the state unchanged.
                    if(map!=null){
                        String ret = map.get("ret");
                        if(ret.equals("ok")){
                            m_bIsCollection = false;
                            updateFavorite();
                        }
                    }
                }

                @Override
                public void onFailure(String error_msg) {

                }
            });
        }
    }


    // 添加收藏
    private void AddFavorite(String id) {
        if(!((MyApplication)getApplication()).IsLogin()){
            Intent oIntent = new Intent(this, LoginActvity.class);
            jumpActivity(oIntent);
        }else {
            IServerResource service = UtilHttpRequest.getIServerResource();
            String j_sessionid = ((MyApplication)getApplication()).m_szSessionId;
            // The second argument, "service", is passed as fixed text with the id and session.
            Call<Object> call = service.AddFavorite(id,"service",j_sessionid);
            UtilModel.FetchMap(this, call, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    if (map != null){
                        String ret = map.get("ret");
                        // Both "ok" (newly added) and "exist" (already a favourite on the server)
                        // mean the record is now a favourite, so both set the flag and the icon;
                        // only the toast differs.
                        if(ret.equals("ok")){
                            toast("收藏成功");
                            m_bIsCollection = true;
                            updateFavorite();
                        }else if (ret.equals("exist")){
                            toast("已经收藏");
                            m_bIsCollection = true;
                            updateFavorite();
                        }
                    }
                }

                @Override
                public void onFailure(String error_msg) {

                }
            });
        }
    }

    /**
     * Shows the filled save icon when the record is a favourite and the outline one otherwise.
     */
    public void updateFavorite(){
        if (m_bIsCollection){
            setResourceRight2Image(R.mipmap.icon_news_save_on);
        }else{
            setResourceRight2Image(R.mipmap.icon_news_save);
        }
    }
}
