package com.obrodor.modules.bi.bean;

import java.util.List;

public class BiTradeResult {
    /**
     * Names that matched in the trade data; may be null or empty.
     */
    public List<String> hit_names;
    public List<BiTopName> top_names;
    public String type;
}
