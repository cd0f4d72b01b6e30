/*
 * Serializable company description: id, name, logo, industry, nature, scale, description and tags,
 * with a fixed serialVersionUID so stored instances keep deserializing.
 */
package com.obrodor.modules.home.bean;

import com.obrodor.modules.recommend.bean.CorporationTags;

import java.io.Serializable;
import java.util.List;

public class CorporationInfo implements Serializable {
    private static final long serialVersionUID = -8894893324629419752L;
    public String id;
    public String name;
    public String logo;
    public Industry industry;
    public String nature;
    public String scale;
    public String description;
    public List<CorporationTags> tags;
}
