/*
 * Shows EquipmentEntity items through JRJGAdapter by overriding show(), which fills the picture
 * and three text lines it is given: the name, then the classification and state, then the place.
 */
package cn.melsatro.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.EquipmentEntity;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 大型仪器 rows (EquipmentEntity, EquipmentFragment) on the picture-and-three-lines row of
 * JRJGAdapter: picture, name, classification and state, place.
 */
public class PopupwindowEquipmentListAdapter extends JRJGAdapter {

    public PopupwindowEquipmentListAdapter(Context context, List<EquipmentEntity> data, int resource) {
        // The raw List cast lets the typed equipment list pass into the parent's constructor.
        // Every element must therefore be an EquipmentEntity, or the cast in show fails.
        super(context, (List) data, resource);
    }

    @Override
    protected void show(Object item, ImageView pic, TextView tv1, TextView tv2, TextView tv3) {
        EquipmentEntity equipment = (EquipmentEntity) item;
        ImageLoaderUtil.defaultImage(pic, equipment.imgHead, R.mipmap.image_load);
        tv1.setText(StringUtils.checkEmpty(equipment.base_Name));
        tv2.setText("仪器分类：" + StringUtils.checkEmpty(equipment.classify) + "　现状：" + StringUtils.checkEmpty(equipment.nowState));
        // Province, city and district are joined with no separator between them.
        tv3.setText("所在地：" + StringUtils.checkEmpty(equipment.province) + StringUtils.checkEmpty(equipment.city)
                + StringUtils.checkEmpty(equipment.district));
    }
}
