/*
 * Lazily creates one shared ACache bound to the context from C.get(), and uses it to save, read
 * back and delete a UsersProfileBean stored under the single key Keys.ACACHE_USERS_PROFILE.
 */
package com.obrodor.database.acache;

import com.obrodor.beans.UsersProfileBean;
import com.obrodor.lib.C;
import com.obrodor.utils.Keys;

/**
 * ACache工作代理类（单例设计模式）
 * 
 *
 */
public class ACacheDelegate {

	private static ACacheDelegate INSTANCE;

	private ACache mCache;

	private ACacheDelegate() {
		mCache = ACache.get(C.get());

	}

	public static ACacheDelegate getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ACacheDelegate();
		}
		return INSTANCE;
	}

	public void saveUsersProfileBeanToACache(UsersProfileBean usersProfileBean) {
		mCache.put(Keys.ACACHE_USERS_PROFILE, usersProfileBean);
	}

	public UsersProfileBean getUsersProfileBeanFromACache() {
		// Reads back the object stored by saveUsersProfileBeanToACache and casts it to
		// UsersProfileBean.
		return (UsersProfileBean) mCache.getAsObject(Keys.ACACHE_USERS_PROFILE);
	}

	public void removeUsersProfileBeanFromACache() {
		mCache.remove(Keys.ACACHE_USERS_PROFILE);
	}

}
