package com.obrodor.modules.config;

import com.obrodor.lib.json.JsonKey;

import java.util.List;

/**
 * Keyword lists per source; the "51job" key is mapped with JsonKey because identifiers cannot
 * start with a digit.
 */
public class PositionKwResult {
    public List<String> lagou;
    public List<String> zhaopin;
    public List<String> liepin;
    @JsonKey(name = "51job")
    public List<String> wuyao;
}
