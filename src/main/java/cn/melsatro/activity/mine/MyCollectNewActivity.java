/*
 * Shows the signed-in user's collected items as a paged pull-to-refresh list, where the user can
 * tick items in an edit mode, delete them, or tap one to open its detail screen. getCollectList
 * fetches pages of m_nRowCount rows starting at m_nStartRow. onRefresh resets that offset to 0, so
 * the next successful fetch replaces m_data instead of appending to it. MyAdapter draws m_data and
 * stores each row's tick in the item's m_bSelected flag, which the select-all box, the delete
 * button and isCheckAll all read. Deletes, returns from detail screens with request code 1, and a
 * "refreshCollect" event all end in onRefresh, which rebuilds the list from the server.
 */
package cn.melsatro.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.homePage.kejijr.JRJGDetailActivity;
import cn.melsatro.activity.homePage.kejijr.JrProductDetailActivity;
import cn.melsatro.activity.homePage.kejijr.RZXQDetailActivity;
import cn.melsatro.activity.homePage.meeting.MeetingDetailActivity;
import cn.melsatro.activity.homePage.policy.NewsInterpretationViewActivity;
import cn.melsatro.activity.homePage.policy.NewsViewActivity;
import cn.melsatro.activity.homePage.server.ServerDetailActivity;
import cn.melsatro.activity.homePage.server.ServerOrgActivity;
import cn.melsatro.activity.homePage.technology.TechnologyDetailActivity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.listener.ResultMapCallBack;
import cn.melsatro.model.ImsCollect;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 我的收藏，列表界面
 */
public class MyCollectNewActivity extends BaseActivity {
    /**
     * Same object as this, kept as a field so the anonymous listeners can hand it to dialogs,
     * intents and the progress dialog.
     */
    private BaseActivity m_context;
    private PullRefreshListView m_listView;

    private MyAdapter m_adapter;

    private RelativeLayout m_layoutDel; //删除按钮布局
    private CheckBox m_cbAll; //全选
    private TextView m_textDelete; //删除按钮

