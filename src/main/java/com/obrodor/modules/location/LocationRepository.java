/*
 * Builds the group list once per process. The constructor reads the whole asset as one string,
 * parses it as a JSON array and files each accepted city under its initials in a TreeMap, whose
 * sorted values become the list. getInstance creates the single instance on first call. An
 * unreadable or malformed asset leaves only the groups built before the failure, without throwing.
 */
package com.obrodor.modules.location;

import com.obrodor.lib.C;
import com.obrodor.lib.collections.Lists;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The provinces of CityListFragmentNew, read once from the "cities" asset. The asset gives each
 * city its initials and no province, so the groups are those of CityDelegate: one per initials,
 * in alphabetical order, holding its cities in the asset's order.
 */
public class LocationRepository {

    private static LocationRepository sInstance;

    private final List<Province> mProvinces = Lists.newArrayList();

    private LocationRepository() {
        // Sorts groups by String compareTo, so uppercase initials come before lowercase. For
        // example, cities with initials "bj", "ah", "bj" give group "ah", then group "bj" holding
        // both cities in asset order.
        Map<String, Province> groups = new TreeMap<String, Province>();
        InputStream input = null;
        try {
            input = C.get().getAssets().open("cities");
            // The "\\A" delimiter matches only at the start of input, so next() returns the entire
            // asset as one token.
            JSONArray jCitys = new JSONArray(new Scanner(input, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < jCitys.length(); i++) {
                // Entries City.fromJson rejects are skipped, as in CityDelegate.
                City city = City.fromJson(jCitys.optJSONObject(i));
                if (city != null) {
                    Province p = groups.get(city.initials);
                    if (p == null) {
                        p = new Province();
                        p.name = city.initials;
                        p.cities = Lists.newArrayList();
                        groups.put(city.initials, p);
                    }
                    p.cities.add(city);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the finally block, so groups built before a failure still reach the list.
        mProvinces.addAll(groups.values());
    }

    public static LocationRepository getInstance() {
        if (sInstance == null) {
            sInstance = new LocationRepository();
        }
        return sInstance;
    }

    public List<Province> getProvinces() {
        // Returns the held list itself, so a change made by one caller is seen by every later
        // caller.
        return mProvinces;
    }
}
