/*
 * Groups the latest application record, its Position and a list of status entries.
 */
package com.obrodor.modules.apply.bean;

import com.obrodor.modules.home.bean.Position;

import java.util.List;

public class ApplyTracingResult {

    public ApplyTracingLast application;

    public Position position;

    public List<ApplyTracingItem> application_status;
}
