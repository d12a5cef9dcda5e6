/*
 * Result hook for a typed list: onSuccess gets the items and onFailure gets a message.
 */
package cn.melsatro.listener;

import java.util.List;

public abstract class ResultArrayCallBack<T> {

    public abstract void onSuccess(List<T> value);
    public abstract void onFailure(String message);
}
