/*
 * Result hook delivering one untyped object on success or a message on failure.
 */
package cn.melsatro.listener;

public abstract class ResultObjectCallBack {

    public abstract void onSuccess(Object object);

    public abstract void onFailure(String message);
}
