/*
 * Loads the bundled "cities" asset off the calling thread and groups its cities by their initials.
 * The asset is read fully into memory, decoded as UTF-8, and parsed as a JSON array of city
 * objects. Each valid entry is added to the list under its initials key. The resulting map is then
 * handed to the listener given at construction. On any read or parse failure, the map delivered is
 * empty rather than null.
 */
package com.obrodor.modules.location;

import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.async.PoolAsyncTask;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.collections.Maps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityDelegate {

    private OnLoadCityComplete mL = null;

    public CityDelegate(OnLoadCityComplete l) {
        mL = l;
    }

    public interface OnLoadCityComplete {
        void onLoadCityComplete(Map<String, List<City>> sortDatas);
    }

    public void loadCitys() {
        new PoolAsyncTask<Void, Void, Map<String, List<City>>>() {
            @Override
            protected Map<String, List<City>> doInBackground(Void... params) {
                InputStream input = null;
                ByteArrayOutputStream output = null;
                Map<String, List<City>> sortDatas = Maps.newHashMap();
                try {
                    input = C.get().getAssets().open("cities");
                    output = new ByteArrayOutputStream();
                    // Reads in 2048-byte chunks until read returns -1. Only ret bytes are written
                    // each time, because the last chunk is usually partial.
                    byte[] buff = new byte[2048];
                    while (true) {
                        int ret = input.read(buff);
                        if (ret == -1) {
                            break;
                        }
                        output.write(buff, 0, ret);
                    }
                    output.flush();

                    String json = new String(output.toByteArray(), "UTF-8");
                    L.e("load city", json);
                    // A JSONException here aborts before the loop, so malformed JSON yields an
                    // empty map.
                    JSONArray jCitys = new JSONArray(json);
                    for (int i = 0; i < jCitys.length(); i++) {
                        JSONObject jObj = jCitys.optJSONObject(i);
                        City city = City.fromJson(jObj);
                        // Entries lacking id, name or initials come back null and are dropped.
                        if (city != null) {
                            // For example, two entries with initials "b" end up in one list under
                            // key "b", in file order. The put is needed only for a newly created
                            // list.
                            List<City> c = sortDatas.get(city.initials);
                            if (c == null) {
                                c = Lists.newArrayList();
                            }
                            c.add(city);
                            sortDatas.put(city.initials, c);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Always non-null. It may be empty after a caught exception.
                return sortDatas;
            }

            @Override
            protected void onPostExecute(Map<String, List<City>> result) {
                // With a null listener the loaded map is simply discarded.
                if (mL != null) {
                    mL.onLoadCityComplete(result);
                }
            }
        }.execute();
    }
}
