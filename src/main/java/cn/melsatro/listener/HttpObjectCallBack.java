/*
 * Routes a Retrofit reply like HttpCallBack, except that a body that is not null, ArrayList or
 * LinkedTreeMap goes to onObjectCallBack, so typed model bodies reach the subclass. Only that hook
 * is guarded: an exception it throws is printed and turned into the failure path, while exceptions
 * from the map or array hooks are not caught here.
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

public abstract class HttpObjectCallBack implements Callback {
    public static Context m_context;

    public HttpObjectCallBack(Context context) {
        if (context != null) {
            m_context = context.getApplicationContext();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A null body still counts as a failure, so onObjectCallBack never receives null.
        if (null == response.body())
            onFailure(null, null);
        else if (response.body().getClass().equals(ArrayList.class))
            onArrayCallBack((ArrayList) response.body());
        else if (response.body().getClass().equals(LinkedTreeMap.class))
            onMapCallBack((Map) response.body());
        else
            try {
                onObjectCallBack(response.body());
            } catch (Exception ex) {
                // onFailure(null, null) shows the toast and then calls onFailure(String), so the
                // subclass receives the same message as for a network error.
                ex.printStackTrace();
                onFailure(null, null);
            }

    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (t != null && t.getMessage() != null && (t.getMessage().equals("Canceled") || t.getMessage().equals(
                "Socket closed"))) {
            return;
        }
        String value = "网络请求异常，请稍后重试！";
        if (null != m_context)
            CMTool.toast(value);
        onFailure(value);
    }

    public abstract void onMapCallBack(Map<String, Object> value);

    public abstract void onArrayCallBack(ArrayList value);

    public abstract void onFailure(String value);

    public abstract void onObjectCallBack(Object value);
}
