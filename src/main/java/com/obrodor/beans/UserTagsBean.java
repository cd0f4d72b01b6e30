/*
 * Bean extending BaseStringBean whose results field is a whole list of UserTag entries rather than
 * a nested results object.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseStringBean;

import java.util.List;

public class UserTagsBean extends BaseStringBean {

    private List<UserTag> results;

    public List<UserTag> getResults() {
        return results;
    }

    public void setResults(List<UserTag> results) {
        this.results = results;
    }

}
