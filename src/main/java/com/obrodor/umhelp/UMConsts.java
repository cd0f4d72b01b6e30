/*
 * Holds three string event identifiers: search, search-item click and sending a CV.
 */
package com.obrodor.umhelp;

public class UMConsts {

    //事件
    public static final String EVENT_ID_SEARCH          = "Search";
    public static final String EVENT_ID_SEARCH_CLICK    = "SearchItemClick";
    public static final String EVENT_ID_SEND_CV         = "SendCv";

}
