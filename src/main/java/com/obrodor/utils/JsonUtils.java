/*
 * Flattens a bean into string parameters through the JSON tree of the shared Gson.
 */
package com.obrodor.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrodor.lib.collections.Maps;
import com.obrodor.network.GsonRequest;

import java.util.Map;
import java.util.Map.Entry;

/**
 * Turns beans into request parameters by way of their JSON form.
 */
public class JsonUtils {

    /**
     * One form parameter per JSON field of the bean, under the field's JSON name; null fields are
     * left out.
     */
    public static Map<String, String> toParams(Object bean) {
        Map<String, String> params = Maps.newHashMap();
        // Throws for a bean whose JSON is not an object, such as a string or a number.
        JsonObject json = GsonRequest.GSON.toJsonTree(bean).getAsJsonObject();
        for (Entry<String, JsonElement> entry : json.entrySet()) {
            // Only primitives are kept: nested objects, arrays and JSON nulls are dropped. Numbers
            // and booleans become their text, so 3 gives "3" and true gives "true".
            if (entry.getValue().isJsonPrimitive()) {
                params.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        return params;
    }
}
