/*
 * Loads a province → city → county hierarchy from the address.json asset and serves it level by
 * level as Province, City and County lists. getCities stores the chosen province's city map in a
 * field, and getCounties reads from that field. Counties must therefore be requested after
 * getCities for the matching province; otherwise the result is empty or comes from the previously
 * chosen province. If the asset cannot be read, every getter returns an empty list.
 */
package com.edu.android.daliketang.address.region;

import android.content.Context;
import android.text.TextUtils;

import com.edu.android.daliketang.address.bean.City;
import com.edu.android.daliketang.address.bean.County;
import com.edu.android.daliketang.address.bean.Province;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AddressRepository {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 地址格式如下：
     *      {
     *          "北京":             // 省-key
     *             {"北京市":       // 市-key
     *                  [        // 区列表
     *                    "东城区",
     *                    "西城区",
     *                    "朝阳区"
     *                    ...
     *                  ],
     *               ...
     *              }
     *           "..."      // 其他省
     *        }
     */
    private Map<String, Map<String, List<String>>> provinces;
    /**
     * City map of the province last passed to getCities; null before any lookup or after an
     * unknown province.
     */
    private Map<String, List<String>> cities;
    /**
     * County list of the last city found by getCounties.
     */
    private List<String> counties;

    public AddressRepository(Context context) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(context.getAssets().open("address.json"));
            Gson gson = new Gson();
            // Parsed as a raw TreeMap, so province keys iterate in natural String order. Nested
            // values are not type-checked here, so a JSON shape other than the documented one
            // surfaces as a ClassCastException only when a getter reads it.
            provinces = gson.fromJson(reader, TreeMap.class);
        } catch (IOException e) {
            // An IOException leaves provinces null, which the getters treat as no data.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public List<Province> getProvinces() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3279);
        if (result.isSupported) {
            return (List<Province>) result.result;
        }
        // Returns the shared immutable empty list; callers must not add to it.
        if (provinces == null) {
            return Collections.emptyList();
        }
        List<Province> provinceList = new ArrayList<>();
        Iterator<String> iterator = provinces.keySet().iterator();
        while (iterator.hasNext()) {
            Province province = new Province(iterator.next());
            provinceList.add(province);
        }
        return provinceList;
    }

    public List<City> getCities(String province) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{province}, this, changeQuickRedirect, false, 3280);
        if (result.isSupported) {
            return (List<City>) result.result;
        }
        if (provinces == null || TextUtils.isEmpty(province)) {
            return Collections.emptyList();
        }
        // Stored for getCounties; e.g. "北京" yields {"北京市": [...]} and a one-element list, while an
        // unknown province stores null so a following getCounties returns empty.
        cities = provinces.get(province);
        if (cities == null) {
            return Collections.emptyList();
        }
        List<City> cityList = new ArrayList<>();
        Iterator<String> iterator = cities.keySet().iterator();
        while (iterator.hasNext()) {
            City city = new City(iterator.next());
            cityList.add(city);
        }
        return cityList;
    }

    public List<County> getCounties(String city) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{city}, this, changeQuickRedirect, false, 3281);
        if (result.isSupported) {
            return (List<County>) result.result;
        }
        // cities is null until getCities has found a province, so calling this first yields an
        // empty list.
        if (cities == null || TextUtils.isEmpty(city)) {
            return Collections.emptyList();
        }
        // Looked up only within the province chosen by the last getCities call: after
        // getCities("北京"), getCounties("北京市") returns the listed districts, but a city from
        // another province returns empty.
        counties = cities.get(city);
        if (counties == null) {
            return Collections.emptyList();
        }
        List<County> countyList = new ArrayList<>();
        Iterator<String> iterator = counties.iterator();
        while (iterator.hasNext()) {
            County county = new County(iterator.next());
            countyList.add(county);
        }
        return countyList;
    }
}
