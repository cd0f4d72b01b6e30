package com.obrodor.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Every CONTENT_URI below is built from AUTHORITY, so changing it moves all four tables to a
 * different provider address.
 */
public class IfChangeTables {
    /** The authority for the content provider */
    public static final String AUTHORITY = "com.obrodor.provider";

    /**
     * Rows mirror the fields of SearchParams and are matched on name by updateSearchParams, though
     * name has no UNIQUE constraint. UPDATE_TIME is the constant for the column named create_time.
     * update_sequence, create_time and last_new_check_time are declared LONG, which SQLite gives
     * NUMERIC affinity. The text sequence from appendValues is therefore stored as a number when
     * it looks like one: "42" becomes 42 and "007" becomes 7, and getString later returns "42" or
     * "7". The millisecond timestamps stay integers. _id is an INTEGER PRIMARY KEY, so SQLite
     * fills it when an insert leaves it out.
     */
    public static class SearchHistoryTables implements BaseColumns {
        /**
         * 表名
         */
        public static final String TABLE_NAME = "search_history";

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        /**
         * 关键字
         */
        public static final String KEYWORD = "keyword";

        /**
         * 工作地点
         */
        public static final String WORKPLACE = "workplace";

        /**
         * 地点ID
         */
        public static final String LOCATION_ID = "location_id";

        /**
         * 排除的猎头公司
         */
        public static final String EXCLUDE_IDS = "exclude_ids";

        /**
         * 最低期望薪水
         */
        public static final String SALARY_LOWER = "salary_lower";

        /**
         * 最高期望薪水
         */
        public static final String SALARY_UPPER = "salary_upper";

        /**
         * 职能类别ID
         */
        public static final String FUNCTION_ID = "function_id";

        /**
         * 行业id
         */
        public static final String INDUSTRY_ID = "industry_id";

        /**
         * 公司ID
         */
        public static final String CORP_ID = "corp_id";

        /**
         * 更新后返回的sequence值
         */
        public static final String UPDATE_SEQUENCE = "update_sequence";

        /**
         * 本地更新时间戳
         */
        public static final String UPDATE_TIME = "create_time";

        /**
         * 是否去重
         */
        public static final String KW_DELETION = "kw_deletion";
        
        /**
         * 最新结果数
         */
        public static final String NEW_NUMS = "new_nums";
        
        /**
         * 上一次检测更新时间
         */
        public static final String LAST_NEW_CHECK_TIME = "last_new_check_time";
        
        /**
         * 加权
         */
        public static final String AVGINDUTY = "avginduty";
        
        /**
         * 雷达
         */
        public static final String TOPKA_ATTR = "topka_attr";
        
        /**
         * 排序
         */
        public static final String RANK_TAG_ATTR = "rank_tag_attr";
        
        /**
         * 时间过滤
         */
        public static final String TIME_FILTER = "time_filter";
        
        
        /**
         * 名字
         */
        public static final String NAME = "name";
        /**
         * 创建数据库语句
         */
        public static final String SQL_CREATE    = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY, " + KEYWORD + " TEXT, " + WORKPLACE
                                                         + " TEXT, " + LOCATION_ID + " TEXT, " + EXCLUDE_IDS + " TEXT, " + SALARY_LOWER + " TEXT, " + SALARY_UPPER + " TEXT, "
                                                         + FUNCTION_ID + " TEXT, " + INDUSTRY_ID + " TEXT, " + CORP_ID + " TEXT, " + UPDATE_SEQUENCE + " LONG, "
                                                         + UPDATE_TIME + " LONG, " + NEW_NUMS + " INTEGER, " + LAST_NEW_CHECK_TIME + " LONG, "+ AVGINDUTY + " TEXT, "+ TOPKA_ATTR + " TEXT, "+ RANK_TAG_ATTR + " TEXT, "+ TIME_FILTER + " TEXT, "+ NAME + " TEXT, "+ KW_DELETION + " TEXT );";
    }

    /**
     * Holds resume fields as TEXT, with one row per user_id value read from preferences at write
     * time. Nothing here makes user_id unique, so duplicate rows for a user come only from
     * repeated inserts, and getUserResume reads just the first. NAME here and
     * SearchHistoryTables.NAME are both "name" but belong to different tables.
     * IfChangeDatabaseUtils statically imports the search history one, so resume code there must
     * qualify it as UserResumeTable.NAME.
     */
    public static class UserResumeTable implements BaseColumns {
        /**
         * 表名
         */
        public static final String TABLE_NAME = "user_resume";

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        /**
         * 用户ID
         */
        public static final String USER_ID = "user_id";

