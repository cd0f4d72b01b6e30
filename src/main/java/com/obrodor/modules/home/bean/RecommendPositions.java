/*
 * Position list with an integer num, held in RecommendResults.positions.
 */
package com.obrodor.modules.home.bean;

import java.util.List;

public class RecommendPositions {
    public List<Position> results;
    public int  num;
}
