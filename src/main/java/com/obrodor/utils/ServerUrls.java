/*
 * Collects the server host, the relative request paths of the app and the result code that marks a
 * successful response. SERVER_URL is fixed once, when the class loads; each path starts with a
 * slash and carries its own query string, so a full address is SERVER_URL followed by a path.
 * Paths are split between app=passport for account, profile, education, work, card and resume
 * calls and app=career for positions, favorites, applications, messages and analysis, and every
 * one asks for format=json.
 */
package com.obrodor.utils;

public class ServerUrls {

	/**
	 * The three hosts use HTTPS and have no trailing slash, so a path beginning with a slash can
	 * be appended directly.
	 */
	private static final String SERVER = "https://m.app.example";
	private static final String SERVER_TEST = "https://m.testing2.app.example";
	private static final String SERVER_DEV = "https://m.dev3.app.example";

	/**
	 * Base host for every request: the system property obrodor.server when it is set, else SERVER.
	 * The testing and dev hosts are unused unless this is pointed at them.
	 */
	public static final String SERVER_URL = System.getProperty("obrodor.server", SERVER);

	/**
	 * Each path already contains a question mark, so any further query parameters must be joined
	 * with an ampersand, not a second question mark.
	 */
	public static final String URL_FETCH_VCODE = "/user_auth/fetch_vcode?app=passport&format=json";
	public static final String URL_VERIFY_VCODE = "/user_auth/verify_vcode?app=passport&format=json";
	public static final String URL_CHECK_NAME = "/user_auth/check_name?app=passport&format=json";
	public static final String URL_REGISTER = "/user_auth/register?app=passport&format=json";

	/**
	 * Login sits under user_auth with the sign-up paths, while profile calls sit under users.
	 */
	public static final String URL_DO_LOGIN = "/user_auth/do_login?app=passport&format=json";

	/**
	 * Read, edit, preview and save of the profile, with cities and privacy saved through paths of
	 * their own.
	 */
	public static final String URL_USERS_PROFILE = "/users/profile?app=passport&format=json";
	public static final String URL_USERS_EDIT = "/users/edit?app=passport&format=json";
	public static final String URL_USERS_PREVIEW = "/users/preview?app=passport&format=json";
	public static final String URL_USERS_SAVE = "/users/save?app=passport&format=json";
	public static final String URL_USERS_SAVE_CITIES = "/users/save_cities?app=passport&format=json";
	public static final String URL_USERS_SET_PRIVATE = "/users/set_private?app=passport&format=json";

	/**
	 * Education and work records each have search, save and delete paths with matching names; the
	 * work search is declared apart from its save and delete.
	 */
	public static final String URL_EDUCATION_SEARCH = "/educations/search?app=passport&format=json";
	public static final String URL_EDUCATION_SAVE = "/educations/save?app=passport&format=json";
	public static final String URL_EDUCATION_DELETE = "/educations/delete?app=passport&format=json";

	public static final String URL_WORK_SAVE = "/works/save?app=passport&format=json";
	public static final String URL_WORK_DELETE = "/works/delete?app=passport&format=json";
	
	public static final String URL_WORK_SEARCH = "/works/search?app=passport&format=json";

	/**
	 * Logout also sits under user_auth, not under users.
	 */
	public static final String URL_LOGIN_OUT = "/user_auth/logout?app=passport&format=json";

	/**
	 * Career calls: favorites, applications and their trace, position recommendation, search and
	 * detail, plus the bi score and status.
	 */
	public static final String URL_FAVORITES_SEARCH = "/favorites/search?app=career&format=json";
	public static final String URL_FAVORITE_SAVE = "/favorites/save?app=career&format=json";
	public static final String URL_FAVORITE_DELETE = "/favorites/delete?app=career&format=json";
	public static final String URL_APPLY_SEARCH = "/applications/search?app=career&format=json";
	public static final String URL_APPLY_TRACING = "/applications/trace?app=career&format=json";
	public static final String URL_RECOMMEND = "/positions/recommend?app=career&format=json";
	public static final String URL_SEND_CV = "/applications/save?app=career&format=json";
	public static final String URL_POSITION_DETAIL = "/positions/detail?app=career&format=json";
	public static final String URL_SEARCH_POSITION = "/positions/search?app=career&format=json";
	public static final String URL_BI_MATCH_SCORE = "/bi/score?app=career&format=json";
	public static final String URL_BI_STATUS = "/bi/enter_analysis?app=career&format=json";
	/**
	 * Card upload goes to the passport app although it is declared among the career paths; its
	 * form key card[profile] is held in Keys.
	 */
	public static final String URL_CARD_UPLOAD_PROFILE = "/cards/upload?app=passport&format=json";

