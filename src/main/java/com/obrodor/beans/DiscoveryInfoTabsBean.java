/*
 * Holds one category as an id and a display name. It is Serializable so the whole list of
 * categories can be cached.
 */
package com.obrodor.beans;

import java.io.Serializable;

/**
 * One discovery category of the server config: a tab of the discovery info pages. Serializable,
 * since the list is cached.
 */
public class DiscoveryInfoTabsBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Ties a tab to a category of articles.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
