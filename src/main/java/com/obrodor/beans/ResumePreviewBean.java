/*
 * Bean extending BaseStringBean that only holds a PreviewResults object, read and written through
 * its getter and setter.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseStringBean;

public class ResumePreviewBean extends BaseStringBean {

    private PreviewResults results;

    public PreviewResults getResults() {
        return results;
    }

    public void setResults(PreviewResults results) {
        this.results = results;
    }


}
