/*
 * Serializable city record built from a JSON object, whose equality and hash code depend only on
 * id. Two cities with the same id are equal even when their names or initials differ.
 */
package com.obrodor.modules.location;

import java.io.Serializable;

import org.json.JSONObject;

public class City implements Serializable {
    private static final long serialVersionUID = 2193340343440380047L;

    public String name;
    public String initials;
    public String id;


    @Override
    public boolean equals(Object o) {
        if (o instanceof City) {
            City c = (City) o;
            return c.id.equals(id);
        }
        // Any argument that is not a City, null included, yields false here, because Object.equals
        // compares references.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public static City fromJson(JSONObject jObj) {
        City ret = null;
        // Returns null unless all three keys are present, so callers must skip null results.
        if (jObj.has("id") && jObj.has("name") && jObj.has("initials")) {
            ret = new City();
            ret.id = jObj.optString("id");
            ret.name = jObj.optString("name");
            ret.initials = jObj.optString("initials");
        }
        return ret;
    }
}
