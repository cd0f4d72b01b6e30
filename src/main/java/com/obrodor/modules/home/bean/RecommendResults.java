/*
 * Groups activities, positions, hots and a flag string as the payload of RecommendBean.results.
 */
package com.obrodor.modules.home.bean;

import java.util.List;

public class RecommendResults {
    public List<RecommendActivities> activities;
    public RecommendPositions positions;
    public String flag;
    public RecommendHots hots;
}
