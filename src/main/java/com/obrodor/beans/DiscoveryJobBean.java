/*
 * Bean carrying a results object that pairs a list of RecommendActivities with a count held as the
 * String num; it extends BaseBean, and both it and its inner JobResults implement Serializable.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseBean;
import com.obrodor.modules.home.bean.RecommendActivities;

import java.io.Serializable;
import java.util.List;

public class DiscoveryJobBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private JobResults results;

    public JobResults getResults() {
        return results;
    }

    public void setResults(JobResults results) {
        this.results = results;
    }

    /**
     * As a non-static inner class, each JobResults refers to its enclosing DiscoveryJobBean, so
     * serializing a JobResults writes that enclosing bean too.
     */
    public class JobResults implements Serializable {

        private static final long serialVersionUID = 1L;
        private List<RecommendActivities> activities;
        private String num;

        public List<RecommendActivities> getActivities() {
            return activities;
        }

        public void setActivities(List<RecommendActivities> activities) {
            this.activities = activities;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }


}
