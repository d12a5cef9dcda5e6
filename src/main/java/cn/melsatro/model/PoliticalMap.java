/*
 * Each call reads and parses the raw JSON resource again; nothing is cached. getCityAllList builds
 * on getProvinceList and walks that tree two levels down to collect the city names.
 */
package cn.melsatro.model;

import android.content.res.Resources;

import cn.melsatro.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 行政区划表（省 -> 市 -> 区县），读自 res/raw/region.json。
 */
public class PoliticalMap {

    /** The provinces, each with its cities and their districts. */
    public static List<RegionListEntity> getProvinceList(Resources resources) {
        // UTF-8 is given explicitly, so the Chinese names decode the same way whatever the
        // device's default charset is.
        InputStreamReader reader = new InputStreamReader(resources.openRawResource(R.raw.region), java.nio.charset.StandardCharsets.UTF_8);
        List<RegionListEntity> list = new Gson().fromJson(reader, new TypeToken<List<RegionListEntity>>() {
        }.getType());
        // Gson returns null for empty input, so callers get a list in every case.
        return list == null ? new ArrayList<RegionListEntity>() : list;
    }

    /** The names of all cities, province by province. */
    public static List<String> getCityAllList(Resources resources) {
        List<String> list = new ArrayList<>();
        for (RegionListEntity province : getProvinceList(resources)) {
            for (RegionListEntity city : province.getChildren()) {
                // contains keeps each name once: a city name found under two provinces stays at
                // its first place only. contains is a linear scan, so this loop is quadratic in
                // the number of cities.
                if (!list.contains(city.getTitle())) {
                    list.add(city.getTitle());
                }
            }
        }
        return list;
    }
}
