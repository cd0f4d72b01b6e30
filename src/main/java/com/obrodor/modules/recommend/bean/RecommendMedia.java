/*
 * Recommend item: name and banner, each with a show flag, body content and its images.
 */
package com.obrodor.modules.recommend.bean;

import java.util.List;

public class RecommendMedia {
    public String name;
    public boolean isShowName;
    public String banner;
    public boolean isShowBanner;
    public String content;
    public List<ContentImg> contentImgs;
}
