/*
 * Serializable without a declared serialVersionUID, so the JVM computes the ID from the class
 * structure and it changes whenever fields change.
 */
package com.obrodor.modules.home.bean;

import java.io.Serializable;

public class RecommendActivities implements Serializable {
    public String image;           //公司logo图片,
    public String id;              //公司ID,
    public String type;            //company公司、org协会、position职位、tag热门词
    public String android_url;     //type 7 打开的链接
}
