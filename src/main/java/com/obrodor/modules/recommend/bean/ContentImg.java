/*
 * Image entry: key found in the content text, url, width, height.
 */
package com.obrodor.modules.recommend.bean;

public class ContentImg {
    public String key;
    public String url;
    public int height;
    public int width;
}
