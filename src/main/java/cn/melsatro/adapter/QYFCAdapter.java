/*
 * Shows a list of Company items. Each row loads the company photo into an image view and fills two
 * text lines: the company name, and the garden value behind a fixed label. The list is typed as
 * Object and each element is cast to Company in getView, so every element must be a Company or the
 * cast throws ClassCastException. getView reuses the recycled row when it is given one and looks
 * up its views by id through ViewHolder.get.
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
import cn.melsatro.model.Company;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class QYFCAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private Context m_Context;
    private View m_content;
    private List<Object> m_listItems;

    public QYFCAdapter(Context mContext, List<Object> orgData, int resource) {
        super();
        this.m_Context = mContext;
        this.m_listContainer = LayoutInflater.from(mContext);
        this.m_itemViewResource = resource;
        // The list is held by reference, so items added to the caller's list are counted once the
        // list redraws.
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
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }

        ImageView m_ivPic = ViewHolder.get(convertView, R.id.iv_pic);
        TextView m_tv1 = ViewHolder.get(convertView, R.id.tv_1);
        TextView m_tv2 = ViewHolder.get(convertView, R.id.tv_2);

        // This cast fails with ClassCastException if the element at this position is not a
        // Company.
        Company result = (Company) m_listItems.get(position);
        ImageLoaderUtil.defaultImage(m_ivPic, result.getPhoto(), R.mipmap.image_load);
        m_tv1.setText(StringUtils.checkEmpty(result.getCompanyName()));
        // The garden value follows a fixed label. Both text fields pass through
        // StringUtils.checkEmpty before display.
        m_tv2.setText("企业所属：" + StringUtils.checkEmpty(result.getGarden()));
        return convertView;
    }
}
