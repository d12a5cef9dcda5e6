/*
 * Binds ServerCaseListEntity items through RowListAdapter, which inflates or reuses a row of the
 * caller's layout and calls bind with the item at that position. bind fills the image, the name
 * and the content line.
 */
package cn.melsatro.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.ServerCaseListEntity;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 服务机构案例列表（ServerOrgCaseFragment）：图片、名称、简述。
 */
public class ServerCompanyCaseAdapter extends RowListAdapter<ServerCaseListEntity> {

    public ServerCompanyCaseAdapter(Activity context, List<ServerCaseListEntity> data, int resource) {
        super(context, data, resource);
    }

    @Override
    protected void bind(View row, ServerCaseListEntity item) {
        // Views are found by id inside the row, so the layout passed to the constructor must
        // contain image, text_name and text_content.
        ImageView image = ViewHolder.get(row, R.id.image);
        TextView textName = ViewHolder.get(row, R.id.text_name);
        TextView textContent = ViewHolder.get(row, R.id.text_content);
        textName.setText(StringUtils.checkEmpty(item.base_Name));
        textContent.setText(StringUtils.checkEmpty(item.content));
        ImageLoaderUtil.defaultImage(image, item.image);
    }
}
