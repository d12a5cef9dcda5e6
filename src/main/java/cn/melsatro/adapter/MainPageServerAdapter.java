/*
 * Binds each technology service's picture, name and price into its grid cell; RowListAdapter
 * supplies the cells and calls bind with each entry.
 */
package cn.melsatro.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.ServerListEntity;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 首页科技服务格子：服务图片、名称、价格。
 */
public class MainPageServerAdapter extends RowListAdapter<ServerListEntity> {

    public MainPageServerAdapter(Context context, List<ServerListEntity> list, int resource) {
        super(context, list, resource);
    }

    @Override
    protected void bind(View row, ServerListEntity item) {
        // The price is shown as the text the entry carries, with no formatting added here.
        ImageLoaderUtil.defaultImage((ImageView) ViewHolder.get(row, R.id.image_server), item.image);
        ((TextView) ViewHolder.get(row, R.id.text_name)).setText(StringUtils.checkEmpty(item.base_Name));
        ((TextView) ViewHolder.get(row, R.id.text_price)).setText(StringUtils.checkEmpty(item.price));
    }
}
