/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): start-up of the map SDK.
 * There is no map engine here, so initialising does nothing. Only the member the app calls.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
