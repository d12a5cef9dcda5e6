package cn.melsatro.adapter;

import android.view.View;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.model.ImsNews;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

/**
 * News rows (ImsNews): the title and the release date on the row layout the caller names
 * (text_name, text_release_time). The flag of the callers (all pass false) is kept for their
 * signature; the rows register nothing, so unregistEventBus has nothing to release.
 */
public class MyNewsFragmentAdapter extends RowListAdapter<ImsNews> {

    public MyNewsFragmentAdapter(BaseActivity context, List<ImsNews> list, int resource, boolean bFlag) {
        super(context, list, resource);
    }

    public void unregistEventBus() {
    }

    @Override
    protected void bind(View row, ImsNews news) {
        ((TextView) ViewHolder.get(row, R.id.text_name)).setText(StringUtils.checkEmpty(news.m_szTitle));
        ((TextView) ViewHolder.get(row, R.id.text_release_time)).setText(CMTool.getDateTime(news.m_ulDate));
    }
}
