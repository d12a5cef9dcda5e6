package cn.melsatro.listener;

import java.util.ArrayList;

/**
 * Like ResultArrayCallBack, but success delivers a concrete ArrayList.
 */
public abstract class ResultArrayCallBackNew {

    public abstract void onSuccess(ArrayList value);

    public abstract void onFailure(String message);
}
