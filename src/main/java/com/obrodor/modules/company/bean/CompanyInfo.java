package com.obrodor.modules.company.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable profile of a company with tags and share text, so it can be placed in an Intent or
 * Bundle as one extra.
 */
public class CompanyInfo implements Serializable{

    /**
     * A fixed version id keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String logo;
    public String name;
    public String description;
    public String industry;
    public String scale;
    public String nature;
    public String address;
    public String wap_url;
    public String map_url;
    public String share_content;
    public String share_title;
    public String share_img;
    public List<CompanyTag> tags;
    public String pre_corporation_name;
}
