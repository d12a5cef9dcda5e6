package cn.melsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class JRJGAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private List<Object> m_listItems;

    public JRJGAdapter(Context mContext, List<Object> orgData, int resource) {
        this.m_listContainer = LayoutInflater.from(mContext);
        this.m_itemViewResource = resource;
        this.m_listItems = orgData;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        show(m_listItems.get(position), (ImageView) ViewHolder.get(convertView, R.id.iv_pic),
                (TextView) ViewHolder.get(convertView, R.id.tv_1), (TextView) ViewHolder.get(convertView, R.id.tv_2),
                (TextView) ViewHolder.get(convertView, R.id.tv_3));
        return convertView;
    }

    protected void show(Object item, ImageView pic, TextView tv1, TextView tv2, TextView tv3) {
        InvestOrg org = (InvestOrg) item;
        ImageLoaderUtil.defaultImage(pic, org.getLogo(), R.mipmap.image_load);
        tv1.setText(StringUtils.checkEmpty(org.getBaseName()));
        tv2.setText("投资领域：" + StringUtils.checkEmpty(org.getIndustry()));
        tv3.setText("投资方式：" + StringUtils.checkEmpty(org.getInvestMode()));
    }
}
