/*
 * Shows a list of RCDemand items, one row per demand. Each row has a position name, a salary
 * range, a line of city, experience and education, and the company name. Elements are stored as
 * Object and cast to RCDemand in getView, so the list must hold only RCDemand objects. Empty
 * salary, experience or education values are replaced by fixed defaults before the strings are
 * joined. getView reuses the recycled row when given one and finds its views by id through
 * ViewHolder.get.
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
import cn.melsatro.model.RCDemand;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

public class RCXQAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private Context m_Context;
    private View m_content;
    private List<Object> m_listItems;

    public RCXQAdapter(Context mContext, List<Object> orgData, int resource) {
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
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }

        ImageView imgage_line = ViewHolder.get(convertView, R.id.imgage_line);
        TextView m_tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView m_tvMoney = ViewHolder.get(convertView, R.id.tv_money);
        TextView m_tvDes = ViewHolder.get(convertView, R.id.tv_des);
        TextView m_tvCompany = ViewHolder.get(convertView, R.id.tv_company);

        // This cast fails with ClassCastException if the element at this position is not an
        // RCDemand.
        RCDemand result = (RCDemand) m_listItems.get(position);

        m_tvName.setText(StringUtils.checkEmpty(result.getPositionName()));
        // An empty lower bound becomes "0". An empty upper bound becomes "0" with the unit, and a
        // present one gets the unit appended. For example, salary1 "3000" and salary2 "5000" give
        // "3000-5000元/月", and both empty give "0-0元/月".
        String zc = StringUtils.isEmpty(result.getSalary1()) ? "0" : result.getSalary1();
        String yc = StringUtils.isEmpty(result.getSalary2()) ? "0元/月" : result.getSalary2() + "元/月";
        m_tvMoney.setText(zc + "-" + yc);
        String address = "";
        if (!StringUtils.isEmpty(result.getProvince())) {
            if (StringUtils.isEmpty(result.getCity())) {
                address = result.getProvince();
            } else if (StringUtils.isEmpty(result.getDistrict())) {
                address = result.getProvince() + "·" + result.getCity();
            } else {
                address = result.getProvince() + "·" + result.getCity() + "·" + result.getDistrict();
            }
        }

        String location = StringUtils.checkEmpty(result.getCity());
        // Experience and education each fall back to the same placeholder text when
        // StringUtils.isEmpty reports them empty.
        String gj = StringUtils.isEmpty(result.getExperience()) ? "暂无" : result.getExperience();
        String xl = StringUtils.isEmpty(result.getEducation()) ? "暂无" : result.getEducation();
        // The three parts are joined by the separator literal. The city goes through
        // StringUtils.checkEmpty, while the other two use the placeholder fallback above.
        m_tvDes.setText(location + "　" + gj + "　" + xl);
        m_tvCompany.setText(StringUtils.checkEmpty(result.getCompanyName()));

        return convertView;
    }
}
