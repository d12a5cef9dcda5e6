/*
 * Same contract as ResultArrayCallBack, but onSuccess takes an ArrayList instead of a List.
 */
package cn.melsatro.listener;

import java.util.ArrayList;

public abstract class ResultArrayCallBackNew<T> {

    public abstract void onSuccess(ArrayList<T> value);

    public abstract void onFailure(String message);
}
