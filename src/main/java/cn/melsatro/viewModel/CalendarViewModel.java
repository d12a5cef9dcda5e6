/*
 * Hands a policy-notice call to UtilModel.FetchList and relays both outcomes unchanged to the
 * caller's ResultArrayCallBack.
 */
package cn.melsatro.viewModel;

import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.listener.ResultArrayCallBack;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.ImsPolicyNotify;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 项目日历的请求：一段时间内的申报通知（空列表 → onFailure(Cmd.HttpResultEmpty)，同 UtilModel.FetchList）。
 */
public class CalendarViewModel {

    public static void FetchPolicyNoticeList(BaseActivity activity, Call<List<ImsPolicyNotify>> call, final ResultArrayCallBack callBack) {
        // A non-empty list reaches onSuccess; an empty list, a network error or a map answer
        // reaches onFailure with FetchList's message.
        UtilModel.FetchList(activity, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList value) {
                callBack.onSuccess(value);
            }

            @Override
            public void onFailure(String message) {
                callBack.onFailure(message);
            }
        });
    }
}
