/*
 * Holds one tag name listed in Corporation.tags.
 */
package com.obrodor.modules.recommend.bean;

public class CorporationTags{
		public String name;
	}
