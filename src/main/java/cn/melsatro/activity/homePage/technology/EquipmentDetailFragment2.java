/*
 * Shows the second page of equipment details: purpose, service field, functions, technical index
 * and modification details. The entity arrives under the "entity" fragment argument. loadData
 * shows "暂无" for any empty text field instead of leaving it blank, then shows the success view.
 */
package cn.melsatro.activity.homePage.technology;

import android.os.Bundle;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.model.EquipmentEntity;
import cn.melsatro.utils.StringUtils;

public class EquipmentDetailFragment2 extends BaseFragment {
    private TextView m_text1, m_text2, m_text3, m_text4, m_text5;
    private EquipmentEntity m_model;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_equipment_detail2;
    }

    @Override
    protected void initVariables() {
        // May yield null; loadData skips filling the views in that case.
        m_model = (EquipmentEntity) getArguments().getSerializable("entity");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_text1 = (TextView) getViewById(R.id.text1);
        m_text2 = (TextView) getViewById(R.id.text2);
        m_text3 = (TextView) getViewById(R.id.text3);
        m_text4 = (TextView) getViewById(R.id.text4);
        m_text5 = (TextView) getViewById(R.id.text5);

    }

    @Override
    protected void loadData() {

        if (m_model != null) {

            // Each empty or missing text gets the "暂无" placeholder, unlike the first page, which
            // leaves empty usage fields blank.
            m_text1.setText(StringUtils.isEmpty(m_model.purpose) ? "暂无" : m_model.purpose);
            m_text2.setText(StringUtils.isEmpty(m_model.serviceField) ? "暂无" : m_model.serviceField);
            m_text3.setText(StringUtils.isEmpty(m_model.gongNeng) ? "暂无" : m_model.gongNeng);
            m_text4.setText(StringUtils.isEmpty(m_model.technicalIndex) ? "暂无" : m_model.technicalIndex);
            m_text5.setText(StringUtils.isEmpty(m_model.reformDetail) ? "暂无" : m_model.reformDetail);
        }

        updateSuccessView();
    }

}
