package cn.melsatro.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.InvestOrg;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 金融机构 rows (InvestOrg) on item_jrcp: logo, name, "投资领域：", "投资方式：". Rows of a picture and
 * three lines; ZJXXAdapter and the 金融产品 list (Type1Fragment) show theirs by overriding show.
 */
public class JRJGAdapter extends RowListAdapter<Object> {

    public JRJGAdapter(Context mContext, List<Object> orgData, int resource) {
        super(mContext, orgData, resource);
    }

    @Override
    protected void bind(View row, Object item) {
        show(item, (ImageView) ViewHolder.get(row, R.id.iv_pic), (TextView) ViewHolder.get(row, R.id.tv_1),
                (TextView) ViewHolder.get(row, R.id.tv_2), (TextView) ViewHolder.get(row, R.id.tv_3));
    }

    protected void show(Object item, ImageView pic, TextView tv1, TextView tv2, TextView tv3) {
        InvestOrg org = (InvestOrg) item;
        ImageLoaderUtil.defaultImage(pic, org.getLogo(), R.mipmap.image_load);
        tv1.setText(StringUtils.checkEmpty(org.getBaseName()));
        tv2.setText("投资领域：" + StringUtils.checkEmpty(org.getIndustry()));
        tv3.setText("投资方式：" + StringUtils.checkEmpty(org.getInvestMode()));
    }
}
