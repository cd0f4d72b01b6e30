/*
 * Hot keyword list with an integer num; results is the List<Hots> type that
 * KeyWordsView.fillKeywords accepts.
 */
package com.obrodor.modules.home.bean;

import java.util.List;

public class RecommendHots {
    public List<Hots> results;
    public int num;
}
