/*
 * Shows space rows and a per-row panel of actions. getView inflates a new row for each call and
 * binds its fields; the row's more button calls showMore. showMore first posts HidePopEntity so
 * any open panel closes, then adds a new panel to the tapped row and remembers it in m_content.
 * The adapter subscribes itself to EventBus in its constructor, so it receives its own posts in
 * onEventMainThread. Only the last opened panel is tracked, and every panel action closes the
 * panel before reporting a code, a value and the row position to the listener.
 */
package cn.melsatro.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.interfaces.ICustomListener;
import cn.melsatro.model.EntrepreneurAreaListEntity;
import cn.melsatro.model.HidePopEntity;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 双创孵化 space rows (SpaceCYActivity, SpaceCYTativity) on list_item_enter_like: picture, name
 * (HTML, so search hits show red), type and size, place. The row's "more" button opens the panel
 * of FindProjectAdapter (list_item_server_need_more): 联系 reports code 2 with the space's user id,
 * 收藏 code 4 with "spaceId,3,spaceId" (type 3 = space). HidePopEntity events close the panel.
 */
public class EntrepreneurAreaListAdapter extends BaseAdapter {
    private Activity m_Context;
    private List<EntrepreneurAreaListEntity> m_listItems;
    private int m_itemViewResource;
    private ICustomListener m_listener;
    /**
     * The panel last shown by showMore; each new panel replaces it, so at most one is tracked.
     */
    private View m_content;

    /** @param mark passed by the callers ("" / null); no use of it is implied */
    public EntrepreneurAreaListAdapter(Activity context, List<EntrepreneurAreaListEntity> data, int resource,
                                       ICustomListener listener, String mark) {
        m_Context = context;
        m_listItems = data;
        m_itemViewResource = resource;
        m_listener = listener;
        // Registering here is what lets onEventMainThread receive the hide events that showMore
        // and the panel buttons post.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(HidePopEntity model) {
        // Nothing is hidden before any panel has been shown or when the panel is not attached to a
        // row.
        if (m_content != null && m_content.getParent() != null) {
            CMTool.hideToolsFast(m_Context, m_content);
        }
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return m_listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each row starts without a panel that another row had
        // added.
        final View view = LayoutInflater.from(m_Context).inflate(m_itemViewResource, null);
        final EntrepreneurAreaListEntity space = m_listItems.get(position);
        ImageLoaderUtil.defaultImage((ImageView) ViewHolder.get(view, R.id.image), space.m_szSpacePicture, R.mipmap.image_load);
        ((TextView) ViewHolder.get(view, R.id.text_name)).setText(Html.fromHtml(StringUtils.checkEmpty(space.m_szSpaceName)));
        ((TextView) ViewHolder.get(view, R.id.text_type)).setText(StringUtils.checkEmpty(space.m_szSpaceType) + "　"
                + StringUtils.checkEmpty(space.m_szSpaceSize));
        ((TextView) ViewHolder.get(view, R.id.text_company)).setText(StringUtils.checkEmpty(space.m_szProvince)
                + StringUtils.checkEmpty(space.m_szCity) + StringUtils.checkEmpty(space.m_szArea));
        ViewHolder.get(view, R.id.image_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is cast to ViewGroup because the panel is added to it as a child, so the
                // row layout's root must be a ViewGroup.
                showMore((ViewGroup) view, space, position);
            }
        });
        return view;
    }

    private void showMore(ViewGroup row, final EntrepreneurAreaListEntity space, final int position) {
        // Posted before m_content is replaced, so the handler still sees and closes the previous
        // panel; a plain @Subscribe handler runs on the posting thread during post.
        EventBus.getDefault().post(new HidePopEntity());
        m_content = LayoutInflater.from(m_Context).inflate(R.layout.list_item_server_need_more, null);
        // The panel fills the row in both directions and so covers its content.
        row.addView(m_content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CMTool.showTools(m_Context, m_content);
        // A tap on the empty area of the panel only closes it.
        ViewHolder.get(m_content, R.id.layout_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());
            }
        });
        ViewHolder.get(m_content, R.id.text_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());
                // Contact reports code 2 with the space's user id as decimal text.
                m_listener.onCustomListener(2, String.valueOf(space.m_ulUserId), position);
            }
        });
        ViewHolder.get(m_content, R.id.text_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());
                // Collect reports code 4; a space id "s1" gives "s1,3,s1".
                m_listener.onCustomListener(4, space.m_szSpaceId + ",3," + space.m_szSpaceId, position);
            }
        });
    }
}