    /**
     * Rows in display order. The list position is used directly as the index here, both by the
     * item click handler and by getView.
     */
    private List<ImsCollect> m_data; //列表data
    /**
     * Offset of the next page to fetch. It grows by each page's size and is set back to 0 by
     * onRefresh.
     */
    private int m_nStartRow = 0;
    /**
     * Page size sent with each request, and also the threshold that marks a short page as the last
     * one.
     */
    private int m_nRowCount = 8;
    /**
     * Source of the session id sent with every request and of the image URL builder used in
     * getView.
     */
    private MyApplication m_application;
    /**
     * Items selected before the latest reload, used by getView to tick each matching row again
     * once.
     */
    private List<ImsCollect> m_listSelected = new ArrayList<ImsCollect>();

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_collect_new;
    }

    @Override
    protected void initVariables() {
        m_context = this;
        // An existing list is kept rather than replaced, so rows already loaded survive another
        // call.
        if (m_data == null)
            m_data = new ArrayList<ImsCollect>();
        m_application = (MyApplication) getApplication();
        // initViews attaches this adapter to the list, so it must exist before that runs.
        m_adapter = new MyAdapter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我的收藏");
        // The right-hand button's text doubles as the edit-mode state: action_Right1 compares it
        // with "编辑" and "取消" to decide what a tap does.
        setTvRight1("编辑");
        setShowRight1(true);
        m_listView = (PullRefreshListView) findViewById(R.id.list_collect);
        m_layoutDel = getViewById(R.id.layout_del);
        m_cbAll = getViewById(R.id.cb_all);
        m_textDelete = getViewById(R.id.text_delete);

        // A pull-down goes through onRefresh, which resets the offset to 0. A pull-up loads the
        // next page from the current offset.
        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                MyCollectNewActivity.this.onRefresh();
            }

            @Override
            public void onLoad() {
                getCollectList();
            }
        });

        m_listView.setAdapter(m_adapter);
        // Copies the box's new state into the flag of every loaded row, then redraws so each row's
        // box matches its flag.
        m_cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_cbAll.isChecked()) {
                    for (int i = 0; i < m_data.size(); i++) {
                        m_data.get(i).m_bSelected = true;
                    }
                } else {
                    for (int i = 0; i < m_data.size(); i++) {
                        m_data.get(i).m_bSelected = false;
                    }
                }
                m_adapter.notifyDataSetChanged();
            }
        });
        //删除
        m_textDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the ticked rows. With none ticked, a toast is shown and no dialog opens.
                int nNumber = 0;
                for (int i = 0; i < m_data.size(); i++) {
                    if (m_data.get(i).m_bSelected)
                        nNumber++;
                }
                if (nNumber == 0) {
                    toast("请先选择要删除的内容！");
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
                builder.setTitle("删除收藏");
                builder.setMessage("删除所选收藏？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The progress dialog stays up until the refresh that follows a successful
                        // delete finishes, or until a failed delete dismisses it.
                        CMTool.progressDialogShow(m_context, "请稍后...", false);
                        // Leaves edit mode before the request goes out, restoring the button text
                        // that action_Right1 checks.
                        m_layoutDel.setVisibility(View.GONE);
                        setTvRight1("编辑");
                        // With the select-all box ticked, no ids are collected and
                        // deleteCollectAll is called instead.
                        if (!m_cbAll.isChecked()) {
                            //请求接口，删除所选收藏
                            String ids = "";
                            if (m_data.size() > 0) {
                                for (int i = 0; i < m_data.size(); i++) {
                                    if (m_data.get(i).m_bSelected)
                                        ids += m_data.get(i).relId + ",";
                                }
                                ids = ids.substring(0, ids.length() - 1);
                            }
                            deleteCollect(ids);
                        } else {
                            deleteCollectAll();
                        }
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create();
                builder.show();
            }
        });

        // Chooses a detail screen by the item's category string, and each screen gets its own
        // extra keys. A category that is not listed does nothing. Every branch uses request code
        // 1, so onActivityResult reloads the list when the detail screen closes.
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                ImsCollect model = m_data.get(arg2);
                if ("政策".equals(model.category)) {
                    Intent intent = new Intent(MyCollectNewActivity.this, NewsViewActivity.class);
                    intent.putExtra("newsid", model.value.m_szNewsID);
                    intent.putExtra("type", model.category);
                    // Policy and interpretation items pass 1L as the collected flag. Technology
                    // items instead pass the value's own m_ulIsCollection.
                    intent.putExtra("isCollection", 1L);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else if ("解读".equals(model.category)) {
                    Intent intent = new Intent(MyCollectNewActivity.this, NewsInterpretationViewActivity.class);
                    intent.putExtra("newsid", model.value.m_szNewsID);
                    intent.putExtra("type", "政策解读");
                    intent.putExtra("isCollection", 1L);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else if ("需求".equals(model.category)) {
                    Intent intent = new Intent(MyCollectNewActivity.this, TechnologyDetailActivity.class);
                    intent.putExtra("technologyid", model.value.m_szTechnologyID);
                    intent.putExtra("technologytype", "require");
                    intent.putExtra("isCollection", model.value.m_ulIsCollection);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else if ("供应".equals(model.category)) {
                    Intent intent = new Intent(MyCollectNewActivity.this, TechnologyDetailActivity.class);
                    intent.putExtra("technologyid", model.value.m_szTechnologyID);
                    intent.putExtra("technologytype", "supply");
                    intent.putExtra("isCollection", model.value.m_ulIsCollection);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else if ("融资需求".equals(model.category)) {
                    Intent intent = new Intent(m_context, RZXQDetailActivity.class);
                    intent.putExtra("id", model.value.base_Id);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else if ("金融产品".equals(model.category)) {
                    Intent intent = new Intent(m_context, JrProductDetailActivity.class);
                    intent.putExtra("base_Id", model.value.base_Id);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else if ("金融机构".equals(model.category)) {
                    Intent intent = new Intent(m_context, JRJGDetailActivity.class);
                    intent.putExtra("id", model.value.baseId);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else if ("服务商".equals(model.category)) {
                    Intent intent = new Intent(m_context, ServerOrgActivity.class);
                    intent.putExtra("orgname", model.value.base_Name);
                    intent.putExtra("uid", model.value.base_Id);
                    intent.putExtra("isCollect", true);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else if ("服务产品".equals(model.category)) {
                    Intent intent = new Intent(MyCollectNewActivity.this, ServerDetailActivity.class);
                    intent.putExtra("serverid", model.value.base_Id);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else if ("会议服务".equals(model.category)) {
                    Intent intent = new Intent(m_context, MeetingDetailActivity.class);
                    intent.putExtra("meetingbaseid", model.value.base_Id);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });
    }

    @Override
    public void action_Right1(View v) {
        // The text "编辑" enters edit mode and clears every tick, the remembered selection and the
        // select-all box. The text "取消" only hides the bar; getView then sees the bar hidden and
        // unchecks each drawn row's box, and the row listener clears that item's flag.
        if (m_textRight1.getText().toString().equals("编辑")) {
            setTvRight1("取消");
            m_layoutDel.setVisibility(View.VISIBLE);
            m_listSelected.clear();
            m_cbAll.setChecked(false);
            for (int i = 0; i < m_data.size(); i++) {
                m_data.get(i).m_bSelected = false;
            }
        } else if (m_textRight1.getText().toString().equals("取消")) {
            setTvRight1("编辑");
            m_layoutDel.setVisibility(View.GONE);
        }
        // Redraws every row so the checkboxes appear or disappear with the bar.
        m_adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        getCollectList();
    }

    /**
     * Resetting the offset makes the next successful fetch clear m_data before adding rows.
     */
    public void onRefresh() {
        m_nStartRow = 0;
        getCollectList();
    }

    /**
     * 获取收藏列表接口
     */
    private void getCollectList() {
        // Snapshots the ticked items before the request. A refresh replaces m_data with fresh
        // objects whose flags are unset, and getView uses this snapshot to tick those rows again.
        m_listSelected.clear();
        for (int i = 0; i < m_data.size(); i++) {
            if (m_data.get(i).m_bSelected)
                m_listSelected.add(m_data.get(i));
        }
        String szSSID = m_application.m_szSessionId;
        // Asks for m_nRowCount rows starting at m_nStartRow for the current session.
        Call<List<ImsCollect>> call = UtilHttpRequest.getIServerResource().FetchCollect(m_nStartRow, m_nRowCount, szSSID);
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                CMTool.progressDialogDismiss();
                List<ImsCollect> listCollect = (List<ImsCollect>) jsonArray;
                // An offset of 0 means a first load or a refresh, so the old rows are dropped.
                // Otherwise the page is appended.
                if (m_nStartRow == 0)
                    m_data.clear();
                m_data.addAll(listCollect);
                // For example, pages of 8 and then 3 rows leave the offset at 11.
                m_nStartRow += listCollect.size();
                // A page shorter than m_nRowCount (8) is taken as the last one and pull-to-load is
                // turned off. When the total is an exact multiple of 8, the next request returns
                // 0 rows, which ends paging in onFailure.
                if (listCollect.size() < m_nRowCount) {
                    m_listView.setHasMoreData(false);
                    m_listView.setPullLoadEnabled(false);
                } else {
                    m_listView.setHasMoreData(true);
                    m_listView.setPullLoadEnabled(true);
                }
                m_listView.onComplete();
                m_adapter.notifyDataSetChanged();
                // Switches the screen from its loading state to the content view. The failure path
                // below does the same.
                updateSuccessView();
            }

            @Override
            public void onFailure(String message) {
                CMTool.progressDialogDismiss();
                updateSuccessView();
                m_listView.onComplete();
                // An empty page arrives here: it ends paging, and on a refresh (e.g. after deleting
                // the last ones) it clears the rows shown.
                if (String.valueOf(Cmd.HttpResultEmpty).equals(message)) {
                    if (m_nStartRow == 0)
                        m_data.clear();
                    m_listView.setHasMoreData(false);
                    m_listView.setPullLoadEnabled(false);
                    m_adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /*** 列表Item逻辑处理*/
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count comes straight from m_data. The item click handler also reads m_data
            // by position, not through getItem.
            return m_data.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is. ViewHolder.get finds each child view by id within
            // that row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_personal_center_collect, null);
            }
            TextView m_textMeetingName = ViewHolder.get(convertView, R.id.text_meeting_title);
            CheckBox m_cbDelete = ViewHolder.get(convertView, R.id.cb_delete);
            ImageView m_imageMeeting = ViewHolder.get(convertView, R.id.image_meeting);
            TextView m_textCategory = ViewHolder.get(convertView, R.id.text_category);
            TextView m_textTime = ViewHolder.get(convertView, R.id.text_time);

            final ImsCollect model = m_data.get(position);
            // The listener is set before any setChecked call below, so those calls also run it and
            // write this item's flag. Replacing the listener first stops a recycled view from
            // writing into the item it showed before.
            m_cbDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        model.m_bSelected = true;
                        // Select-all is ticked automatically only when pull-load is off, that is,
                        // once the last page is in. isCheckAll only sees loaded rows, so this
                        // avoids ticking it while unloaded rows remain.
                        if (!m_listView.getPullLoadEnabled()) {
                            if (isCheckAll()) {
                                m_cbAll.setChecked(true);
                            }
                        }
                    } else {
                        model.m_bSelected = false;
                        // Unticking any row also unticks select-all, so the delete button falls
                        // back to sending explicit ids.
                        m_cbAll.setChecked(false);
                    }
                }
            });
            // In edit mode the box mirrors the item's flag. Outside edit mode the box is
            // unchecked, which through the listener also clears the flag.
            if (m_layoutDel.getVisibility() == View.VISIBLE) {
                m_cbDelete.setVisibility(View.VISIBLE);
                m_cbDelete.setChecked(model.m_bSelected);
            } else {
                m_cbDelete.setChecked(false);
                m_cbDelete.setVisibility(View.GONE);
            }
            // Restores ticks lost on reload. The refreshed objects arrive without m_bSelected, so
            // rows are matched to the earlier selection by base_Id. Items with an empty base_Id
            // are never matched. A restored entry is dropped: from then on the row's own flag
            // holds the tick, so the user can untick it.
            for (int i = 0; i < m_listSelected.size(); i++) {
                if (!StringUtils.isEmpty(m_listSelected.get(i).value.base_Id) && m_listSelected.get(i).value.base_Id.equals(model.value.base_Id)) {
                    m_cbDelete.setChecked(true);
                    m_listSelected.remove(i--);
                }
            }
            // While select-all is ticked, each row drawn is ticked too. Through the listener this
            // also sets the flag on rows loaded by later pages.
            if (m_cbAll.isChecked()) {
                m_cbDelete.setChecked(true);
            }
            m_textTime.setText(CMTool.getTimeFormated(model.createtime));
            // The raw category is shown by default. The branches below replace it with a section
            // label for each known category.
            m_textCategory.setText(model.category);
            if ("政策".equals(model.category)) {
                m_textCategory.setText("政策服务-政策");
                m_textMeetingName.setText(model.value.m_szTitle);
                m_imageMeeting.setVisibility(View.GONE);
            } else if ("解读".equals(model.category)) {
                m_textCategory.setText("政策服务-政策解读");
                m_textMeetingName.setText(model.value.m_szTitle);
                m_imageMeeting.setVisibility(View.VISIBLE);
                // The placeholder is set before loading so a recycled row does not keep showing
                // another item's picture. The built URL is stored as the view's tag.
                String szPic = StringUtils.checkEmpty(model.value.m_szPolicypic);
                m_imageMeeting.setImageResource(R.mipmap.image_load);
                if (!"".equals(szPic)) {
                    // Asks for an image URL sized to 120 by 80 dp, converted to pixels.
                    String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px(120), CMTool.dip2px(80));
                    m_imageMeeting.setTag(szSrcPic);
                    if (!TextUtils.isEmpty(szSrcPic))
                        ImageLoaderUtil.defaultImage(m_imageMeeting, szSrcPic);
                } else {
                    m_imageMeeting.setImageResource(R.mipmap.image_load);
                }
            } else if ("需求".equals(model.category)) {
                m_textCategory.setText("产学研-需求库");
                m_textMeetingName.setText(model.value.m_szTitle);
                m_imageMeeting.setVisibility(View.GONE);
            } else if ("供应".equals(model.category)) {
                m_textCategory.setText("产学研-供应库");
                m_textMeetingName.setText(model.value.m_szTitle);
                m_imageMeeting.setVisibility(View.GONE);
            } else if ("融资需求".equals(model.category)) {
                m_textCategory.setText("科技金融-融资需求");
                m_textMeetingName.setText(model.value.title);
                m_imageMeeting.setVisibility(View.VISIBLE);
                // This category passes its image value straight to the loader, without the URL
                // builder or the placeholder step.
                ImageLoaderUtil.defaultImage(m_imageMeeting, model.value.image);
            } else if ("金融产品".equals(model.category)) {
                m_textCategory.setText("科技金融-金融产品");
                m_textMeetingName.setText(model.value.base_Name);
                m_imageMeeting.setVisibility(View.VISIBLE);
                String szPic = "";
                // A null imageUrl is treated as empty, and surrounding spaces are trimmed before
                // the empty check.
                if (model.value.imageUrl != null)
                    szPic = model.value.imageUrl.trim();
                m_imageMeeting.setImageResource(R.mipmap.image_load);
                if (!"".equals(szPic)) {
                    String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px(120), CMTool.dip2px(80));
                    m_imageMeeting.setTag(szSrcPic);
                    if (!TextUtils.isEmpty(szSrcPic))
                        ImageLoaderUtil.defaultImage(m_imageMeeting, szSrcPic);
                } else {
                    m_imageMeeting.setImageResource(R.mipmap.image_load);
                }
            } else if ("金融机构".equals(model.category)) {
                m_textCategory.setText("科技金融-金融机构");
                m_textMeetingName.setText(model.value.baseName);
                m_imageMeeting.setVisibility(View.VISIBLE);
                String szPic = "";
                // Financial institutions keep their picture in pic. The other categories use
                // image, imageUrl or banner.
                if (model.value.pic != null)
                    szPic = model.value.pic.trim();
                m_imageMeeting.setImageResource(R.mipmap.image_load);
                if (!"".equals(szPic)) {
                    String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px(120), CMTool.dip2px(80));
                    m_imageMeeting.setTag(szSrcPic);
                    if (!TextUtils.isEmpty(szSrcPic))
                        ImageLoaderUtil.defaultImage(m_imageMeeting, szSrcPic);
                } else {
                    m_imageMeeting.setImageResource(R.mipmap.image_load);
                }
            } else if ("服务商".equals(model.category)) {
                m_textCategory.setText("科技服务-服务机构");
                m_textMeetingName.setText(model.value.base_Name);
                m_imageMeeting.setVisibility(View.VISIBLE);
                String szPic = "";
                if (model.value.image != null)
                    szPic = model.value.image.trim();
                m_imageMeeting.setImageResource(R.mipmap.image_load);
                if (!"".equals(szPic)) {
                    String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px(120), CMTool.dip2px(80));
                    m_imageMeeting.setTag(szSrcPic);
                    if (!TextUtils.isEmpty(szSrcPic))
                        ImageLoaderUtil.defaultImage(m_imageMeeting, szSrcPic);
                } else {
                    m_imageMeeting.setImageResource(R.mipmap.image_load);
                }
            } else if ("服务产品".equals(model.category)) {
                m_textCategory.setText("科技服务-服务产品");
                m_textMeetingName.setText(model.value.base_Name);
                m_imageMeeting.setVisibility(View.VISIBLE);
                String szPic = "";
                if (model.value.image != null)
                    szPic = model.value.image.trim();
                m_imageMeeting.setImageResource(R.mipmap.image_load);
                if (!"".equals(szPic)) {
                    String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px(120), CMTool.dip2px(80));
                    m_imageMeeting.setTag(szSrcPic);
                    if (!TextUtils.isEmpty(szSrcPic))
                        ImageLoaderUtil.defaultImage(m_imageMeeting, szSrcPic);
                } else {
                    m_imageMeeting.setImageResource(R.mipmap.image_load);
                }
            } else if ("会议服务".equals(model.category)) {
                m_textCategory.setText("科技服务-会议服务");
                m_textMeetingName.setText(model.value.base_Name);
                m_imageMeeting.setVisibility(View.VISIBLE);
                String szPic = "";
                // Meeting items use their banner as the thumbnail.
                if (model.value.banner != null)
                    szPic = model.value.banner.trim();
                m_imageMeeting.setImageResource(R.mipmap.image_load);
                if (!"".equals(szPic)) {
                    String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px(120), CMTool.dip2px(80));
                    m_imageMeeting.setTag(szSrcPic);
                    if (!TextUtils.isEmpty(szSrcPic))
                        ImageLoaderUtil.defaultImage(m_imageMeeting, szSrcPic);
                } else {
                    m_imageMeeting.setImageResource(R.mipmap.image_load);
                }
            }
            return convertView;
        }
    }

    /**
     * 删除全部
     */
    private void deleteCollectAll() {
        // Only the session id is sent; no item ids are included.
        String szSSID = m_application.m_szSessionId;
        Call<Object> call = UtilHttpRequest.getIServerResource().DeleteCollectAll(szSSID);
        UtilModel.FetchMapObject(this, call, new ResultMapCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                // The reload's callback dismisses the progress dialog shown before this delete.
                // The failure path dismisses it directly.
                onRefresh();
                toast("删除成功");
            }

            @Override
            public void onFailure(String message) {
                CMTool.progressDialogDismiss();
            }
        });
    }

    /**
     * 删除收藏接口
     */
    private void deleteCollect(String ids) {
        // ids is the comma-joined relId string built in the confirm handler.
        String szSSID = m_application.m_szSessionId;
        Call<Object> call = UtilHttpRequest.getIServerResource().DeleteCollect(ids, szSSID);
        UtilModel.FetchMapObject(this, call, new ResultMapCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                onRefresh();
                toast("删除成功");
            }

            @Override
            public void onFailure(String message) {
                CMTool.progressDialogDismiss();
            }
        });
    }

    /**
     * 判断是否全部选中
     */
    private boolean isCheckAll() {
        // Counts loaded rows that are not ticked. It returns true when none are, which includes an
        // empty m_data.
        int nNumber = 0;
        for (int i = 0; i < m_data.size(); i++) {
            if (!m_data.get(i).m_bSelected)
                nNumber++;
        }
        return nNumber <= 0;
    }

    @Subscribe
    public void onEventMainThread(String strTag) {
        if (strTag != null && strTag.equals("refreshCollect"))
            onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every detail launch uses request code 1. The result code is not checked, so the list
        // reloads even after a plain back press.
        if (requestCode == 1) {
            onRefresh();
        }
    }
}
