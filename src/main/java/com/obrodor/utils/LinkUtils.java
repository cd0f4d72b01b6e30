/*
 * Builds statistics URLs and fires them as GET requests. Every build method funnels into statUrl,
 * which appends the action and type and then reads its variable arguments as name and value pairs.
 * sendStatistics puts one StringRequest on a queue of its own, created on first use, sends the
 * default headers, and only logs the answer or the error.
 */
package com.obrodor.utils;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obrodor.lib.C;
import com.obrodor.lib.L;

import java.util.Map;

/**
 * Statistics of taps and shares: each kind has its URL, which sendStatistics requests once and
 * forgets. The position of a row counts from 1.
 */
public class LinkUtils {

    private static RequestQueue sQueue;

    /**
     * A position of an activity's list tapped.
     */
    public static String buildPositionStatUrl(String activityId, String positionId, int position) {
        return statUrl("click", "position", "activity_id", activityId, "id", positionId, "position", String.valueOf(position));
    }

    /**
     * A company of an activity's list tapped.
     */
    public static String buildCorporationStatUrl(String activityId, String corporationId, int position) {
        return statUrl("click", "corporation", "activity_id", activityId, "id", corporationId, "position", String.valueOf(position));
    }

    /**
     * An activity (a banner or a row of the feature list) tapped.
     */
    public static String getFeatureClickUrl(String activityId) {
        return statUrl("click", "activity", "activity_id", activityId);
    }

    /**
     * An article of the discovery list tapped.
     */
    public static String clickLink(String infoId) {
        return statUrl("click", "info", "id", infoId);
    }

    /**
     * An article shared.
     */
    public static String shareLink(String infoId) {
        return statUrl("share", "info", "id", infoId);
    }

    private static String statUrl(String action, String type, String... params) {
        StringBuilder url = new StringBuilder(ServerUrls.SERVER_URL + ServerUrls.URL_STATISTICS);
        // Every part starts with '&' and is appended straight after the base URL, whose own query
        // is left as it is.
        url.append("&action=").append(action).append("&type=").append(type);
        // Pairs are read two at a time, so an odd trailing name is ignored, and a null value
        // becomes empty. Values are percent-encoded, while names, action and type go in as they
        // are. For example, ("id", "a b") appends "&id=a%20b".
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(Uri.encode(params[i + 1] == null ? "" : params[i + 1]));
        }
        return url.toString();
    }

    public static void sendStatistics(String url) {
        if (sQueue == null) {
            // Created once with the context from C.get() and reused for every later statistic; it
            // is not shared with other requests.
            sQueue = Volley.newRequestQueue(C.get());
        }
        sQueue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.d("statistics", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.volleyError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends Utils' default headers in place of Volley's empty map.
                return Utils.getDefaultHeaders();
            }
        });
    }
}
