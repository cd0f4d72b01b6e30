/*
 * Reads and writes work entries through IfChangeDatabaseUtils and closes every cursor it obtains.
 * get returns the stored list, or null when nothing is stored. saveAfterDeleteAll wipes the table
 * and then, for each non-null entry, updates it when a per-entry query has rows and inserts it
 * otherwise.
 */
package com.obrodor.modules.user.manager;

import android.database.Cursor;

import com.obrodor.beans.Work;
import com.obrodor.database.IfChangeDatabaseUtils;

import java.util.ArrayList;

public class WorkTableManager {

	public WorkTableManager() {}
	
	/** 获取工作经验 */
	public ArrayList<Work> get() {
		ArrayList<Work> workArr = null;
		Cursor c = IfChangeDatabaseUtils.queryWork();
		if (c != null) {
			if (c.getCount() > 0) {
				workArr = IfChangeDatabaseUtils.getWork(c);
			}
			c.close();
		}
		return workArr;
	}
	
	// 存储工作经验
	private void save(ArrayList<Work> workArr) {
		if (workArr == null || workArr.size()<=0) return;
		for (int i = 0; i < workArr.size(); i++) {
			Work workNet = workArr.get(i);
			if (workNet == null) continue;
			// A missing cursor is treated like an empty result, so the entry is inserted.
			Cursor c = IfChangeDatabaseUtils.queryWork(workNet);
			if (c != null) {
				if (c.getCount() > 0) {
					IfChangeDatabaseUtils.updateWork(workNet);
				} else {
					IfChangeDatabaseUtils.insertWork(workNet);
				}
				c.close();
			} else {
				IfChangeDatabaseUtils.insertWork(workNet);
			}
		}
	}
	
	/** 删除所有工作经验后再存储 */
	public void saveAfterDeleteAll(ArrayList<Work> workArr){
		// Deleting first means a null or empty list clears all stored work entries.
		IfChangeDatabaseUtils.deleteWork();
		save(workArr);
	}
	
	public void delete(Work work){
		IfChangeDatabaseUtils.deleteWork(work);
	}
	
	public void clear() {
		IfChangeDatabaseUtils.deleteWork();
	}
}
