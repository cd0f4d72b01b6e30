/*
 * Scored name entry whose score string is compared as a BigDecimal, so when sorted "95.5" comes
 * before "80".
 */
package com.obrodor.modules.bi.bean;

import java.math.BigDecimal;

public class BiTopName implements Comparable<BiTopName> {

    public String name;

    public String score;

	/** Orders by score, highest first. */
	@Override
	public int compareTo(BiTopName another) {
        int compare;
        if (another == null) {
            return 1;
        }
        // A score that is not a decimal string makes this constructor throw NumberFormatException.
        BigDecimal BDthis = new BigDecimal(score);
        BigDecimal BDanother = new BigDecimal(another.score);
        compare = BDthis.compareTo(BDanother);
        return -compare;
	}

}
