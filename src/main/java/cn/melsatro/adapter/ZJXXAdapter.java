package cn.melsatro.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.GarlicExpert;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 专家信息 rows (GarlicExpert) on item_zjxx, the picture-and-three-lines row of JRJGAdapter: photo,
 * name and title, "工作单位：", "研究方向：". The 专家库 list (ExpertFragment) shows its experts on the
 * same row by overriding show.
 */
public class ZJXXAdapter extends JRJGAdapter {

    public ZJXXAdapter(Context context, List<Object> list, int resource) {
        super(context, list, resource);
    }

    @Override
    protected void show(Object item, ImageView pic, TextView tv1, TextView tv2, TextView tv3) {
        GarlicExpert expert = (GarlicExpert) item;
        ImageLoaderUtil.defaultImage(pic, expert.getPhoto(), R.mipmap.image_load);
        tv1.setText(StringUtils.checkEmpty(expert.getGEName()) + "　" + StringUtils.checkEmpty(expert.getTitle()));
        tv2.setText("工作单位：" + StringUtils.checkEmpty(expert.getWorkUnit()));
        tv3.setText("研究方向：" + (expert.getDirection() == null ? "" : expert.getDirection()));
    }
}
