/*
 * Holds one application-state entry with every scalar field as a public String and a list of
 * Workplace. Workplace is also Serializable, so an entry can be serialized together with its
 * workplace list when the list implementation is serializable. The fixed serialVersionUID keeps
 * the stream ID stable across compatible field edits.
 */
package com.obrodor.modules.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Describes one item of ApplyStateListBean.
 */
public class ApplyStateItem  implements Serializable{
    private static final long serialVersionUID = -1453350193123815062L;

    public String id;
    public String position_id;
    public String applied_at;
    public String last_updated_at;
    public String status;                //申请状态:
    public String is_read;
    public String jiezhiriqi;
    public String name;                   //职位名称,
    public String salary_begin;
    public String salary_end;
    public String annual_salary_begin;
    public String annual_salary_end;
    public String published_at;
    public String homepage;               //公司网站,
    public String corporation_name;        //公司名称,
    public String architecture_name;
    public String corporation_id;
    public String logopath;               //logo地址
    public List<Workplace> workplace;      //职位工作地点

}
