/*
 * Field holder for one hot keyword; KeyWordsView shows function_name and keeps the whole object as
 * the cell tag.
 */
package com.obrodor.modules.home.bean;

public class Hots {
    public String corp_id;
    public String id;
    public String function_id;     //热门标签_ID
    public String function_name;   //关键字名称
    public String industry_id;
    public String cnt;
}
