/*
 * Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): the location service
 * client. There is no positioning here: the fix comes from system properties
 * melsatro.location.lat / .lng / .province / .city / .district / .street (defaults: 城阳区,
 * 青岛市, 山东省) and reaches every registered listener on the main looper after start() and
 * after each requestLocation(). Only the members the app calls.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> m_listeners = new ArrayList<BDLocationListener>();
    private boolean m_bStarted;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !m_listeners.contains(listener)) {
            m_listeners.add(listener);
        }
    }

    public void start() {
        m_bStarted = true;
        deliver();
    }

    public boolean isStarted() {
        return m_bStarted;
    }

    /** Asks for a new fix; returns 0 when one will be delivered, 6 when the client is not started. */
    public int requestLocation() {
        if (!m_bStarted) {
            return 6;
        }
        deliver();
        return 0;
    }

    private void deliver() {
        final BDLocation location = current();
        final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>(m_listeners);
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation current() {
        return new BDLocation(
                number("melsatro.location.lat", 36.3073),
                number("melsatro.location.lng", 120.3962),
                System.getProperty("melsatro.location.province", "山东省"),
                System.getProperty("melsatro.location.city", "青岛市"),
                System.getProperty("melsatro.location.district", "城阳区"),
                System.getProperty("melsatro.location.street", ""));
    }

    private static double number(String key, double def) {
        try {
            return Double.parseDouble(System.getProperty(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
