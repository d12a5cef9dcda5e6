/*
 * Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener): the receiver of a
 * location fix. Only the member the app calls.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
