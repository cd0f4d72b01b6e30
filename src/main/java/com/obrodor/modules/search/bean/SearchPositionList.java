/*
 * Search result: a num, a keyword_deletion string and the Position list.
 */
package com.obrodor.modules.search.bean;

import com.obrodor.modules.home.bean.Position;

import java.util.List;

public class SearchPositionList {
    public int num;
    public String keyword_deletion;
    public List<Position> positions;
}
