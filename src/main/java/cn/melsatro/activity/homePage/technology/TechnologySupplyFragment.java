package cn.melsatro.activity.homePage.technology;

import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.model.ImsTechnologyInfo;

import java.util.List;

import retrofit2.Call;

/**
 * 技术供应 tab of 产学研 (TechnologyNewActivity): the supplies, listed and opened as TechnologyRequrieFragment
 * lists the demands.
 */
public class TechnologySupplyFragment extends TechnologyRequrieFragment {

    @Override
    protected Call<List<ImsTechnologyInfo>> fetch(int startrow, int rowcount, String type) {
        return UtilHttpRequest.getITechnologyResources().FetchTechnologySupplyList(startrow, rowcount, type);
    }

    @Override
    protected String technologyType() {
        return "supply";
    }
}
