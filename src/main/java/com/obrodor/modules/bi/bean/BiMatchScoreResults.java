/*
 * Match result holding the score, star and win ratio, each kept as a string.
 */
package com.obrodor.modules.bi.bean;

public class BiMatchScoreResults { 
	public String score;
	public String star;
	public String win_ratio;
}
