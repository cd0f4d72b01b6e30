package com.obrodor.modules.config;

import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.obrodor.beans.DiscoveryInfoTabsBean;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.CacheStore;
import com.obrodor.network.GsonRequest;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A static cache of configuration and position keywords, fetched through one lazily created Volley
 * queue. The getters return cached data when present. Otherwise they call refereshConfig and
 * return CacheStore values or built-in defaults, so early calls get fallback data and later calls
 * see the network result once it arrives. Fetches are limited to one per five minutes through the
 * stored timestamps. A failed or rejected reply leaves the cache as it was.
 */
public abstract class ConfigManager {

    /**
     * Starting at 0 means the first check always passes, since the current time is far above
     * 300000 ms.
     */
    private static long lastRefreshStamp = 0;
    private static long lastKwRefreshStamp = 0;
    /**
     * Stays null until the first accepted config reply; each accepted reply replaces it whole.
     */
    private static ConfigResults config;
    private static PositionKwResult kws;
    /**
     * Set only in loadConfig's success callback, and only to the default list, so
     * getSalaryArrForResume returns that default list in every case.
     */
    private static List<String> salaryArrForResume;
    private static RequestQueue requestQueue;

    /**
     * Synchronized so that concurrent first calls create only one queue; it is built on the
     * context returned by C.get().
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(C.get());
        }
        return requestQueue;
    }

    public static String getAuditingVersion() {
        String auditingVersion;
        // With no config yet, a fetch is started and the value comes from the copy that
        // saveConfigFromNet persisted, or "" if none was stored.
        if (config == null) {
            refereshConfig();
            auditingVersion = CacheStore.getString("auditing_version", "");
        } else {
            auditingVersion = config.auditingVersion;
        }
        return auditingVersion;
    }

    public static FilterConfig getFilters() {
        FilterConfig filters;
        if (config == null) {
            L.i("config null");
            refereshConfig();
            // The asset-based default; FilterConfig.getDefault returns null if reading the asset
            // fails.
            filters = FilterConfig.getDefault();
        } else {
            L.i("config exist");
            filters = config.filters;
        }
        return filters;
    }

    public static ConfigImportResume getImportResumeConfig() {
        ConfigImportResume importConfig;
        if (config == null) {
            refereshConfig();
            importConfig = ConfigImportResume.getDefault();
        } else {
            importConfig = config.resumeImportConfig;
        }

        return importConfig;
    }

    public static ArrayList<DiscoveryInfoTabsBean> getDiscoveryInfoTabsList() {
        ArrayList<DiscoveryInfoTabsBean> categoryList;
        if (config == null) {
            refereshConfig();
            // Reads the list that saveConfigFromNet persisted, through an unchecked cast.
            categoryList = (ArrayList<DiscoveryInfoTabsBean>) CacheStore.get("config_discovery_category_list");
        } else {
            categoryList = config.categoryList;
        }
        return categoryList;
    }

    public static List<String> getSalaryArrForResume() {
        if (salaryArrForResume == null || salaryArrForResume.size() <= 0) {
            return CollectionUtil.getDefaultSalaryList();
        }
        return salaryArrForResume;
    }

    /**
     * Public and unthrottled: calling it directly skips the five-minute check and does not update
     * lastRefreshStamp.
     */
    public static void loadConfig() {
        Response.Listener<ConfigBean> successListener = new Response.Listener<ConfigBean>() {
            @Override
            public void onResponse(final ConfigBean response) {
                // Only an errNoString of "0" is accepted; any other reply is ignored without a
                // trace.
                if (null != response && "0".equals(response.errNoString)) {
                    saveConfigFromNet(response);
                    salaryArrForResume = CollectionUtil.getDefaultSalaryList();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        GsonRequest<ConfigBean> request = RequestFactory.createConfigRequest(successListener, errorListener);
        // A single shared request queue is used for all calls.
        getRequestQueue().add(request);
    }

    /**
     * Returns null until the first keyword reply arrives, because refreshKws only starts an
     * asynchronous request.
     */
    public static PositionKwResult getPositionKw() {
        if (kws == null) {
            refreshKws();
        }
        return kws;
    }

    private static void refreshKws() {
        long currentStamp = System.currentTimeMillis();
        // 5 * 60 * 1000 = 300000 ms. The stamp is updated before the request, so after a failure
        // no retry happens until five minutes pass.
        if (currentStamp - lastKwRefreshStamp > 5 * 60 * 1000) {
            lastKwRefreshStamp = currentStamp;
            loadKw();
        }
    }

    private static void refereshConfig() {
        long currentStamp = System.currentTimeMillis();
        // The same 300000 ms throttle as refreshKws, tracked with its own timestamp.
        if (currentStamp - lastRefreshStamp > 5 * 60 * 1000) {
            lastRefreshStamp = currentStamp;
            loadConfig();
        }
    }

    private static void saveConfigFromNet(ConfigBean bean) {
        if (bean.results != null) {
            config = bean.results;
            // Each list is sorted by SearchFilter.compareTo, the same order that
            // FilterConfig.getDefault applies to the asset defaults.
            if (config.filters.companySize != null) {
                Collections.sort(config.filters.companySize);
            }
            if (config.filters.positionLevel != null) {
                Collections.sort(config.filters.positionLevel);
            }
            if (config.filters.pubTime != null) {
                Collections.sort(config.filters.pubTime);
            }
            if (config.filters.salary != null) {
                Collections.sort(config.filters.salary);
            }
            if (config.filters.workExperience != null) {
                Collections.sort(config.filters.workExperience);
            }
            // A value is persisted only when it is non-empty, so an empty field in a reply keeps
            // the previously cached copy.
            if (!TextUtils.isEmpty(config.auditingVersion)) {
                CacheStore.put("auditing_version", config.auditingVersion);
            }
            if (config.categoryList != null && config.categoryList.size() > 0) {
                CacheStore.put("config_discovery_category_list", config.categoryList);
            }
        }
    }

    /**
     * Like loadConfig, it is public and bypasses the throttle when called directly.
     */
    public static void loadKw() {
        Response.Listener<PositionKwBean> successListener = new Response.Listener<PositionKwBean>() {
            @Override
            public void onResponse(final PositionKwBean response) {
                if (null != response && "0".equals(response.errNoString)) {
                    if (response.results != null) {
                        kws = response.results;
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        GsonRequest<PositionKwBean> request = RequestFactory.createPositionKwRequest(successListener, errorListener);
        getRequestQueue().add(request);
    }
}
