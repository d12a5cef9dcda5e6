/*
 * Result hook delivering a map whose values are typed String, or a failure message.
 */
package cn.melsatro.listener;

import java.util.Map;

public abstract class ResultStringCallBack {

    public abstract void onSuccess(Map<String, String> mapResult);
    public abstract void onFailure(String message);
}
