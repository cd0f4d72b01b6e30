/*
 * Bean extending BaseStringBean that holds a String success field and an ImportCreateResults with
 * two String values, code and is_code, each read and written through a plain getter and setter.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseStringBean;

public class ImportCreateBean extends BaseStringBean {

    private ImportCreateResults results;
    /**
     * success is a String, not a boolean, so any check on it must compare text.
     */
    private String success;

    public ImportCreateResults getResults() {
        return results;
    }

    public void setResults(ImportCreateResults results) {
        this.results = results;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public class ImportCreateResults {

        private String code;
        private String is_code;


        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getIs_code() {
            return is_code;
        }

        public void setIs_code(String is_code) {
            this.is_code = is_code;
        }
    }
}
