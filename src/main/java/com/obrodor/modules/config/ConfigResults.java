package com.obrodor.modules.config;

import com.obrodor.beans.DiscoveryInfoTabsBean;
import com.obrodor.lib.json.JsonKey;

import java.util.ArrayList;

/**
 * Configuration payload whose JsonKey annotations map reply keys onto fields. ConfigManager's
 * getters return filters and import settings, and categories are also persisted.
 */
public class ConfigResults {

    @JsonKey(name = "android_auditing_version")
    public String auditingVersion;
    @JsonKey(name = "cms_category")
    public ArrayList<DiscoveryInfoTabsBean> categoryList;
    @JsonKey(name = "filter")
    public FilterConfig filters;
    @JsonKey(name = "import_resume")
    public ConfigImportResume resumeImportConfig;
}
