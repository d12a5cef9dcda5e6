/*
 * ArrayAdapter over the caller's list of home page tools. getView binds an icon looked up by name
 * among the mipmap resources, the tool's name and a checkbox tied to the tool's check flag.
 * Checking a box writes straight into the tool, so the caller reads the choices back from its own
 * list.
 */
package cn.melsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.GridItemTool;

import java.util.List;

/**
 * 首页定制的行：图标、名称、是否显示在首页（勾选）、拖动把手。remove/insert 直接改动传入的列表。
 */
public class MainPageSortListAdapter extends ArrayAdapter<GridItemTool> {

    private int m_resource;

    public MainPageSortListAdapter(Context context, List<GridItemTool> list, int resource) {
        super(context, resource, list);
        m_resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(m_resource, parent, false);
        }
        final GridItemTool item = getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.image_icon);
        // getIdentifier returns 0 when no mipmap has that name.
        image.setImageResource(getContext().getResources().getIdentifier(item.getImage(), "mipmap", getContext().getPackageName()));
        ((TextView) convertView.findViewById(R.id.text_name)).setText(item.getName());
        CheckBox check = (CheckBox) convertView.findViewById(R.id.check_show);
        // The old listener is removed before setChecked, otherwise a reused view would write this
        // row's value into the tool it showed before.
        check.setOnCheckedChangeListener(null);
        check.setChecked(item.isM_IsCheck());
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The change goes straight into the item, with no copy kept in the adapter.
                item.setM_IsCheck(isChecked);
            }
        });
        return convertView;
    }
}
