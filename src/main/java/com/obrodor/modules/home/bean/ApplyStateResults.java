/*
 * Plain holder for a result count and a list of ApplyStateItem entries.
 */
package com.obrodor.modules.home.bean;

import java.util.List;

public class ApplyStateResults {
    public int num;
    public List<ApplyStateItem> list;
}
