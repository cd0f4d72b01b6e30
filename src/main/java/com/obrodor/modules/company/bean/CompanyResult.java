package com.obrodor.modules.company.bean;

/**
 * Result payload that pairs a position count with the company profile.
 */
public class CompanyResult {
    public int position_num;
    public CompanyInfo info;
}
