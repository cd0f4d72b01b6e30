/*
 * Serializable id and name pair stored in Position.position_features; the fixed serialVersionUID
 * keeps saved Position graphs readable.
 */
package com.obrodor.modules.home.bean;

import java.io.Serializable;

/**
 * 职位特色
 */
public class PositionFeatures implements Serializable{

    private static final long serialVersionUID = 6965460870278773861L;

    public String id;
    public String name;
}
