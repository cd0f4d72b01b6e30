/*
 * Holds one position entry as public Strings, including numeric-looking and date-like values that
 * callers must parse, plus lists of PositionFeatures and Workplace.
 */
package com.obrodor.modules.home.bean;

import java.io.Serializable;
import java.util.List;

public class Position implements Serializable {

    private static final long serialVersionUID = 6211305582332408180L;

    public String id;
    public String user_id;
    public String function_id;
    public String updated_sequence;
    public String last_updated_at;
    public String status;                //申请状态
    public String jiezhiriqi;
    public String number_up;
    public String score_detail;            //匹配度,
    public String name;                   //职位名称,
    public String number;                  //招聘人数:"1～0人",
    public String salary_begin;
    public String salary_end;
    public String source;
    public String source_id;
    public String annual_salary_begin;
    public String annual_salary_end;
    public String published_at;
    public String homepage;               //公司网站,
    public String corporation_name;        //公司名称,
    public String architecture_name; 
    public String corporation_id;
 
    public String source_url;
    public String requirement;
    public String description;
    public String logopath;               //logo地址
    public String pre_corporation_name;   //logo未加载时显示的公司名
    /**
     * Both element types are Serializable with fixed IDs, so a Position can be serialized with its
     * lists when the list implementations are serializable.
     */
    public List<PositionFeatures> position_features; //职位属性
    public List<Workplace> workplace;      //职位工作地点

}
