package com.obrodor.beans;

import com.obrodor.base.BaseStringBean;

/**
 * Answer of a request for an SMS code.
 */
public class FetchVCodeBean extends BaseStringBean {
}
