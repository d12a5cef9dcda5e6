/*
 * Binds each live entry's cover, title and status text into its row, the status text coming from
 * LiveListEntity.statusText for m_intStatus. Row creation and reuse are left to RowListAdapter,
 * which calls bind for each row.
 */
package cn.melsatro.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.LiveListEntity;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 首页直播列表：封面、标题、状态（未开始 / 直播中 / 已结束）。
 */
public class MainPageLiveAdapter extends RowListAdapter<LiveListEntity> {

    public MainPageLiveAdapter(Context context, List<LiveListEntity> list, int resource) {
        super(context, list, resource);
    }

    @Override
    protected void bind(View row, LiveListEntity item) {
        // The cover goes through ImageLoaderUtil without a placeholder resource, unlike the
        // adapters that pass image_load.
        ImageLoaderUtil.defaultImage((ImageView) ViewHolder.get(row, R.id.image_live), item.m_szPic);
        ((TextView) ViewHolder.get(row, R.id.text_live_title)).setText(StringUtils.checkEmpty(item.m_szTitle));
        ((TextView) ViewHolder.get(row, R.id.text_live_status)).setText(LiveListEntity.statusText(item.m_intStatus));
    }
}
