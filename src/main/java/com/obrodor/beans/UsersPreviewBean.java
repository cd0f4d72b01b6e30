/*
 * Puts the resume under results. Works and educations are maps rather than lists, so the order
 * depends on the Map implementation the parser picks.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseStringBean;

import java.util.Map;

/**
 * The whole resume: basic information, and the works and educations by id.
 */
public class UsersPreviewBean extends BaseStringBean {

    private UsersPreviewResults results;

    public UsersPreviewResults getResults() {
        return results;
    }

    public static class UsersPreviewResults {

        private User user;
        /**
         * The keys are the record ids, so one record can be found without a search.
         */
        private Map<String, Work> work;
        private Map<String, Education> education;

        public User getUser() {
            return user;
        }

        public Map<String, Work> getWork() {
            return work;
        }

        public Map<String, Education> getEducation() {
            return education;
        }
    }
}
