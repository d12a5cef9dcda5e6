/*
 * Lists financial products in a pull-to-refresh list, 10 rows a page, with a product-type filter.
 * m_nStartRow and m_isRefresh are state shared across requests. setRefresh (first load, pull down
 * or a new filter) resets to row 0 in replace mode. onLoad switches to append mode. onPage hands
 * each result to the list and then advances m_nStartRow by its size. The filter popup writes
 * m_szType, which every later request sends. Tapping a row opens that product's detail by base_Id.
 */
package cn.melsatro.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.activity.homePage.kejijr.JrProductDetailActivity;
import cn.melsatro.adapter.JRJGAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IClick;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.JRCP;
import cn.melsatro.model.KindType;
import cn.melsatro.popupwindow.PopupType;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 金融产品 (AllTypeActivity "科技金融"): the products of IServerResource.FetchJrProduct, 10 a page,
 * filtered by 产品类型 (PopupType over the "JRCPLX" kinds); a row opens JrProductDetailActivity.
 */
public class Type1Fragment extends BaseFragment {

    /**
     * The host activity, cast once. The fragment assumes it is a BaseActivity.
     */
    private BaseActivity m_context;
    private PullRefreshListView m_listView;
    private JRJGAdapter m_adapter;
    /**
     * The rows the adapter shows. showPage fills it, and row clicks index into it by list
     * position.
     */
    private ArrayList<Object> m_lists = new ArrayList<>();
    /**
     * Offset of the next page, equal to the rows received since the last refresh, e.g. 0, then 10
     * and 20 after two full pages.
     */
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    /**
     * true makes the next result replace the rows; false appends them.
     */
    private boolean m_isRefresh = true;
    /** 产品类型 id; "" = 全部 */
    private String m_szType = "";
    private TextView m_tv1;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_type2;
    }

    @Override
    protected void initVariables() {
        m_context = (BaseActivity) getActivity();
        m_adapter = new JRJGAdapter(m_context, m_lists, R.layout.item_jrcp) {
            @Override
            protected void show(Object item, ImageView pic, TextView tv1, TextView tv2, TextView tv3) {
                JRCP product = (JRCP) item;
                ImageLoaderUtil.defaultImage(pic, product.getImageUrl(), R.mipmap.image_load);
                tv1.setText(StringUtils.checkEmpty(product.getBase_Name()));
                tv2.setText("产品类型：" + StringUtils.checkEmpty(product.getTypename()));
                // Province and city values are joined with no separator.
                tv3.setText("地区：" + StringUtils.checkEmpty(product.getProvinceId()) + StringUtils.checkEmpty(product.getCityId()));
            }
        };
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listView = getViewById(R.id.list_view);
        m_tv1 = getViewById(R.id.tv_1);
        m_tv1.setText("产品类型");
        // The layout has two filter slots; only the first is used here.
        getViewById(R.id.ll_2).setVisibility(View.GONE);
        getViewById(R.id.iv_line_1).setVisibility(View.GONE);
        getViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the current type id and the kind group "JRCPLX". The chosen
                // KindType's base_Id becomes the filter, and the list restarts from row 0.
                CMTool.showPopupdown(new PopupType(m_context, new IClick() {
                    @Override
                    public void onClick(String type, Object obj) {
                        KindType kind = (KindType) obj;
                        m_szType = kind.getBase_Id();
                        // An empty id means all types, so the label returns to its placeholder.
                        m_tv1.setText(StringUtils.isEmpty(m_szType) ? "产品类型" : kind.getBase_Name());
                        setRefresh();
                    }
                }, m_szType, "JRCPLX", ""), v);
            }
        });
        m_listView.setAdapter(m_adapter);
        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // m_nStartRow is kept, so the request asks for the rows after those already
                // received.
                m_isRefresh = false;
                FetchList();
            }
        });
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(m_context, JrProductDetailActivity.class);
                // position indexes m_lists directly, so the list view's positions must line up
                // with m_lists.
                intent.putExtra("base_Id", ((JRCP) m_lists.get(position)).getBase_Id());
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    private void setRefresh() {
        m_nStartRow = 0;
        m_isRefresh = true;
        FetchList();
    }

    private void FetchList() {
        // Each call sends the current start row, the page size and the type filter.
        UtilModel.FetchList(m_context, UtilHttpRequest.getIServerResource().FetchJrProduct(m_nStartRow, m_nRowCount, m_szType),
                new ResultArrayCallBackNew() {
                    @Override
                    public void onSuccess(ArrayList jsonArray) {
                        onPage(jsonArray);
                    }

                    @Override
                    public void onFailure(String string) {
                        // Treated as an empty page, so onPage still runs and the screen leaves its
                        // loading state through updateSuccessView.
                        onPage(new ArrayList());
                    }
                });
    }

    /** A page (a failure is an empty one): replaces the rows on refresh, else appends them. */
    private void onPage(List result) {
        m_listView.showPage(m_lists, result, m_isRefresh, m_nRowCount);
        // Cleared after every page, so only the first page after setRefresh replaces rows.
        m_isRefresh = false;
        // An empty page adds 0, so the next load asks for the same offset again.
        m_nStartRow += result.size();
        updateSuccessView();
    }
}
