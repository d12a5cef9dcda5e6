/*
 * Result hook delivering a string-keyed map with Object values, or a failure message.
 */
package cn.melsatro.listener;

import java.util.Map;

public abstract class ResultMapCallBack {

    public abstract void onSuccess(Map<String, Object> value);
    public abstract void onFailure(String value);
}