        /**
         * 姓名
         */
        public static final String NAME = "name";

        /**
         * 性别
         */
        public static final String GENDER = "gender";

        /**
         * 生日
         */
        public static final String BIRTH = "birth";

        /**
         * 电话
         */
        public static final String PHONE = "phone";

        /**
         * 邮箱
         */
        public static final String EMAIL = "email";

        /**
         * 城市ID
         */
        public static final String EXPECT_CITY_IDS = "expect_city_ids";

        /**
         * 期望最低薪水
         */
        public static final String EXPECT_SALARY_FROM = "expect_salary_from";

        /**
         * 期望最高薪水
         */
        public static final String EXPECT_SALARY_TO = "expect_salary_to";

        /**
         * 当前状态
         */
        public static final String CURRENT_STATUS = "current_status";

        /**
         * 自我评价
         */
        public static final String SELF_REMARK = "self_remark";

        /**
         * 其他信息
         */
        public static final String OTHER_INFO = "other_info";

        /**
         * 创建数据库语句
         */
        public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY, " + USER_ID + " TEXT, " + NAME + " TEXT, " + GENDER + " TEXT, "
                                                      + BIRTH + " TEXT, " + PHONE + " TEXT, " + EMAIL + " TEXT, " + EXPECT_CITY_IDS + " TEXT, " + EXPECT_SALARY_FROM + " TEXT, "
                                                      + EXPECT_SALARY_TO + " TEXT, " + CURRENT_STATUS + " TEXT, " + SELF_REMARK + " TEXT, " + OTHER_INFO + " TEXT );";

    }
    
    /**
     * Stores every field as TEXT, dates and so_far included, so SQL comparisons on these columns
     * follow text rules; for example "9" sorts after "10". The id column is separate from _id: _id
     * is the integer key SQLite assigns, while id is copied from the Education bean.
     * queryEducation, updateEducation and deleteEducation match on id, and no UNIQUE constraint
     * backs it.
     */
    public static class EducationTable implements BaseColumns {
        /**
         * 表名
         */
        public static final String TABLE_NAME = "education_experience";

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        /**
         * 主键
         */
        public static final String ID = "id";
        
        /**
         * 用户ID
         */
        public static final String USER_ID = "user_id";

        /**
         * 开始时间
         */
        public static final String START_TIME = "start_time";

        /**
         * 结束时间
         */
        public static final String END_TIME = "end_time";

        /**
         * 学校名称
         */
        public static final String SCHOOL_NAME = "school_name";

        /**
         * 专业名称
         */
        public static final String DISCIPLINE_NAME = "discipline_name";

        /**
         * 学位
         */
        public static final String DEGREE = "degree";

        /**
         * 创建时间
         */
        public static final String CREATED_AT = "created_at";

        /**
         * 更新时间
         */
        public static final String UPDATED_AT = "updated_at";

        /**
         * 截至今日
         */
        public static final String SO_FAR = "so_far";

        /**
         * Stored as TEXT and copied unchanged between this column and the Education bean; nothing
         * in this schema reads meaning into it.
         */
        public static final String DIACHRONIC = "diachronic";

        /**
         * This is the last column in SQL_CREATE, and its definition has no trailing comma, so a
         * column appended after it needs one added before it.
         */
        public static final String START_STOP = "start_stop";

        /**
         * 创建数据库语句
         */
        public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY, " 
                                                      + ID + " TEXT, "
                                                      + USER_ID + " TEXT, "
                                                      + START_TIME + " TEXT, "
                                                      + END_TIME + " TEXT, "
                                                      + SCHOOL_NAME + " TEXT, "
                                                      + DISCIPLINE_NAME + " TEXT, " 
                                                      + DEGREE + " TEXT, "                                                    
                                                      + CREATED_AT + " TEXT, " 
                                                      + UPDATED_AT + " TEXT, "                                                     
                                                      + SO_FAR + " TEXT, " 
                                                      + DIACHRONIC + " TEXT, "
                                                      + START_STOP + " TEXT " 
                                                      + ");";

    }
    
    /**
     * Uses the same id/_id split as EducationTable, and the work helpers in IfChangeDatabaseUtils
     * match on id. Salary ranges, month count, bonus, subordinates_count and is_overseas are all
     * TEXT, so even a numeric value put into one is stored as text, e.g. 15000 becomes "15000",
     * and getWork reads each back with getString. onCreate runs only for a new database file,
     * CREATE TABLE IF NOT EXISTS skips existing tables, and onUpgrade's body is empty. A column
     * added here therefore does not appear in a database file that already exists.
     */
    public static class WorkTable implements BaseColumns {
        /**
         * 表名
         */
        public static final String TABLE_NAME = "work_experience";

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        /**
         * 主键
         */
        public static final String ID = "id";
        
