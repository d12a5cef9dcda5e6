/*
 * Renders SignModel records as rows with an image, name, address, creation time and remark. Taps
 * on a row's image are reported to the ICustomListener given at construction, with code 0, the
 * row's model and its position.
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
import cn.melsatro.interfaces.ICustomListener;
import cn.melsatro.model.SignModel;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class SignListAdapter extends BaseAdapter {

    private Context m_Context;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private List<SignModel> m_listItems;

    private View m_content;
    /**
     * Invoked from each row's image click, so it must be non-null by the time an image is tapped.
     */
    private ICustomListener listener;

    public SignListAdapter(Context mContext, List<SignModel> data, int resource, ICustomListener listener) {

        m_Context = mContext;
        m_listContainer = LayoutInflater.from(mContext);
        m_itemViewResource = resource;
        m_listItems = data;
        this.listener = listener;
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

        ImageView m_image = ViewHolder.get(convertView, R.id.image);
        TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
        TextView m_textAddress = ViewHolder.get(convertView, R.id.text_address);
        TextView m_textTime = ViewHolder.get(convertView, R.id.text_time);
        TextView m_textRemark = ViewHolder.get(convertView, R.id.text_remark);

        // Declared final so the click listener created below can capture this row's model.
        final SignModel result = m_listItems.get(position);

        ImageLoaderUtil.defaultImage(m_image, result.m_szImage);

        m_textName.setText(result.m_szName);
        m_textAddress.setText(result.m_szAddress);

        // The value from getFormatedTimes is divided by 1000 before getAllTime formats it; for
        // example, 1500000 becomes 1500.
        m_textTime.setText(CMTool.getAllTime(CMTool.getFormatedTimes(result.m_szCreateTime) / 1000));
        // An empty remark shows 无 rather than a blank field.
        m_textRemark.setText(StringUtils.isEmpty(result.m_szRemark) ? "无" : result.m_szRemark);

        // A new listener is set on every bind and replaces the one left on a recycled row, so a
        // tap always reports the model and position bound last.
        m_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.onCustomListener(0, result, position);
            }
        });

        return convertView;
    }
}
