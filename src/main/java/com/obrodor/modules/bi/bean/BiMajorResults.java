/*
 * Major result made of the matched names, the scored top names, and a type string.
 */
package com.obrodor.modules.bi.bean;

import java.util.List;

public class BiMajorResults {
    public List<String> hit_names;
    public List<BiTopName> top_names;
    public String type;
}
