/*
 * Reads and writes education entries through IfChangeDatabaseUtils and closes every cursor it gets
 * back. get returns the stored list, or null when there is no cursor or no rows, and isEdu builds
 * on get. The public write path, saveAfterDeleteAll, first deletes everything and then adds each
 * entry. For each entry, a per-entry query decides between update and insert.
 */
package com.obrodor.modules.user.manager;

import android.database.Cursor;

import com.obrodor.beans.Education;
import com.obrodor.database.IfChangeDatabaseUtils;

import java.util.ArrayList;

public class EducationTableManager {

	public EducationTableManager() {
	}

	/** 获取教育经历 */
	public ArrayList<Education> get() {
		// Stays null rather than becoming an empty list when nothing is stored, so callers must
		// check for null.
		ArrayList<Education> eduArr = null;
		Cursor c = IfChangeDatabaseUtils.queryEducation();
		if (c != null && c.getCount() > 0) {
			eduArr = IfChangeDatabaseUtils.getEducation(c);
		}
		// The cursor is closed whenever the query returns one, whether or not it has rows.
		if (c != null) {
			c.close();
		}
		return eduArr;
	}

	/** 存储教育经历 */
	private void save(ArrayList<Education> eduArr) {
		if (eduArr == null || eduArr.size() <= 0)
			return;
		for (int i = 0; i < eduArr.size(); i++) {
			Education eduNet = eduArr.get(i);
			if (eduNet == null)
				continue;
			// If this cursor has rows, the entry is updated. No rows, or no cursor at all, leads
			// to an insert.
			Cursor c = IfChangeDatabaseUtils.queryEducation(eduNet);
			if (c != null) {
				if (c.getCount() > 0) {
					IfChangeDatabaseUtils.updateEducation(eduNet);
				} else {
					IfChangeDatabaseUtils.insertEducation(eduNet);
				}
				c.close();
			} else {
				IfChangeDatabaseUtils.insertEducation(eduNet);
			}
		}
	}

	/** 删除所有教育经历后再存储 */
	public void saveAfterDeleteAll(ArrayList<Education> eduArr) {
		// The delete runs before save, so a null or empty list leaves the table empty.
		IfChangeDatabaseUtils.deleteEducation();
		save(eduArr);
	}

	public void delete(Education edu) {
		IfChangeDatabaseUtils.deleteEducation(edu);
	}

	public void clear() {
		IfChangeDatabaseUtils.deleteEducation();
	}

	/**判断是否完善教育经历*/
	public boolean isEdu() {
		boolean isEdu = false;
		ArrayList<Education> eduArrDB = get();
		if (eduArrDB != null && eduArrDB.size() > 0) {
			isEdu = true;
		}
		return isEdu;
	}
}
