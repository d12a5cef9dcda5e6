/*
 * Routes a Retrofit reply like HttpCallBack, but hands JSON objects on as Map<String, Object>, so
 * nested values keep Gson's decoded types, such as Double for numbers and LinkedTreeMap for nested
 * objects. Its static context is separate from HttpCallBack's and is overwritten by every
 * constructor call.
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

public abstract class HttpCallBack1 implements Callback {
    public static Context m_context;

    public HttpCallBack1(Context context) {
       // The shared field keeps the application context, not the caller's screen. A null argument
       // clears it, so later failures show no toast.
       m_context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Retrofit gives a null body for a non-2xx status, so such replies fail here. Class
        // equality is exact, so a body decoded into a model class, or a subclass of ArrayList,
        // falls to onFailure(null, null).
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
        if (t != null && t.getMessage() != null && (t.getMessage().equals("Canceled") || t.getMessage().equals(
                "Socket closed"))) {
            return;
        }
        String value = "网络请求异常，请稍后重试！";
        // The toast depends only on the context from the most recent constructor call;
        // onFailure(String) runs either way.
        if (null != m_context)
            CMTool.toast(value);
        onFailure(value);
    }

    public abstract void onMapCallBack(Map<String, Object> value);

    public abstract void onArrayCallBack(ArrayList value);

    public abstract void onFailure(String value);
}
