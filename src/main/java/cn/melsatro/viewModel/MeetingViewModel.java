/*
 * Hands a meeting-list call to UtilModel.FetchList and relays both outcomes unchanged to the
 * caller's ResultArrayCallBack.
 */
package cn.melsatro.viewModel;

import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.listener.ResultArrayCallBack;
import cn.melsatro.listener.ResultArrayCallBackNew;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Meeting list calls (IMeetingResource): a non-empty list reaches onSuccess, an empty one
 * onFailure(String.valueOf(Cmd.HttpResultEmpty)), as UtilModel.FetchList.
 */
public class MeetingViewModel {

    public static void FetchMeeting(BaseActivity activity, Call call, final ResultArrayCallBack callBack) {
        // Empty lists, network errors and map answers all arrive at onFailure, with the message
        // FetchList chose for each.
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
