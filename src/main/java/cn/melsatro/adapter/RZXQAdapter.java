/*
 * Shows a list of EntrepreneurFinanceListEntity items. Each row loads the entity's image and fills
 * four text views: the title, then the finance step, industry and city, each behind a label. The
 * list is typed to the entity, so no cast is needed, and it is kept by reference, so getCount
 * follows later changes. getView reuses the recycled row when one is given and finds its five
 * views by id through ViewHolder.get before filling them.
 */
package cn.melsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.EntrepreneurFinanceListEntity;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class RZXQAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private Context m_Context;
    private View m_content;
    private List<EntrepreneurFinanceListEntity> m_listItems;

    public RZXQAdapter(Context mContext, List<EntrepreneurFinanceListEntity> orgData, int resource) {
        super();
        this.m_Context = mContext;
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when the list view has none to recycle. Otherwise the
            // recycled row is refilled, and every view set below is overwritten.
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }

        ImageView m_ivPic = ViewHolder.get(convertView, R.id.iv_pic);
        TextView m_tv1 = ViewHolder.get(convertView, R.id.tv_1);
        TextView m_tv2 = ViewHolder.get(convertView, R.id.tv_2);
        TextView m_tv3 = ViewHolder.get(convertView, R.id.tv_3);
        TextView m_tv4 = ViewHolder.get(convertView, R.id.tv_4);

        EntrepreneurFinanceListEntity result = m_listItems.get(position);
        ImageLoaderUtil.defaultImage(m_ivPic, result.image, R.mipmap.image_load);
        m_tv1.setText(StringUtils.checkEmpty(result.title));
        // Each of the three lower lines is a fixed label followed by the field passed through
        // StringUtils.checkEmpty.
        m_tv2.setText("融资阶段：" + StringUtils.checkEmpty(result.financeStep));
        m_tv3.setText("行业领域：" + StringUtils.checkEmpty(result.industry));
        m_tv4.setText("所在城市：" + StringUtils.checkEmpty(result.city));
        return convertView;
    }
}
