/*
 * Shared constants: server error numbers, intent extra keys, preference keys, request codes,
 * broadcast actions, local folder paths, banner size and degree codes. Other classes match on
 * these values, and stored preferences are looked up by the key strings. WelcomeActivity reads
 * BUNDLE_KEY_IS_FROM_SETTING and writes REFERENCE_IS_OPEND, and the welcome adapter reads
 * REFERENCE_IF_LOGIN and sends BUNDLE_KEY_HOME_TARGET. ERROR_NO_SESSION_INVALID has the same value
 * as the session code in ErrorCodeProcessor.
 */
package com.obrodor.utils;

@SuppressWarnings({"unused", "UnnecessaryInterfaceModifier"})
public class Constants {
    // String error code; compare it with equals, not as an int like the numeric codes below.
    public static final String ERROR_10000100051 = "10000100051"; //该职位可能不在搜索结果中，建议减少一些搜索条件，或者尝试其他搜索关键词
    /**
     * 默认本地路径
     */
    public static final String PATH_LOCAL = "/ifchange";
    // Subfolder of PATH_LOCAL; keep the prefix in step if PATH_LOCAL changes.
    public static final String PATH_HEAD_PORTRAIT = "/ifchange/headPortrait";
    /**
     * 上传头像  错误码
     */
    public static final String ERROR_HEAD_PORTRAIT_TOO_SMALL = "100001";//头像图片尺寸太小
    /**
     * session 失效 及 未登录
     */
    public static final int ERROR_NO_SESSION_INVALID = 100073;
    /**
     * 简历信息较少
     */
    public static final int ERROR_NO_NO_CV_1 = 100061;
    /**
     * 简历上传失败
     */
    public static final int ERROR_NO_NO_CV_2 = 100062;
    /**
     * 申请职位记录只有2周之内的可以申请
     */

    public static final int ERROR_NO_NO_CV_3 = 100064;
    /**
     * 该职位已收藏过
     */
    public static final int ERROR_NO_NO_CV_4 = 100065;

    /**
     * 没有简历
     */
    public static final int ERROR_NO_NO_CV = 100075;
    /**
     * 个人状态
     */
    public static final int CURRENT_STATUS_LEAVE = 1;
    // Personal status values run from 1 to 4 without gaps, CURRENT_STATUS_LEAVE being 1.
    public static final int CURRENT_STATUS_IN_AND_WATCH = 2;
    public static final int CURRENT_STATUS_IN_AND_WAIT = 3;
    public static final int CURRENT_STATUS_IN_AND_STABLE = 4;


    /**
     * Banner宽度
     */
    public static final int BANNER_DEFAULT_WIDTH = 720;
    /**
     * Banner高
     */
    public static final int BANNER_DEFAULT_HEIGHT = 322;

    /**
     * 时间选择界面 结束时间
     */
    public static final String TIME_SELECT_END = "time_select_end";
    /**
     * 时间选择界面 开始时间
     */
    public static final String TIME_SELECT_START = "time_select_start";


    /**
     * Bundle传递参数 key
     */
    public static final String BUNDLE_KEY_LOCATION = "location";

    // Each extra key string must stay unique within an intent. BUNDLE_KEY_LOCATION shares its
    // string with REFERENCE_KEY_LOCATION without clashing only because one is used in bundles and
    // the other in preferences.
    public static final String BUNDLE_KEY_APPLY_ID = "apply_id";

    public static final String BUNDLE_KEY_APPLY_STATE_TYPE = "apply_state_type";

    public static final String BUNDLE_KEY_APPLY_ITEM = "apply_item";

    public static final String BUNDLE_KEY_POSITION_ID = "position_id";

    // WelcomeAdapter puts 0 under this key when it opens the home screen.
    public static final String BUNDLE_KEY_HOME_TARGET = "home_target";

    // Boolean extra; WelcomeActivity treats its absence as false.
    public static final String BUNDLE_KEY_IS_FROM_SETTING = "is_from_setting";

