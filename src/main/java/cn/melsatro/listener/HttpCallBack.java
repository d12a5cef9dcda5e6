/*
 * Turns a Retrofit reply into one of three abstract hooks, chosen by the body's runtime class:
 * ArrayList (how Gson decodes a JSON array) or LinkedTreeMap (a JSON object). A null or other
 * body, and any transport failure, end in onFailure(String) with a fixed message, after a toast
 * when a context is stored.
 */
package cn.melsatro.listener;

import android.content.Context;

import cn.melsatro.utils.CMTool;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallBack implements Callback {
    /**
     * Static, so all instances share it, and a null constructor argument keeps whatever an earlier
     * instance stored. It is only tested for null before the toast and is not handed to
     * CMTool.toast.
     */
    public static Context m_context;

    public HttpCallBack(Context context) {
        if (context != null) {
            m_context = context.getApplicationContext();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (null == response.body())
            onFailure(null, null);
        else if (response.body().getClass().equals(ArrayList.class))
            onArrayCallBack((ArrayList) response.body());
        else if (response.body().getClass().equals(LinkedTreeMap.class))
            onMapCallBack((Map) response.body());
        else
            onFailure(null, null);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A cancelled call, which carries the message Canceled, or a closed socket ends here with
        // no toast and no onFailure(String). onResponse passes a null t, so its failures always
        // reach the message.
        if (t != null && t.getMessage() != null && (t.getMessage().equals("Canceled") || t.getMessage().equals(
                "Socket closed"))) {
            return;
        }
        String value = "网络请求异常，请稍后重试！";
        if (null != m_context)
            CMTool.toast(value);
        onFailure(value);
    }

    public abstract void onMapCallBack(Map<String, String > value);

    public abstract void onArrayCallBack(ArrayList value);

    public abstract void onFailure(String value);
}