        /**
         * 用户ID
         */
        public static final String USER_ID = "user_id";

        /**
         * 开始时间
         */
        public static final String START_TIME = "start_time";

        /**
         * 结束时间
         */
        public static final String END_TIME = "end_time";

        /**
         * 截至至今
         */
        public static final String SO_FAR = "so_far";

        /**
         * 公司名称
         */
        public static final String CORPORATION_NAME = "corporation_name";
        
        /**
         * 行业名称
         */
        public static final String INDUSTRY_NAME = "industry_name";

        /**
         * 部门名称
         */
        public static final String ARCHITECTURE_NAME = "architecture_name";

        /**
         * 职位名称
         */
        public static final String POSITION_NAME = "position_name";

        /**
         * 岗位名称
         */
        public static final String STATION_NAME = "station_name";

        /**
         * 标题名称
         */
        public static final String TITLE_NAME = "title_name";
        
        /**
         * 直属上级
         */
        public static final String REPORTING_TO = "reporting_to";

        /**
         * 管理人数
         */
        public static final String SUBORDINATES_COUNT = "subordinates_count";

        /**
         * 工作描述
         */
        public static final String RESPONSIBILITIES = "responsibilities";

        /**
         * 管理经验
         */
        public static final String MANAGEMENT_EXPERIENCE = "management_experience";

        /**
         * 海外经历
         */
        public static final String IS_OVERSEAS = "is_overseas";

        /**
         * 工作性质
         */
        public static final String WORK_TYPE = "work_type";

        /**
         * 月薪范围
         */
        public static final String BASIC_SALARY_FROM = "basic_salary_from";

        /**
         * 月薪范围
         */
        public static final String BASIC_SALARY_TO = "basic_salary_to";

        /**
         * 多少个月
         */
        public static final String SALARY_MONTH = "salary_month";

        /**
         * 年终奖
         */
        public static final String BONUS = "bonus";

        /**
         * 年薪
         */
        public static final String ANNUAL_SALARY_FROM = "annual_salary_from";

        /**
         * 年薪
         */
        public static final String ANNUAL_SALARY_TO = "annual_salary_to";

        /**
         * 创建时间
         */
        public static final String CREATED_AT = "created_at";

        /**
         * 更新时间
         */
        public static final String UPDATED_AT = "updated_at";

        
        /**
         * diachronic
         */
        public static final String DIACHRONIC = "diachronic";

        /**
         * start_stop
         */
        public static final String START_STOP = "start_stop";

        /**
         * 创建数据库语句
         */
        public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY, " 
                                                      + ID + " TEXT, "
                                                      + USER_ID + " TEXT, "
                                                      + START_TIME + " TEXT, "
                                                      + END_TIME + " TEXT, "
                                                      + SO_FAR + " TEXT, " 
                                                      + CORPORATION_NAME + " TEXT, "
                                                      + INDUSTRY_NAME + " TEXT, " 
                                                      + ARCHITECTURE_NAME + " TEXT, "
                                                      + POSITION_NAME + " TEXT, " 
                                                      + STATION_NAME + " TEXT, "
                                                      + TITLE_NAME + " TEXT, " 
                                                      + REPORTING_TO + " TEXT, "
                                                      + SUBORDINATES_COUNT + " TEXT, " 
                                                      + RESPONSIBILITIES + " TEXT, "
                                                      + MANAGEMENT_EXPERIENCE + " TEXT, " 
                                                      + IS_OVERSEAS + " TEXT, "
                                                      + WORK_TYPE + " TEXT, " 
                                                      + BASIC_SALARY_FROM + " TEXT, "
                                                      + BASIC_SALARY_TO + " TEXT, " 
                                                      + SALARY_MONTH + " TEXT, "
                                                      + BONUS + " TEXT, " 
                                                      + ANNUAL_SALARY_FROM + " TEXT, "
                                                      + ANNUAL_SALARY_TO + " TEXT, " 
                                                      + CREATED_AT + " TEXT, " 
                                                      + UPDATED_AT + " TEXT, "                                                     
                                                      + DIACHRONIC + " TEXT, "
                                                      + START_STOP + " TEXT " 
                                                      + ");";

    }

}
