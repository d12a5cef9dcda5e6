/*
 * Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one location fix with its
 * address parts. Only the members the app calls.
 */
package com.baidu.location;

/**
 * Fields are set only by this constructor and never change, unlike Baidu's BDLocation, which has
 * setters.
 */
public class BDLocation {
    private final double m_latitude;
    private final double m_longitude;
    private final String m_province;
    private final String m_city;
    private final String m_district;
    private final String m_street;

    public BDLocation(double latitude, double longitude, String province, String city, String district,
                      String street) {
        m_latitude = latitude;
        m_longitude = longitude;
        m_province = province;
        m_city = city;
        m_district = district;
        m_street = street;
    }

    public double getLatitude() {
        return m_latitude;
    }

    public double getLongitude() {
        return m_longitude;
    }

    public String getProvince() {
        return m_province;
    }

    public String getCity() {
        return m_city;
    }

    public String getDistrict() {
        return m_district;
    }

    public String getStreet() {
        return m_street;
    }
}
