/*
 * Base for fragments that builds its view in onCreateView. It inflates a shared frame with a
 * content holder and a loading view, inflates the subclass layout into the holder, then calls
 * initVariables, initViews and loadData in that order. The content stays hidden behind the loading
 * view until updateSuccessView is called. There is no error state here.
 */
package cn.melsatro.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.melsatro.R;

/**
 * 描述： 所有Fragment的基类
 *
 * The frame (R.layout.fragment_base) holds a content holder into which getMainLayout() is inflated
 * and a loading view; the fragment starts loading and updateSuccessView() shows the content.
 * onCreateView runs: frame + getMainLayout() → initVariables() → initViews(savedInstanceState) → loadData().
 */
public abstract class BaseFragment extends Fragment {

    protected View m_view;
    protected FrameLayout m_layoutContent;
    protected View m_layoutLoading;

    /**
     * @return 界面布局
     */
    public abstract int getMainLayout();

    /**
     * 初始化变量
     */
    protected abstract void initVariables();

    /**
     * 初始化控件
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated against container without attaching, since the fragment machinery attaches the
        // returned view itself.
        m_view = inflater.inflate(R.layout.fragment_base, container, false);
        m_layoutContent = (FrameLayout) m_view.findViewById(R.id.layout_base_fragment_content);
        m_layoutLoading = m_view.findViewById(R.id.layout_base_fragment_loading);

        int nLayout = getMainLayout();
        if (nLayout != 0) {
            inflater.inflate(nLayout, m_layoutContent, true);
        }
        // Content starts hidden, so loadData must lead to updateSuccessView or the loading view
        // stays on screen.
        m_layoutContent.setVisibility(View.GONE);
        m_layoutLoading.setVisibility(View.VISIBLE);

        initVariables();
        initViews(savedInstanceState);
        // loadData runs before the view is returned, so it cannot rely on the view being attached
        // yet.
        loadData();
        return m_view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        // Looks only inside m_view, so it works from initViews on. Before onCreateView, m_view is
        // null.
        return (T) m_view.findViewById(id);
    }

    /**
     * 显示内容
     */
    public void updateSuccessView() {
        // The check covers a call made before onCreateView has built the frame; in that case
        // nothing happens.
        if (m_layoutContent != null) {
            m_layoutContent.setVisibility(View.VISIBLE);
            m_layoutLoading.setVisibility(View.GONE);
        }
    }

    public void jumpActivity(Intent intent) {
        startActivity(intent);
        // getActivity is null once the fragment is detached, and the transition animation is then
        // skipped.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
