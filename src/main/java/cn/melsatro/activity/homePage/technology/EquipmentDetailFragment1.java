/*
 * Shows the first page of equipment details: location, contacts, manufacturer, dates, state,
 * sharing and usage figures. The entity comes from the "entity" fragment argument set by the
 * hosting activity, read in initVariables. initViews looks up the seventeen text views, and
 * loadData fills them when the entity is present. Numeric usage fields get a unit suffix only when
 * they are non-empty.
 */
package cn.melsatro.activity.homePage.technology;

import android.os.Bundle;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.model.EquipmentEntity;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;

public class EquipmentDetailFragment1 extends BaseFragment {
    private TextView m_text1, m_text2, m_text3,
            m_text4, m_text5, m_text6, m_text7,
            m_text8, m_text9, m_text10, m_text11, m_text12, m_text13,
            m_text14, m_text15, m_text16, m_text17;
    private EquipmentEntity m_model;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_equipment_detail1;
    }

    @Override
    protected void initVariables() {
        // Reads the entity the activity stored under "entity"; it may be null, which loadData
        // checks before filling any view.
        m_model = (EquipmentEntity) getArguments().getSerializable("entity");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_text1 = (TextView) getViewById(R.id.text1);
        m_text2 = (TextView) getViewById(R.id.text2);
        m_text3 = (TextView) getViewById(R.id.text3);
        m_text4 = (TextView) getViewById(R.id.text4);
        m_text5 = (TextView) getViewById(R.id.text5);
        m_text6 = (TextView) getViewById(R.id.text6);
        m_text7 = (TextView) getViewById(R.id.text7);
        m_text8 = (TextView) getViewById(R.id.text8);
        m_text9 = (TextView) getViewById(R.id.text9);
        m_text10 = (TextView) getViewById(R.id.text10);
        m_text11 = (TextView) getViewById(R.id.text11);
        m_text12 = (TextView) getViewById(R.id.text12);
        m_text13 = (TextView) getViewById(R.id.text13);
        m_text14 = (TextView) getViewById(R.id.text14);
        m_text15 = (TextView) getViewById(R.id.text15);
        m_text16 = (TextView) getViewById(R.id.text16);
        m_text17 = (TextView) getViewById(R.id.text17);


    }

    /**
     * Fills every text view from m_model and then shows the success view, even when m_model is
     * null and the views stay unfilled.
     */
    @Override
    protected void loadData() {

        if (m_model != null) {

            // Joins province, city and district without separators, skipping empty parts; "A",
            // empty, "C" gives "AC".
            String place = "";
            if (!StringUtils.isEmpty(m_model.province)) {
                place += m_model.province;
            }
            if (!StringUtils.isEmpty(m_model.city)) {
                place += m_model.city;
            }
            if (!StringUtils.isEmpty(m_model.district)) {
                place += m_model.district;
            }
            m_text1.setText(place);//地址
            m_text2.setText(m_model.contacts);//联系人
            m_text3.setText(m_model.phone);//联系电话
            m_text4.setText(m_model.manufacturer);//厂商名称
            m_text5.setText(m_model.manufacturerPhone);//厂商联系电话
            m_text6.setText(m_model.countryOfOrigin);//生产国别
            // The value from getFormatedTimes is divided by 1000 with long integer division before
            // getAllTime formats it; the purchase time on the next line is handled the same way.
            m_text7.setText(CMTool.getAllTime(CMTool.getFormatedTimes(m_model.base_CreateTime) / 1000L));
            m_text8.setText(CMTool.getAllTime(CMTool.getFormatedTimes(m_model.buyTime) / 1000L));
            m_text9.setText(m_model.nowState);//设备状态
            // Comparing from the literal side avoids a null check; any value other than "yes" or
            // "no", null included, leaves this view's text as it is.
            if ("yes".equals(m_model.sharedProvisions)) {
                m_text10.setText("是");//是否能协议共用
            } else if ("no".equals(m_model.sharedProvisions)) {
                m_text10.setText("否");//是否能协议共用
            }

            // Usage figures get their unit only when present, so "120" shows as "120小时" and an
            // empty value shows as blank, not as a lone unit; the fields below follow the same
            // rule.
            if (!StringUtils.isEmpty(m_model.runTime)) {
                m_text11.setText(m_model.runTime + "小时");
            } else {
                m_text11.setText("");
            }

            if (!StringUtils.isEmpty(m_model.runTimeLast)) {
                m_text12.setText(m_model.runTimeLast + "小时");
            } else {
                m_text12.setText("");
            }

            if (!StringUtils.isEmpty(m_model.runTimeForeign)) {
                m_text13.setText(m_model.runTimeForeign + "小时");
            } else {
                m_text13.setText("");
            }
            if (!StringUtils.isEmpty(m_model.testCountLast)) {
                m_text14.setText(m_model.testCountLast + "个");
            } else {
                m_text14.setText("");
            }


            if (!StringUtils.isEmpty(m_model.testCountForeignt)) {
                m_text15.setText(m_model.testCountForeignt + "个");
            } else {
                m_text15.setText("");
            }
            if (!StringUtils.isEmpty(m_model.incomeLast)) {
                m_text16.setText(m_model.incomeLast + "万元");
            } else {
                m_text16.setText("");
            }

            if (!StringUtils.isEmpty(m_model.incomeForeign)) {
                m_text17.setText(m_model.incomeForeign + "万元");
            } else {
                m_text17.setText("");
            }
        }
        updateSuccessView();
    }

}
