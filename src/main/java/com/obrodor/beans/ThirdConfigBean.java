/*
 * Bean extending BaseStringBean holding a String success field and a ThirdConfigResult, which
 * nests a further ImportResume; each level is plain fields with getters and setters.
 * ThirdConfigResult keeps ios_auditing_version and cities_version as Strings, and ImportResume
 * keeps three Strings: wuyijob, zhaopin and liepin.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseStringBean;
import com.obrodor.lib.annotation.FieldAlias;

public class ThirdConfigBean extends BaseStringBean {

    private ThirdConfigResult results;
    private String success;

    public ThirdConfigResult getResults() {
        return results;
    }

    public void setResults(ThirdConfigResult results) {
        this.results = results;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public class ThirdConfigResult {

        /**
         * Both version values are Strings, so any comparison or ordering between versions is left
         * to the caller.
         */
        private String ios_auditing_version;
        private String cities_version;
        private ImportResume import_resume;

        public String getIos_auditing_version() {
            return ios_auditing_version;
        }

        public void setIos_auditing_version(String ios_auditing_version) {
            this.ios_auditing_version = ios_auditing_version;
        }

        public String getCities_version() {
            return cities_version;
        }

        public void setCities_version(String cities_version) {
            this.cities_version = cities_version;
        }

        public ImportResume getImport_resume() {
            return import_resume;
        }

        public void setImport_resume(ImportResume import_resume) {
            this.import_resume = import_resume;
        }

        /**
         * This is an inner class of an inner class, so each ImportResume instance needs an
         * enclosing ThirdConfigResult, which in turn needs an enclosing ThirdConfigBean.
         */
        public class ImportResume {

            /**
             * The alias value starts with a digit, which a Java field name cannot, so the field
             * has a different name and the annotation carries the other one.
             */
            @FieldAlias("51job")
            private String wuyijob;
            private String zhaopin;
            private String liepin;

            public String getWuyijob() {
                return wuyijob;
            }

            public void setWuyijob(String wuyijob) {
                this.wuyijob = wuyijob;
            }

            public String getZhaopin() {
                return zhaopin;
            }

            public void setZhaopin(String zhaopin) {
                this.zhaopin = zhaopin;
            }

            public String getLiepin() {
                return liepin;
            }

            public void setLiepin(String liepin) {
                this.liepin = liepin;
            }
        }
    }
}
