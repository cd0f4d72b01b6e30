/*
 * The work records under results, on top of BaseStringBean's text error code.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseStringBean;

import java.util.ArrayList;

public class WorkSearchBean extends BaseStringBean {

    private ArrayList<Work> results;

    public ArrayList<Work> getResults() {
        return results;
    }
}
