package cn.melsatro.adapter;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.model.ImsNewsWebDatas;

import java.util.List;

/**
 * 政策解读 search rows: the site search rows of NewsSearchWebAdapter on list_top_news_item.
 */
public class PolicyReadAdapter extends NewsSearchWebAdapter {

    public PolicyReadAdapter(BaseActivity context, List<ImsNewsWebDatas> list) {
        super(context, list, R.layout.list_top_news_item, false);
    }

    public void unregistEventbus() {
        unregistEventBus();
    }
}