    public static final String BUNDLE_KEY_IS_FROM_HISTORY = "search_is_from_history";

    public static final String BUNDLE_KEY_JOB_DETAIL = "job_detail";

    public static final String BUNDLE_KEY_HAS_NO_READ = "has_no_read";

    public static final String BUNDLE_KEY_LOCATION_OBJ = "location_obj";

    public static final String BUNDLE_KEY_RECOMMEND_ACTIVITY_ID = "activity_id";

    public static final String BUNDLE_KEY_FILTER_RESULT = "filter_result";

    public static final String BUNDLE_KEY_SEARCH_PARAMS = "search_params";

    public static final String BUNDLE_KEY_URL = "url";

    public static final String BUNDLE_KEY_BI_TYPE = "bi_type";
    public static final String BUNDLE_KEY_BI_TYPE_FLAG = "bi_type_flag";


    /**
     * The user added, The user modify
     */
    public static final int SAVE_ADD = 0, SAVE_NORMAL = 1;

    /**
     * The Request Code
     */
    public static final int REQUEST_CODE_CITY = 1;
    // 1 << 8 is 256, distinct from REQUEST_CODE_CITY and the codes 301 to 306; every request code
    // here must stay distinct so results can be told apart.
    public static final int REQUEST_CODE_FILTER = 1 << 8;
    public static final int REQUEST_CODE_OPEN_PHOTO = 301;
    public static final int REQUEST_CODE_OPEN_CAMERA = 302;
    public static final int REQUEST_CODE_OPEN_CROP = 303;
    public static final int REQUEST_CODE_EXPECT_CITY = 304;
    public static final int REQUEST_CODE_EDUCATION_EXPERIENCE = 305;
    public static final int REQUEST_CODE_WORK_EXPERIENCE = 306;

    /**
     * reference keys
     */
    public static final String REFERENCE_KEY_LOCATION = "location";//首页--定位位置
    public static final String REFERENCE_IS_PRIVATE = "is_private";//屏蔽公司
    // Set to true by WelcomeActivity each time it is created.
    public static final String REFERENCE_IS_OPEND = "is_opened";//APP是否已经运行过

    public static final String REFERENCE_KEY_SESSIONID = "session_id";//登录成功后的sessionid
    // Read by the welcome adapter's goNext, which takes false when nothing is stored.
    public static final String REFERENCE_IF_LOGIN = "if_login";//是否登录
    public static final String REFERENCE_USER_NAME = "user_name";
    public static final String REFERENCE_USER_ID = "user_id";

    /**
     * 广播action
     */
    public static final String ACTION_APPLY_STATE_CHANGE = "com.obrodor.APPLY_STATE_CHANGE";
    // Broadcast action strings carry the package prefix.
    public static final String ACTION_NEW_LOCATION = "com.obrodor.NEW_LOCATION";

    /**
     * 链接
     */
    public static final String URL_USER_AGREEMENT = "http://act.example/630/views/subject/protocol.php";

    // Degree codes are not contiguous: 5, 7 to 9 and others are not defined here, so do not use
    // them as array indexes.
    public interface DegreeCode {
        public static final int degreeLevel_Undergraduate = 1;//学士
        public static final int degreeLevel_Master = 2;//硕士
        public static final int degreeLevel_Doctor = 3;
        public static final int degreeLevel_College = 4;
        public static final int degreeLevel_MBA = 6;
        public static final int degreeLevel_Postdoctoral = 10;

        public static final int degreeLevel_ZG = 87;
        public static final int degreeLevel_GZ = 89;
        public static final int degreeLevel_ZZ = 90;
        public static final int degreeLevel_ZJ = 91;
        public static final int degreeLevel_ZSB = 92;
        public static final int degreeLevel_EMBA = 94;
        public static final int degreeLevel_MPA = 95;
        public static final int degreeLevel_Other = 99;

    }


}
