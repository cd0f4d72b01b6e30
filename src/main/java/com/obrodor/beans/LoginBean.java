/*
 * Bean extending BaseStringBean with two fields, uidResults and results, each with a getter and
 * setter; results wraps a single boolean captcha flag.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseStringBean;
import com.obrodor.lib.annotation.FieldAlias;

public class LoginBean extends BaseStringBean {


    /**
     * The FieldAlias value "results" matches the name of the results field declared below, so both
     * fields are tied to the same name.
     */
    @FieldAlias(value = "results")
    private String uidResults;

    private LoginResults results;

    public String getUidResults() {
        return uidResults;
    }

    public void setUidResults(String uidResults) {
        this.uidResults = uidResults;
    }

    public LoginResults getResults() {
        return results;
    }

    public void setResults(LoginResults results) {
        this.results = results;
    }


    public class LoginResults {
        private boolean captcha;


        public boolean isCaptcha() {
            return captcha;
        }

        public void setCaptcha(boolean captcha) {
            this.captcha = captcha;
        }
    }

}
