/*
 * Data holder for one row of the city list, with three string fields and no logic; every field
 * stays null until set.
 */
package cn.melsatro.view.citylist;

/**
 * 城市选择列表的一行：城市名，分组字母（NameSort，如 "B"、"定位"、"全部"），定位行的当前城市。
 */
public class CityModel {
    private String m_szCityName;
    private String m_szNameSort;
    private String m_szCurrentCity;

    public String getCityName() {
        return m_szCityName;
    }

    public void setCityName(String cityName) {
        m_szCityName = cityName;
    }

    public String getNameSort() {
        return m_szNameSort;
    }

    public void setNameSort(String nameSort) {
        m_szNameSort = nameSort;
    }

    public String getCurrentCity() {
        return m_szCurrentCity;
    }

    public void setCurrentCity(String currentCity) {
        m_szCurrentCity = currentCity;
    }
}
