/*
 * Keeps one basic resume record through IfChangeDatabaseUtils. get returns that record, or null
 * when the query gives no cursor or no rows. save updates when the resume query has any rows and
 * inserts otherwise, including when no cursor comes back. isBasic reads through get.
 */
package com.obrodor.modules.user.manager;

import android.database.Cursor;
import android.text.TextUtils;

import com.obrodor.beans.User;
import com.obrodor.database.IfChangeDatabaseUtils;

/** 基础简历信息,姓名、性别等 */
public class UserResumeTableManager {

	public UserResumeTableManager() {
	}

	/** 获取基础字段信息 */
	public User get() {
		User user = null;
		Cursor c = IfChangeDatabaseUtils.queryUserResume();
		if (c != null) {
			if (c.getCount() > 0) {
				user = IfChangeDatabaseUtils.getUserResume(c);
			}
			c.close();
		}
		return user;
	}

	/** 保存基础字段信息 */
	public void save(User userNet) {
		// Only whether any resume row exists decides between update and insert. The User passed in
		// is not checked for null here.
		Cursor c = IfChangeDatabaseUtils.queryUserResume();
		if (c != null) {
			if (c.getCount() > 0) {
				IfChangeDatabaseUtils.updateUserResume(userNet);
			} else {
				IfChangeDatabaseUtils.insertUserResume(userNet);
			}
			c.close();
		} else {
			IfChangeDatabaseUtils.insertUserResume(userNet);
		}
	}

	public void clear() {
		IfChangeDatabaseUtils.deleteUserResume();
	}

	/**判断是否完善必填基础信息*/
	public boolean isBasic() {
		boolean isBasic = false;
		User userDB = get();
		if (userDB != null) {
			// 基础必填信息:姓名、性别、出生年份、手机、邮箱
			String userNameStr = userDB.getName();
			String userSexStr = userDB.getGender();
			String userBirthYear = userDB.getBirth();
			String userPhoneStr = userDB.getPhone();
			String userEmailStr = userDB.getEmail();
			// True only when all five fields are non-empty. TextUtils.isEmpty treats null and ""
			// alike, so a stored user with no birth value yields false.
			if (!TextUtils.isEmpty(userNameStr) && !TextUtils.isEmpty(userSexStr) && !TextUtils.isEmpty(userBirthYear) && !TextUtils.isEmpty(userPhoneStr) && !TextUtils.isEmpty(userEmailStr)) {
				isBasic = true;
			}
		}
		return isBasic;
	}
}
