package cn.melsatro.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.model.ImsNewsWebDatas;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

/**
 * Site search rows (ImsNewsWebDatas): the name as HTML (the keyword marked red by the screen) and
 * the date of UpdateTime ("/Date(ms)/") on the row layout the caller names (text_name,
 * text_release_time). The callers' flag (false) is kept for their signature; nothing is registered.
 */
public class NewsSearchWebAdapter extends RowListAdapter<ImsNewsWebDatas> {

    public NewsSearchWebAdapter(BaseActivity context, List<ImsNewsWebDatas> list, int resource, boolean bFlag) {
        super(context, list, resource);
    }

    public void unregistEventBus() {
    }

    @Override
    protected void bind(View row, ImsNewsWebDatas item) {
        ((TextView) ViewHolder.get(row, R.id.text_name)).setText(Html.fromHtml(StringUtils.checkEmpty(item.Name)));
        String szDigits = StringUtils.checkEmpty(item.UpdateTime).replaceFirst("\\D*(\\d*).*", "$1");
        ((TextView) ViewHolder.get(row, R.id.text_release_time))
                .setText(szDigits.isEmpty() ? "" : CMTool.getNewsFormatedTimeNo(Long.parseLong(szDigits)));
    }
}
