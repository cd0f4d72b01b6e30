package com.obrodor.modules.config;

import com.obrodor.lib.json.JsonKey;

/**
 * Per-source resume import settings kept as strings; getDefault sets each one to "0" for when no
 * configuration has loaded yet.
 */
public class ConfigImportResume {

    /**
     * JsonKey maps the "51job" reply key, because a Java identifier cannot start with a digit.
     */
    @JsonKey(name = "51job")
    public String wuyiJob;
    public String zhaopin;
    public String liepin;

    public static ConfigImportResume getDefault() {
        ConfigImportResume resume = new ConfigImportResume();
        resume.wuyiJob = "0";
        resume.zhaopin = "0";
        resume.liepin = "0";
        return resume;
    }
}
