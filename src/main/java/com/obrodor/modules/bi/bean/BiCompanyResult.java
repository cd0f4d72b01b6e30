/*
 * Company result made of the matched names, the ranked names with scores, and a type string.
 */
package com.obrodor.modules.bi.bean;

import java.util.List;

public class BiCompanyResult {
    public List<String> hit_names;
    public List<BiTopName> top_names;
    public String type;
}
