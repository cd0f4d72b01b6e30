/*
 * The answer lists the favourite positions under results, on top of BaseResultBean's numeric error
 * code. Every field of a position is read-only text, except its workplaces, which are a list of
 * Workplace. Neither class here is Serializable.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseResultBean;
import com.obrodor.modules.home.bean.Workplace;

import java.util.List;

/**
 * The user's favourite positions.
 */
public class FavoriteSearchBean extends BaseResultBean {

    /**
     * One entry per favourite position.
     */
    private List<FavoriteSearchResults> results;

    public List<FavoriteSearchResults> getResults() {
        return results;
    }

    /**
     * Static nested class, so an entry can be created without an outer bean.
     */
    public static class FavoriteSearchResults {

        /**
         * The position's id, separate from corporation_id, the company's.
         */
        private String position_id;
        private String name;
        private String corporation_id;
        private String corporation_name;
        private String architecture_name;
        private String logopath;
        private String homepage;
        private String requirement;
        private String description;
        /**
         * Both dates are kept as the text the server sends; nothing here parses them.
         */
        private String published_at;
        private String last_updated_at;
        /**
         * Two salary ranges, each a begin and an end. The annual pair is kept apart from
         * salary_begin and salary_end, all as text.
         */
        private String annual_salary_begin;
        private String annual_salary_end;
        private String salary_begin;
        private String salary_end;
        /**
         * A position can have several workplaces, so this is a list.
         */
        private List<Workplace> workplace;

        public String getPosition_id() {
            return position_id;
        }

        public String getName() {
            return name;
        }

        public String getCorporation_id() {
            return corporation_id;
        }

        public String getCorporation_name() {
            return corporation_name;
        }

        public String getArchitecture_name() {
            return architecture_name;
        }

        public String getLogopath() {
            return logopath;
        }

        public String getHomepage() {
            return homepage;
        }

        public String getRequirement() {
            return requirement;
        }

        public String getDescription() {
            return description;
        }

        public String getPublished_at() {
            return published_at;
        }

        public String getLast_updated_at() {
            return last_updated_at;
        }

        public String getAnnual_salary_begin() {
            return annual_salary_begin;
        }

        public String getAnnual_salary_end() {
            return annual_salary_end;
        }

        public String getSalary_begin() {
            return salary_begin;
        }

        public String getSalary_end() {
            return salary_end;
        }

        public List<Workplace> getWorkplace() {
            return workplace;
        }
    }
}
