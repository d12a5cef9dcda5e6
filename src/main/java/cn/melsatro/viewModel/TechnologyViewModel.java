/*
 * Sends the favourite calls through UtilModel.FetchMap, which turns the JSON object into a map of
 * strings, and the expert lookup through UtilModel.FetchObject, which delivers the parsed body.
 */
package cn.melsatro.viewModel;

import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.model.ImsExpertInfo;

import retrofit2.Call;

/**
 * Technology screens' calls: favourites (answered {"ret":"ok"/"exist"}; the callback may be null)
 * and the expert record.
 */
public class TechnologyViewModel {

    /**
     * Adding and deleting use identical handling; a list answer reaches onFailure with the network
     * error text.
     */
    public static void AddFavorite(BaseActivity activity, Call<Object> call, ResultStringCallBack callBack) {
        UtilModel.FetchMap(activity, call, callBack);
    }

    public static void DeleteFavorite(BaseActivity activity, Call<Object> call, ResultStringCallBack callBack) {
        UtilModel.FetchMap(activity, call, callBack);
    }

    /**
     * A map or object answer reaches onSuccess; an empty list answer fails with
     * String.valueOf(Cmd.HttpResultEmpty).
     */
    public static void FetchExpertInfo(BaseActivity activity, Call<ImsExpertInfo> call, ResultObjectCallBack callBack) {
        UtilModel.FetchObject(activity, call, callBack);
    }
}
