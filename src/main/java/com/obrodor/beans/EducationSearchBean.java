/*
 * Carries the education records under results, on top of BaseStringBean's text error code.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseStringBean;

import java.util.ArrayList;

public class EducationSearchBean extends BaseStringBean {

    private ArrayList<Education> results;

    public ArrayList<Education> getResults() {
        return results;
    }
}