	/**
	 * Detail of a recommended activity, served by the positions module.
	 */
	public static final String URL_RECOMMEND_DETAIL = "/positions/activity?app=career&format=json";

	/**
	 * Success in int and string form, both zero, so a response code can be compared whether it was
	 * parsed as a number or kept as text.
	 */
	public static final int SUCCESS_CODE = 0;
	public static final String SUCCESS_CODE_STRING = "0";

	/**
	 * Account paths of the forgot-password, change-phone and change-password screens (the SMS code
	 * kinds "rst" and "udp"), the subscription e-mail, the resume import from other sites, the
	 * project and tag modules of the resume, and the tag pool.
	 */
	public static final String URL_SEND_VCODE = "/user_auth/send_vcode?app=passport&format=json";
	/**
	 * Verifying a reset code uses a path separate from URL_VERIFY_VCODE, and the new password goes
	 * through its own reset path.
	 */
	public static final String URL_VERIFY_RESET_VCODE = "/user_auth/verify_reset_vcode?app=passport&format=json";
	public static final String URL_RESET_PASSWORD = "/user_auth/reset_password?app=passport&format=json";
	public static final String URL_USERS_MODIFY_PHONE = "/users/modify_phone?app=passport&format=json";
	public static final String URL_USERS_MODIFY_PASSWORD = "/users/modify_password?app=passport&format=json";
	public static final String URL_USERS_SUBSCRIBE_EMAIL = "/users/subscribe_email?app=passport&format=json";
	/**
	 * Resume import has its own code path, separate from the account code paths under user_auth.
	 */
	public static final String URL_RESUME_IMPORT = "/resumes/import?app=passport&format=json";
	public static final String URL_RESUME_IMPORT_VCODE = "/resumes/import_vcode?app=passport&format=json";
	public static final String URL_RESUME_PREVIEW = "/resumes/preview?app=passport&format=json";
	public static final String URL_RESUME_SAVE = "/resumes/save?app=passport&format=json";
	public static final String URL_RESUME_DELETE = "/resumes/delete?app=passport&format=json";
	public static final String URL_USER_TAGS = "/tags/search?app=passport&format=json";

	/**
	 * Paths of the company pages, the recommended topics' statistics and the position feedback.
	 */
	public static final String URL_COMPANY_DETAIL = "/corporations/detail?app=career&format=json";
	/**
	 * Company detail and company positions are two separate calls under corporations.
	 */
	public static final String URL_COMPANY_POSITIONS = "/corporations/positions?app=career&format=json";
	public static final String URL_POSITION_FEEDBACK = "/positions/feedback?app=career&format=json";
	public static final String URL_STATISTICS = "/statistics/log?app=career&format=json";

	/**
	 * Paths of the server config, the discovery articles and job activities, and the messages.
	 */
	public static final String URL_CONFIG = "/config/get?app=career&format=json";
	/**
	 * Position keywords come from a config path separate from the general server config.
	 */
	public static final String URL_CONFIG_POSITION_KW = "/config/position_kw?app=career&format=json";
	public static final String URL_DISCOVERY_INFO_LIST = "/informations/search?app=career&format=json";
	public static final String URL_DISCOVERY_JOBS = "/activities/search?app=career&format=json";
	/**
	 * Message list, detail and reply status each have a path of their own under messages.
	 */
	public static final String URL_MESSAGE_LIST = "/messages/search?app=career&format=json";
	public static final String URL_MESSAGE_DETAIL = "/messages/detail?app=career&format=json";
	public static final String URL_MESSAGE_STATUS = "/messages/reply_status?app=career&format=json";

	/**
	 * Paths of the BI contacts and career analyses (BiPresenter).
	 */
	public static final String URL_BI_CONNECTION = "/bi/connection_analysis?app=career&format=json";
	public static final String URL_BI_PROMOTION_TIME = "/bi/promotion_time?app=career&format=json";
	public static final String URL_BI_PROMOTION = "/bi/promotion_analysis?app=career&format=json";
}
