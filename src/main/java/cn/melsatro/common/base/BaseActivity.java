/*
 * Base for activities. onCreate inflates a shared frame holding a title bar, a content holder, a
 * loading view and an error view, inflates the subclass layout into the holder, then calls the
 * subclass hooks in order. The state methods show exactly one of content, loading and error at a
 * time. Title-bar taps and the back key are routed to overridable action methods. EventBus
 * registration happens only when a subclass declares @Subscribe methods. One drop-down popup is
 * tracked, so a new one replaces the old and it is closed on destroy.
 */
package cn.melsatro.common.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.List;

import cn.melsatro.R;
import cn.melsatro.model.BasePopUpWindowModel;

/**
 * 描述： 所有界面的基类
 *
 * The frame (R.layout.activity_base) holds the title bar (R.id.view_title), a content holder into
 * which getMainLayout() is inflated, a loading view and an error view. The screen starts in the
 * loading state; updateSuccessView() shows the content, updateErrorView() the error view, whose
 * "重新加载" control calls action_LoadAgain().
 * onCreate runs: frame + getMainLayout() → initVariables() → initViews(savedInstanceState) → loadData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    // 标题栏
    protected View m_layoutTitle;
    protected TextView m_textBack;
    protected TextView m_textTitle;
    protected TextView m_textRight1;
    protected ImageView m_right1Image;
    protected ImageView m_right2Image;

    // 内容、加载、错误
    protected FrameLayout m_layoutContent;
    protected View m_layoutLoading;
    protected View m_layoutError;
    protected View m_textLoadAgain;

    /**
     * The last popup shown by ShowPopupWindow, kept so that a later call and onDestroy can dismiss
     * it.
     */
    private PopupWindow m_popupWindow;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls below, since they all look in the
        // shared frame. A subclass supplies its content through getMainLayout instead of its own
        // setContentView.
        setContentView(R.layout.activity_base);

        m_layoutTitle = findViewById(R.id.view_title);
        m_textBack = (TextView) findViewById(R.id.text_base_back);
        m_textTitle = (TextView) findViewById(R.id.text_base_title);
        m_textRight1 = (TextView) findViewById(R.id.text_base_right1);
        m_right1Image = (ImageView) findViewById(R.id.image_base_right1);
        m_right2Image = (ImageView) findViewById(R.id.image_base_right2);
        m_layoutContent = (FrameLayout) findViewById(R.id.layout_base_content);
        m_layoutLoading = findViewById(R.id.layout_base_loading);
        m_layoutError = findViewById(R.id.layout_base_error);
        m_textLoadAgain = findViewById(R.id.text_base_load_again);

        // The title-bar listeners call overridable methods, so subclasses change behaviour by
        // overriding the action_ methods rather than setting listeners. The base versions of the
        // right-side actions do nothing.
        m_textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnCancel();
            }
        });
        m_textRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_Right1(v);
            }
        });
        m_right1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_Right1Image(v);
            }
        });
        m_right2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_Right2Image(v);
            }
        });
        m_textLoadAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_LoadAgain();
            }
        });

        // A subclass that returns 0 gets no content layout. Inflating with attach set to true
        // places the layout directly inside m_layoutContent.
        int nLayout = getMainLayout();
        if (nLayout != 0) {
            getLayoutInflater().inflate(nLayout, m_layoutContent, true);
        }
        // The content starts hidden, so the subclass must call updateSuccessView or
        // updateErrorView once loading ends; otherwise the loading view stays on screen.
        updateLoadingView();

        // Both hooks run after the content is inflated, so findViewById reaches the subclass
        // views. Both also run before loadData, so fields and views exist when loading begins.
        initVariables();
        initViews(savedInstanceState);

        // The hasSubscriber check is needed because EventBus rejects registering an object with no
        // @Subscribe methods. isRegistered prevents a second registration.
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the bus stops delivering events to a destroyed
        // screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A showing popup is dismissed so its window does not outlive the activity.
        if (m_popupWindow != null && m_popupWindow.isShowing()) {
            m_popupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * True when the runtime class (or a superclass below BaseActivity) declares an @Subscribe method.
     */
    private boolean hasSubscriber() {
        // Walks from the runtime class up to, but not including, BaseActivity, because
        // getDeclaredMethods skips inherited methods. For example, in Detail extends ListScreen
        // extends BaseActivity, a @Subscribe method in ListScreen counts.
        Class<?> clazz = getClass();
        while (clazz != null && clazz != BaseActivity.class) {
            try {
                for (Method method : clazz.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Subscribe.class)) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                // If reflection fails on a class, the screen is treated as having no subscriber
                // and is not registered.
                return false;
            }
            clazz = clazz.getSuperclass();
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        // The cast is unchecked: the caller's target type decides T, so a wrong type fails with
        // ClassCastException at the call site.
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    // ------------------------------------------------------------------ 状态切换

    private void updateLoadingView() {
        m_layoutLoading.setVisibility(View.VISIBLE);
        m_layoutContent.setVisibility(View.GONE);
        m_layoutError.setVisibility(View.GONE);
    }

    /**
     * 显示内容
     */
    public void updateSuccessView() {
        m_layoutContent.setVisibility(View.VISIBLE);
        m_layoutLoading.setVisibility(View.GONE);
        m_layoutError.setVisibility(View.GONE);
    }

    /**
     * 显示加载失败
     */
    public void updateErrorView() {
        m_layoutError.setVisibility(View.VISIBLE);
        m_layoutContent.setVisibility(View.GONE);
        m_layoutLoading.setVisibility(View.GONE);
    }

    /**
     * 重新加载
     */
    public void action_LoadAgain() {
        // Returns to the loading view before calling loadData again, so that load must also end
        // with updateSuccessView or updateErrorView.
        updateLoadingView();
        loadData();
    }

    // ------------------------------------------------------------------ 标题栏

    public void setTitle(String strTitle) {
        // Also sets the activity's own title. m_textTitle is null until onCreate finds it, so the
        // check lets setTitle be called earlier.
        super.setTitle(strTitle);
        if (m_textTitle != null) {
            m_textTitle.setText(strTitle);
        }
    }

    /**
     * 隐藏标题栏
     */
    public void setHiddenTitleView() {
        // Only the title bar is hidden; its listeners stay set.
        m_layoutTitle.setVisibility(View.GONE);
    }

    public void setShowRight1Image(boolean bShow) {
        m_right1Image.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void setShowRight2Image(boolean bShow) {
        m_right2Image.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void setResourceRight1Image(int nResId) {
        m_right1Image.setImageResource(nResId);
    }

    public void setResourceRight2Image(int nResId) {
        m_right2Image.setImageResource(nResId);
    }

    public void setShowRight1(boolean bShow) {
        m_textRight1.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void setTvRight1(String strText) {
        m_textRight1.setText(strText);
    }

    /**
     * 标题栏右侧第一个图片点击
     */
    public void action_Right1Image(View v) {
    }

    /**
     * 标题栏右侧第二个图片点击
     */
    public void action_Right2Image(View v) {
    }

    /**
     * 标题栏右侧文字点击
     */
    public void action_Right1(View v) {
    }

    /**
     * 返回（返回文字与返回键）
     */
    public void onBtnCancel() {
        // Both the back text and the system back key end here, so overriding this method changes
        // both.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called; onBtnCancel decides what happens, and by
        // default it finishes.
        onBtnCancel();
    }

    // ------------------------------------------------------------------ 其他

    public void toast(String strMsg) {
        Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
    }

    public void jumpActivity(Intent intent) {
        startActivity(intent);
        // Must come right after startActivity to apply the slide animations to that transition.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 在anchor下方弹出列表（图标+名称），点击某行后关闭并回调listener
     */
    public void ShowPopupWindow(View anchor, List<BasePopUpWindowModel> list,
                                final AdapterView.OnItemClickListener listener) {
        // Only one popup is kept, so an open one is closed before the new one is built.
        if (m_popupWindow != null && m_popupWindow.isShowing()) {
            m_popupWindow.dismiss();
        }
        View view = getLayoutInflater().inflate(R.layout.base_popup_window, null);
        ListView listView = (ListView) view.findViewById(R.id.list_base_popup);
        listView.setAdapter(new PopupAdapter(this, list));

        // The width comes from a dimension resource and the height wraps the rows. The true
        // argument makes the popup focusable, so it receives touches and the back key while shown.
        final PopupWindow popupWindow = new PopupWindow(view,
                getResources().getDimensionPixelSize(R.dimen.base_popup_width),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        // With a background drawable set, outside touching lets a tap outside the list close the
        // popup.
        popupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the caller's listener runs. A null listener just closes
                // it.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        m_popupWindow = popupWindow;
        popupWindow.showAsDropDown(anchor);
    }

    private static class PopupAdapter extends BaseAdapter {
        private final List<BasePopUpWindowModel> m_list;
        private final LayoutInflater m_inflater;

        PopupAdapter(Context context, List<BasePopUpWindowModel> list) {
            m_list = list;
            m_inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows zero rows instead of throwing.
            return m_list == null ? 0 : m_list.size();
        }

        @Override
        public Object getItem(int position) {
            return m_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = m_inflater.inflate(R.layout.base_popup_window_item, parent, false);
            }
            BasePopUpWindowModel model = m_list.get(position);
            ImageView imageIcon = (ImageView) convertView.findViewById(R.id.image_base_popup_icon);
            TextView textName = (TextView) convertView.findViewById(R.id.text_base_popup_name);
            // m_nId is used as a drawable resource id. 0 hides the icon, so only the name is
            // shown.
            if (model.m_nId != 0) {
                imageIcon.setImageResource(model.m_nId);
                imageIcon.setVisibility(View.VISIBLE);
            } else {
                imageIcon.setVisibility(View.GONE);
            }
            textName.setText(model.m_szName);
            return convertView;
        }
    }
}
