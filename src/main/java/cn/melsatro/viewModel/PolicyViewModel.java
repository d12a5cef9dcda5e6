package cn.melsatro.viewModel;

import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.ImsNewsWeb;

import retrofit2.Call;

/**
 * Policy screens' calls: the site search (INewsResource.SearchTypeNewses) answers one ImsNewsWeb page.
 */
public class PolicyViewModel {

    public static void FetchNewsDateils(BaseActivity activity, Call<ImsNewsWeb> call, ResultObjectCallBack callBack) {
        UtilModel.FetchObject(activity, call, callBack);
    }
}
