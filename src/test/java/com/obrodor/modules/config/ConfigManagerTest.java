/*
 * Checks how ConfigManager answers before, during and after loading its static config. Reflection
 * resets two static fields to mimic a fresh start. The first read finds nothing and starts a load;
 * once the server's config arrives, its values are served. After a second reset, only the values
 * the test expects to be cached (tabs and auditing version) survive; the rest fall back to
 * defaults.
 */
package com.obrodor.modules.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obrodor.LocalBackend;
import com.obrodor.Screens;
import com.obrodor.beans.DiscoveryInfoTabsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    /** The config as at the app's start: none read yet (it is static and outlives a test). */
    private static void forget() throws Exception {
        // Both fields are static and persist across tests in the same process, so each must be
        // reset by reflection.
        for (String name : new String[]{"config", "lastRefreshStamp"}) {
            Field f = ConfigManager.class.getDeclaredField(name);
            f.setAccessible(true);
            // The config becomes null and the refresh stamp becomes 0L, so the next read behaves
            // as if nothing had been loaded.
            f.set(null, name.equals("config") ? null : 0L);
        }
    }

    @Test
    public void beforeTheConfigArrivesTheCacheAndDefaultsAnswerThenTheServersConfigIsKept() throws Exception {
        LocalBackend.server();
        forget();
        assertNull(ConfigManager.getDiscoveryInfoTabsList()); // nothing cached yet: the load starts
        Screens.waitFor(() -> ConfigManager.getDiscoveryInfoTabsList() != null);
        List<DiscoveryInfoTabsBean> tabs = ConfigManager.getDiscoveryInfoTabsList();
        assertEquals("求职指南 职场观察 行业资讯", tabs.get(0).getName() + " " + tabs.get(1).getName() + " " + tabs.get(2).getName());
        assertEquals("1", ConfigManager.getImportResumeConfig().wuyiJob);
        assertEquals("1.0.1", ConfigManager.getAuditingVersion());

        // the next start: the categories and the version come from the cache, the rest from defaults
        forget();
        List<DiscoveryInfoTabsBean> cached = ConfigManager.getDiscoveryInfoTabsList();
        assertEquals(3, cached.size());
        assertEquals("1.0.1", ConfigManager.getAuditingVersion());
        // Not cached, so the default "0" answers instead of the server's "1".
        assertEquals("0", ConfigManager.getImportResumeConfig().wuyiJob);
        // The filters are not cached, so the default list applies; its first work-experience entry
        // is "不限".
        assertEquals("不限", ConfigManager.getFilters().workExperience.get(0).title);
    }
}
