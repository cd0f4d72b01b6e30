package com.obrodor.modules.company.bean;

import java.io.Serializable;

/**
 * Serializable tag holding one name, stored in CompanyInfo's tag list.
 */
public class CompanyTag implements Serializable{
    private static final long serialVersionUID = 1L;
    public String name;
}
