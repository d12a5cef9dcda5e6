package cn.melsatro.viewModel;

import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.listener.ResultArrayCallBack;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.ImsNews;
import cn.melsatro.model.ImsNewsAlert;
import cn.melsatro.model.ImsNewsWeb;
import cn.melsatro.utils.JsonUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Policy screens' calls: news lists by type (INewsResource.FetchTypeNews, FetchCYTKnowledge, the
 * news search), the user's subscriptions, and the site search (INewsResource.SearchTypeNewses)
 * that answers one ImsNewsWeb page. List calls fail with Cmd.HttpResultEmpty on an empty list, as
 * UtilModel.FetchList does.
 */
public class PolicyViewModel {

    public static void FetchNewsDateils(BaseActivity activity, Call<ImsNewsWeb> call, ResultObjectCallBack callBack) {
        UtilModel.FetchObject(activity, call, callBack);
    }

    public static void FetchTypeNewses(BaseActivity activity, Call<List<ImsNews>> call, ResultArrayCallBack callBack) {
        FetchList(activity, call, callBack, false);
    }

    public static void FetchNewsInterpretations(BaseActivity activity, Call<List<ImsNews>> call, ResultArrayCallBack callBack) {
        FetchList(activity, call, callBack, false);
    }

    /** The news search's untyped answer (Call<Object>) as ImsNews. */
    public static void FetchTypeNews(BaseActivity activity, Call<Object> call, ResultArrayCallBack callBack) {
        FetchList(activity, call, callBack, true);
    }

    /** Adds a subscription; the answer is the user's subscriptions (ImsNewsAlert). */
    public static void AddNewsAlertHome(BaseActivity activity, Call<List<ImsNewsAlert>> call, ResultArrayCallBackNew callBack) {
        UtilModel.FetchList(activity, call, callBack);
    }

    private static void FetchList(BaseActivity activity, Call call, final ResultArrayCallBack callBack, final boolean bAsNews) {
        UtilModel.FetchList(activity, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList value) {
                callBack.onSuccess(bAsNews ? JsonUtil.<ImsNews>convertJsonToList(JsonUtil.getJson(value),
                        new TypeToken<List<ImsNews>>() { }.getType()) : value);
            }

            @Override
            public void onFailure(String message) {
                callBack.onFailure(message);
            }
        });
    }
}
