package cn.melsatro.viewModel;

import android.content.Context;

import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.listener.HttpCallBack;
import cn.melsatro.listener.HttpCallBack1;
import cn.melsatro.listener.HttpObjectCallBack;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.listener.ResultMapCallBack;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.utils.Cmd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Runs a Retrofit call and hands its answer to one of the Result*CallBack classes, on the main
 * looper. The screen argument may be null; it only supplies the context for the failure toast.
 * Failures always arrive with a message that is not null:
 * - a list call answered with an empty list: String.valueOf(Cmd.HttpResultEmpty);
 * - a network error or an answer without body (any non-2xx): "网络请求异常，请稍后重试！";
 * - an answer of the wrong shape: its "msg" value if it is a map that has one, else the text above.
 */
public class UtilModel {
    private static final String NETWORK_ERROR = "网络请求异常，请稍后重试！";

    /** A list call: a non-empty list reaches onSuccess, an empty one onFailure(HttpResultEmpty). */
    public static void FetchList(BaseActivity activity, Call call, final ResultArrayCallBackNew callBack) {
        call.enqueue(new HttpCallBack(activity) {
            @Override
            public void onMapCallBack(Map<String, String> value) {
                if (callBack != null) {
                    callBack.onFailure(messageOf(value));
                }
            }

            @Override
            public void onArrayCallBack(ArrayList value) {
                if (callBack == null) {
                    return;
                }
                if (value.isEmpty()) {
                    callBack.onFailure(String.valueOf(Cmd.HttpResultEmpty));
                } else {
                    callBack.onSuccess(value);
                }
            }

            @Override
            public void onFailure(String value) {
                if (callBack != null) {
                    callBack.onFailure(value);
                }
            }
        });
    }

    /** Same as FetchList(BaseActivity, ...) for a call made from a fragment. */
    public static void FetchList(BaseFragment fragment, Call call, ResultArrayCallBackNew callBack) {
        BaseActivity activity = null;
        if (fragment != null && fragment.getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) fragment.getActivity();
        }
        FetchList(activity, call, callBack);
    }

    /** A call for one model object: the parsed body reaches onSuccess. */
    public static void FetchObject(BaseActivity activity, Call call, final ResultObjectCallBack callBack) {
        call.enqueue(new HttpObjectCallBack(activity) {
            @Override
            public void onMapCallBack(Map<String, Object> value) {
                if (callBack != null) {
                    callBack.onSuccess(value);
                }
            }

            @Override
            public void onArrayCallBack(ArrayList value) {
                if (callBack == null) {
                    return;
                }
                if (value.isEmpty()) {
                    callBack.onFailure(String.valueOf(Cmd.HttpResultEmpty));
                } else {
                    callBack.onSuccess(value);
                }
            }

            @Override
            public void onFailure(String value) {
                if (callBack != null) {
                    callBack.onFailure(value);
                }
            }

            @Override
            public void onObjectCallBack(Object value) {
                if (callBack != null) {
                    callBack.onSuccess(value);
                }
            }
        });
    }

    /**
     * A call answered by a JSON object of strings, e.g. {"ret":"ok"}. Values that are not strings
     * (numbers, booleans) are handed over as their text.
     */
    public static void FetchMap(BaseActivity activity, Call call, final ResultStringCallBack callBack) {
        call.enqueue(new HttpCallBack(activity) {
            @Override
            public void onMapCallBack(Map value) {
                if (callBack != null) {
                    callBack.onSuccess(asStringMap(value));
                }
            }

            @Override
            public void onArrayCallBack(ArrayList value) {
                if (callBack != null) {
                    callBack.onFailure(NETWORK_ERROR);
                }
            }

            @Override
            public void onFailure(String value) {
                if (callBack != null) {
                    callBack.onFailure(value);
                }
            }
        });
    }

    /** A call answered by a JSON object whose values keep their JSON types. */
    public static void FetchMapObject(BaseActivity activity, Call call, final ResultMapCallBack callBack) {
        Context context = activity == null ? null : activity.getApplicationContext();
        call.enqueue(new HttpCallBack1(context) {
            @Override
            public void onMapCallBack(Map<String, Object> value) {
                if (callBack != null) {
                    callBack.onSuccess(value);
                }
            }

            @Override
            public void onArrayCallBack(ArrayList value) {
                if (callBack != null) {
                    callBack.onFailure(NETWORK_ERROR);
                }
            }

            @Override
            public void onFailure(String value) {
                if (callBack != null) {
                    callBack.onFailure(value);
                }
            }
        });
    }

    private static String messageOf(Map value) {
        Object msg = value == null ? null : value.get("msg");
        return msg == null ? NETWORK_ERROR : String.valueOf(msg);
    }

    private static Map<String, String> asStringMap(Map value) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Object entry : value.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            map.put(String.valueOf(e.getKey()), textOf(e.getValue()));
        }
        return map;
    }

    private static String textOf(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E15) {
                return String.valueOf((long) d);
            }
        }
        if (value instanceof String) {
            return (String) value;
        }
        return String.valueOf(value);
    }
}
