/*
 * Lets the user pick a category within one area and search it by keyword. The intent's "type"
 * picks one of three tables of {name, screen class}, and m_nSelected indexes the chosen row. The
 * type popup changes that row. The keyboard's search action builds an intent by class name from
 * the row and sends the keyword and the category name. The popup's choices are built from the
 * first column of the same table, so the label and the selection always refer to one row.
 */
package cn.melsatro.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.popupwindow.PopupWindowHomeSearchType;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.view.EditTextWithDel;

/**
 * 分类搜索：政策服务（"type" 1）、产学研（2）、科技人才（12）的搜索按钮打开它。在类型标签里选一个分类，
 * 输入关键字后按搜索键，打开该分类的搜索结果页，extras "key"（关键字）与 "type"（分类名，政策搜索按它
 * 定标题与类型）。布局同首页搜索，不显示热门搜索。
 */
public class SearchActivity extends BaseActivity {

    /**
     * Prefix for the class names in the tables. The screens are started by string name, so the
     * names must match the real classes, and the compiler does not check them.
     */
    private static final String PACKAGE = "cn.melsatro.activity.homePage.";
    /** each area's categories: name, result screen */
    private static final String[][] POLICY = {
            {"申报快讯", PACKAGE + "policy.PolicySearchActivity"},
            {"最新政策", PACKAGE + "policy.PolicySearchActivity"},
            {"政策解读", PACKAGE + "policy.SearchInterpretationActivity"},
            {"通知公告", PACKAGE + "policy.PolicySearchActivity"}};
    private static final String[][] TECHNOLOGY = {
            {"技术需求", PACKAGE + "technology.SearchRequrieActivity"},
            {"技术供应", PACKAGE + "technology.SearchSupplyActivity"}};
    private static final String[][] EXPERT = {
            {"科技人才", PACKAGE + "technology.ExpertSearchActivity"}};

    /**
     * One of POLICY, TECHNOLOGY or EXPERT. Row 0 is the default selection.
     */
    private String[][] m_types;
    /**
     * Starts at 0 to match the label text set from m_types[0][0] in initViews.
     */
    private int m_nSelected = 0;
    private TextView m_textSearchType;
    private EditTextWithDel m_editSearch;

    @Override
    public int getMainLayout() {
        return R.layout.activity_home_search;
    }

    @Override
    protected void initVariables() {
        // A missing "type" counts as 1. Any value other than 2 or 12 falls to the policy table,
        // e.g. 1 and 5 both give POLICY.
        int nType = getIntent().getIntExtra("type", 1);
        m_types = nType == 2 ? TECHNOLOGY : nType == 12 ? EXPERT : POLICY;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The shared search layout's title bar and hot-search widgets are hidden here.
        getViewById(R.id.view_title).setVisibility(View.GONE);
        getViewById(R.id.text_search_hot).setVisibility(View.GONE);
        getViewById(R.id.grid_keyword).setVisibility(View.GONE);
        m_textSearchType = getViewById(R.id.text_search_type);
        m_textSearchType.setText(m_types[0][0]);
        m_editSearch = getViewById(R.id.edit_search);
        getViewById(R.id.text_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getViewById(R.id.layout_search_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on each open from the table's first column, e.g. TECHNOLOGY gives
                // {"技术需求", "技术供应"}.
                String[] names = new String[m_types.length];
                for (int i = 0; i < names.length; i++) {
                    names[i] = m_types[i][0];
                }
                PopupWindowHomeSearchType popup = new PopupWindowHomeSearchType(SearchActivity.this, v, v.getWidth(), null,
                        m_textSearchType.getText().toString(), names) {
                    @Override
                    public void SelectType(String szType) {
                        // Matches by name. The names are distinct within each table, so at most
                        // one row matches. A name not found leaves both the selection and the
                        // label unchanged.
                        for (int i = 0; i < m_types.length; i++) {
                            if (m_types[i][0].equals(szType)) {
                                m_nSelected = i;
                                m_textSearchType.setText(szType);
                            }
                        }
                    }
                };
                popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popup.showAsDropDown(v, -30, 1);
            }
        });
        m_editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false lets other editor actions
                // take their normal path.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Trimmed, so a keyword of only spaces counts as empty and gets the toast instead
                // of a search.
                String szKey = m_editSearch.getText().toString().trim();
                if (StringUtils.isEmpty(szKey)) {
                    toast("请填写搜索关键字！");
                } else {
                    Intent intent = new Intent().setClassName(SearchActivity.this, m_types[m_nSelected][1]);
                    intent.putExtra("key", szKey);
                    // The category name is sent, not its index. Several policy categories share
                    // PolicySearchActivity and are told apart only by this value.
                    intent.putExtra("type", m_types[m_nSelected][0]);
                    jumpActivity(intent);
                }
                // The search action is reported as consumed whether or not a search was started.
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }
}
