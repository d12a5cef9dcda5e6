package cn.melsatro.adapter;

import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.model.ImsNews;

import java.util.List;

/**
 * 知识产权 rows: title and release date, as MyNewsFragmentAdapter shows a news item.
 */
public class KnowledgeNewsFragmentAdapter extends MyNewsFragmentAdapter {

    public KnowledgeNewsFragmentAdapter(BaseActivity context, List<ImsNews> list, int resource) {
        super(context, list, resource, false);
    }
}
