/*
 * Converts between the app's bean objects and rows of four content-provider tables, and runs the
 * queries, inserts, updates and deletes on them through C.get().getContentResolver(). Each table
 * has a private appendValues overload that builds ContentValues for writes and a reader that turns
 * a Cursor back into beans. A column added to a table therefore needs a line in both its
 * appendValues and its reader. Resume rows are keyed by the user_id preference, search history
 * rows by name, and education and work rows by their text id column rather than _id. Insert
 * methods do no existence check, and none of the readers close the cursors they are given.
 */
package com.obrodor.database;

import static com.obrodor.database.IfChangeTables.SearchHistoryTables.AVGINDUTY;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.CORP_ID;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.EXCLUDE_IDS;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.FUNCTION_ID;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.INDUSTRY_ID;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.KEYWORD;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.KW_DELETION;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.LAST_NEW_CHECK_TIME;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.LOCATION_ID;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.NAME;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.NEW_NUMS;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.RANK_TAG_ATTR;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.SALARY_LOWER;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.SALARY_UPPER;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.TIME_FILTER;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.TOPKA_ATTR;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.UPDATE_SEQUENCE;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.UPDATE_TIME;
import static com.obrodor.database.IfChangeTables.SearchHistoryTables.WORKPLACE;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obrodor.beans.Education;
import com.obrodor.beans.User;
import com.obrodor.beans.Work;
import com.obrodor.database.IfChangeTables.EducationTable;
import com.obrodor.database.IfChangeTables.UserResumeTable;
import com.obrodor.database.IfChangeTables.WorkTable;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.modules.search.bean.SearchParams;
import com.obrodor.modules.user.UserResumeActivity;

import java.util.ArrayList;

public class IfChangeDatabaseUtils {

    /**
     * 根据cursor,获取SearchParams对象
     * 
     * @param cursor
     * @return
     */
    public static SearchParams fromCursor(Cursor cursor) {
        // Reads only the row the cursor already points at, so the caller must move it onto a row
        // first. A null cursor yields a fresh SearchParams with nothing read into it.
        SearchParams params = new SearchParams();
        if (cursor != null) {
            // Every column is read with getString, so the cursor's projection must include all of
            // these columns; a query with a null projection does.
            params.keyword = cursor.getString(cursor.getColumnIndex(KEYWORD));
            params.workplace = cursor.getString(cursor.getColumnIndex(WORKPLACE));
            params.location = cursor.getString(cursor.getColumnIndex(LOCATION_ID));
            params.excludeIds = cursor.getString(cursor.getColumnIndex(EXCLUDE_IDS));
            params.salaryLower = cursor.getString(cursor.getColumnIndex(SALARY_LOWER));
            params.salaryUpper = cursor.getString(cursor.getColumnIndex(SALARY_UPPER));
            params.functionTag = cursor.getString(cursor.getColumnIndex(FUNCTION_ID));
            params.corpIndustryTag = cursor.getString(cursor.getColumnIndex(INDUSTRY_ID));
            params.corpId = cursor.getString(cursor.getColumnIndex(CORP_ID));
            // appendValues always writes "1" to kw_deletion, so any row written by this class
            // reads back as "1" here.
            params.kwDeletion = cursor.getString(cursor.getColumnIndex(KW_DELETION));

            // update_sequence is declared LONG, so a numeric text such as "42" is stored as the
            // number 42 and comes back here as "42".
            params.updateSequnce = cursor.getString(cursor.getColumnIndex(UPDATE_SEQUENCE));
            params.topkaAttr = cursor.getString(cursor.getColumnIndex(TOPKA_ATTR));
            params.avginduty = cursor.getString(cursor.getColumnIndex(AVGINDUTY));
            params.rankTagttr = cursor.getString(cursor.getColumnIndex(RANK_TAG_ATTR));
            params.timeFilter = cursor.getString(cursor.getColumnIndex(TIME_FILTER));
            // name is the key that updateSearchParams matches on, so it must round-trip unchanged.
            params.name = cursor.getString(cursor.getColumnIndex(NAME));
        }
        return params;
    }

    /**
     * 更新SearchParams到数据库,按name匹配已有记录
     * 
     * @param params
     *            要更新的对象
     * @param Sequence
     *            对象的seqence值
     */
    public static void updateSearchParams(SearchParams params, String Sequence) {
        // Rewrites every column of all rows whose name equals params.name, and more than one row
        // changes if names repeat, since name has no unique constraint. If no row matches, nothing
        // is written and no row is created. Because appendValues resets new_nums to 0 and
        // create_time to now, an update also clears the new-result count. last_new_check_time is
        // not in these values and keeps its stored value.
        ContentValues values = appendValues(params, Sequence);
        C.get().getContentResolver()
                .update(IfChangeTables.SearchHistoryTables.CONTENT_URI, values, NAME + "=?", new String[] { params.name });
    }

    /**
     * 插入params到数据库 ， 注意 ，调用插入方法时要先检查当前的请求是否已经存在
     * 
     * @param params
     *            插入的对象
     * @param Sequence
     *            seqence值
     */
    public static void insertSearchParams(SearchParams params, String Sequence) {
        ContentValues values = appendValues(params, Sequence);
        // last_new_check_time is set only on insert, so it keeps the time the row was first
        // stored; later updates leave it alone.
        values.put(LAST_NEW_CHECK_TIME, System.currentTimeMillis());
        C.get().getContentResolver().insert(IfChangeTables.SearchHistoryTables.CONTENT_URI, values);
    }

    /**
     * 将SearchParams对象转换成ContentValues
     * 
     * @param p
     * @param Sequence
     * @return
     */
    private static ContentValues appendValues(SearchParams p, String Sequence) {
        // Builds the full column set for a search_history write; _id is left out, so SQLite
        // assigns it on insert.
        ContentValues values = new ContentValues();
        values.put(CORP_ID, p.corpId);
        values.put(EXCLUDE_IDS, p.excludeIds);
        values.put(FUNCTION_ID, p.functionTag);
        values.put(INDUSTRY_ID, p.corpIndustryTag);
        values.put(KEYWORD, p.keyword);
        // Written as "1" whatever p.kwDeletion holds.
        values.put(KW_DELETION, "1");
        values.put(LOCATION_ID, p.location);
        values.put(SALARY_LOWER, p.salaryLower);
        values.put(SALARY_UPPER, p.salaryUpper);
        // An explicit Sequence wins; null keeps the value already in params. For example, Sequence
        // null with p.updateSequnce "42" writes "42", while Sequence "57" writes "57".
        values.put(UPDATE_SEQUENCE, Sequence == null ? p.updateSequnce : Sequence);
        values.put(WORKPLACE, p.workplace);
        // UPDATE_TIME names the create_time column. It gets the current epoch milliseconds on
        // every insert and update, so it ends up holding the last write time.
        values.put(UPDATE_TIME, System.currentTimeMillis());
        values.put(NEW_NUMS, 0); // 默认初始值为0
        values.put(TOPKA_ATTR, p.topkaAttr);
        values.put(AVGINDUTY, p.avginduty);
        values.put(RANK_TAG_ATTR, p.rankTagttr);
        values.put(TIME_FILTER, p.timeFilter);
        // On update this equals the selection argument, so the row's name stays the same.
        values.put(NAME, p.name);
        return values;
    }

    /**
     * 获取用户简历
     * 
     * @return
     */
    public static Cursor queryUserResume() {
        // Selects the rows whose user_id equals the stored user_id preference, with all columns.
        // The caller owns the returned cursor, which ContentResolver.query may return as null, and
        // getUserResume accepts it directly.
        return C.get().getContentResolver()
                .query(IfChangeTables.UserResumeTable.CONTENT_URI, null, UserResumeTable.USER_ID + "=?", new String[] { PreferenceHelper.getString("user_id", "") }, null);
    }

    /**
     * 更新用户简历
     * 
     * @param user
     */
    public static void updateUserResume(User user) {
        ContentValues values = appendValues(user);
        // rowsUpdated is 0 when no row exists for the current user, and in that case nothing is
        // written, so a first save needs insertUserResume.
        int rowsUpdated =
                C.get().getContentResolver()
                        .update(IfChangeTables.UserResumeTable.CONTENT_URI, values, UserResumeTable.USER_ID + "=?", new String[] { PreferenceHelper.getString("user_id", "") });
        L.d(UserResumeActivity.TAG, "rowsUpdated:" + rowsUpdated);
    }

    /**
     * 插入用户简历
     * 
     * @param user
     */
    public static void insertUserResume(User user) {
        ContentValues values = appendValues(user);
        // Nothing checks for an existing row: two inserts for the same user leave two rows, and
        // getUserResume then reads only the first.
        Uri createdRow = C.get().getContentResolver().insert(IfChangeTables.UserResumeTable.CONTENT_URI, values);
        L.d(UserResumeActivity.TAG, "createdRow:" + createdRow);
    }

    /**
     * 删除简历
     */
    public static void deleteUserResume() {
        // Matches on the same user_id preference as the query and update, so only the current
        // user's rows go.
        int rowsDeleted =
                C.get().getContentResolver()
                        .delete(IfChangeTables.UserResumeTable.CONTENT_URI, UserResumeTable.USER_ID + "=?", new String[] { PreferenceHelper.getString("user_id", "") });
        L.d(UserResumeActivity.TAG, "rowsDeleted:" + rowsDeleted);
    }

    public static User getUserResume(Cursor cursor) {
        // Moves to the first row itself, so the result does not depend on where the caller left
        // the cursor, and only that row is read. The getCount check keeps moveToFirst off an empty
        // cursor; null or empty gives a User with nothing set here. The cursor is not closed.
        User user = new User();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            user.setName(cursor.getString(cursor.getColumnIndex(UserResumeTable.NAME)));
            user.setGender(cursor.getString(cursor.getColumnIndex(UserResumeTable.GENDER)));
            user.setBirth(cursor.getString(cursor.getColumnIndex(UserResumeTable.BIRTH)));
            user.setPhone(cursor.getString(cursor.getColumnIndex(UserResumeTable.PHONE)));
            user.setEmail(cursor.getString(cursor.getColumnIndex(UserResumeTable.EMAIL)));
            user.setExpect_city_ids(cursor.getString(cursor.getColumnIndex(UserResumeTable.EXPECT_CITY_IDS)));
            user.setExpect_salary_from(cursor.getString(cursor.getColumnIndex(UserResumeTable.EXPECT_SALARY_FROM)));
            user.setExpect_salary_to(cursor.getString(cursor.getColumnIndex(UserResumeTable.EXPECT_SALARY_TO)));
            user.setCurrent_status(cursor.getString(cursor.getColumnIndex(UserResumeTable.CURRENT_STATUS)));
            user.setSelf_remark(cursor.getString(cursor.getColumnIndex(UserResumeTable.SELF_REMARK)));
            user.setOther_info(cursor.getString(cursor.getColumnIndex(UserResumeTable.OTHER_INFO)));

        }
        return user;
    }

    /**
     * 将User对象转换成ContentValues
     * 
     * @param u
     * @return
     */
    private static ContentValues appendValues(User u) {
        ContentValues values = new ContentValues();
        // user_id comes from the preference rather than from the User bean, so the row belongs to
        // whoever is stored as the current user at write time; query, update and delete match the
        // same value.
        values.put(UserResumeTable.USER_ID, PreferenceHelper.getString("user_id", ""));
        values.put(UserResumeTable.NAME, u.getName());
        values.put(UserResumeTable.GENDER, u.getGender());
        values.put(UserResumeTable.BIRTH, u.getBirth());
        values.put(UserResumeTable.PHONE, u.getPhone());
        values.put(UserResumeTable.EMAIL, u.getEmail());
        values.put(UserResumeTable.EXPECT_CITY_IDS, u.getExpect_city_ids());
        values.put(UserResumeTable.EXPECT_SALARY_FROM, u.getExpect_salary_from());
        values.put(UserResumeTable.EXPECT_SALARY_TO, u.getExpect_salary_to());
        values.put(UserResumeTable.CURRENT_STATUS, u.getCurrent_status());
        values.put(UserResumeTable.SELF_REMARK, u.getSelf_remark());
        values.put(UserResumeTable.OTHER_INFO, u.getOther_info());
        return values;
    }

    /**
     * 查询给定的Education是否在数据库中存在
     * 
     * @param edu
     * @return
     */
    public static Cursor queryEducation(Education edu) {
        // Matches the text id column, not _id. A row count of 0 means no education row with this
        // id is stored yet.
        return C.get().getContentResolver()
                .query(IfChangeTables.EducationTable.CONTENT_URI, null, EducationTable.ID + " =? ", new String[] { edu.getId() }, null);
    }

    /**
     * 查询所有的用户学历
     * 
     * @return
     */
    public static Cursor queryEducation() {
        // Returns every education row with all columns, across all user_id values, with no sort
        // order passed.
        return C.get().getContentResolver().query(IfChangeTables.EducationTable.CONTENT_URI, null, null, null, null);
    }

    /**
     * 更新
     * 
     * @param edu
     */
    public static void updateEducation(Education edu) {
        ContentValues values = appendValues(edu);
        // Overwrites all columns, id included, of rows whose id equals edu.getId(). Unmatched ids
        // change nothing and add no row.
        C.get().getContentResolver()
                .update(IfChangeTables.EducationTable.CONTENT_URI, values, EducationTable.ID + "=?", new String[] { edu.getId() });
    }

    /**
     * 插入用户学历
     * 
     * @param edu
     */
    public static void insertEducation(Education edu) {
        ContentValues values = appendValues(edu);
        // Adds a new row on each call. The schema does not reject a repeated id, and
        // updateEducation and deleteEducation then act on all rows that share it.
        C.get().getContentResolver().insert(IfChangeTables.EducationTable.CONTENT_URI, values);
    }
    
    /**
     * 删除给定的用户学历
     * 
     * @param edu
     */
    public static void deleteEducation(Education edu) {
        // Removes every row with this id, so duplicates go together.
        C.get().getContentResolver()
                .delete(IfChangeTables.EducationTable.CONTENT_URI, EducationTable.ID + "=?", new String[] { edu.getId() });
    }

    /**
     * 删除所有学历
     */
    public static void deleteEducation() {
        // A null selection deletes every row in the table, whatever its user_id.
        C.get().getContentResolver().delete(IfChangeTables.EducationTable.CONTENT_URI, null, null);
    }

    /**
     * 将Education对象转换成ContentValues
     * 
     * @param edu
     * @return
     */
    private static ContentValues appendValues(Education edu) {
        // Unlike the resume, user_id here is copied from the bean, not from the preference. _id is
        // left out so SQLite assigns it.
        ContentValues values = new ContentValues();
        values.put(EducationTable.ID, edu.getId());
        values.put(EducationTable.USER_ID, edu.getUser_id());
        values.put(EducationTable.START_TIME, edu.getStart_time());
        values.put(EducationTable.END_TIME, edu.getEnd_time());
        values.put(EducationTable.SCHOOL_NAME, edu.getSchool_name());
        values.put(EducationTable.DISCIPLINE_NAME, edu.getDiscipline_name());
        values.put(EducationTable.DEGREE, edu.getDegree());
        values.put(EducationTable.CREATED_AT, edu.getCreated_at());
        values.put(EducationTable.UPDATED_AT, edu.getUpdated_at());
        values.put(EducationTable.SO_FAR, edu.getSo_far());
        values.put(EducationTable.DIACHRONIC, edu.getDiachronic());
        values.put(EducationTable.START_STOP, edu.getStart_stop());
        return values;
    }

    /**
     * 获取本地的学历
     * 
     * @param cursor
     * @return
     */
    public static ArrayList<Education> getEducation(Cursor cursor) {
        // Walks from the first row until isAfterLast and adds one Education per row in cursor
        // order, so a three-row cursor gives a list of size 3. A null or empty cursor gives an
        // empty list. The cursor is left past its last row and is not closed.
        ArrayList<Education> eduArr = new ArrayList<Education>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Education edu = new Education();
                edu.setId(cursor.getString(cursor.getColumnIndex(EducationTable.ID)));
                edu.setUser_id(cursor.getString(cursor.getColumnIndex(EducationTable.USER_ID)));
                edu.setStart_time(cursor.getString(cursor.getColumnIndex(EducationTable.START_TIME)));
                edu.setEnd_time(cursor.getString(cursor.getColumnIndex(EducationTable.END_TIME)));
                edu.setSchool_name(cursor.getString(cursor.getColumnIndex(EducationTable.SCHOOL_NAME)));
                edu.setDiscipline_name(cursor.getString(cursor.getColumnIndex(EducationTable.DISCIPLINE_NAME)));
                edu.setDegree(cursor.getString(cursor.getColumnIndex(EducationTable.DEGREE)));
                edu.setCreated_at(cursor.getString(cursor.getColumnIndex(EducationTable.CREATED_AT)));
                edu.setUpdated_at(cursor.getString(cursor.getColumnIndex(EducationTable.UPDATED_AT)));
                edu.setSo_far(cursor.getString(cursor.getColumnIndex(EducationTable.SO_FAR)));
                edu.setDiachronic(cursor.getString(cursor.getColumnIndex(EducationTable.DIACHRONIC)));
                edu.setStart_stop(cursor.getString(cursor.getColumnIndex(EducationTable.START_STOP)));
                eduArr.add(edu);
                // Without this step isAfterLast would stay false and the loop would never end.
                cursor.moveToNext();
            }
        }
        return eduArr;
    }

    /**
     * 查询给定的work是否在数据库中存在
     * 
     * @param work
     * @return
     */
    public static Cursor queryWork(Work work) {
        // The same lookup as queryEducation on work_experience: one row per stored row with this
        // text id, and a count of 0 when the entry is not stored.
        return C.get().getContentResolver()
                .query(IfChangeTables.WorkTable.CONTENT_URI, null, WorkTable.ID + " =? ", new String[] { work.getId() }, null);
    }

    /**
     * 查询所有的用户工作经历
     * 
     * @return
     */
    public static Cursor queryWork() {
        // Returns all work rows with every column and no user_id filter, so rows of any user come
        // back together.
        return C.get().getContentResolver().query(IfChangeTables.WorkTable.CONTENT_URI, null, null, null, null);
    }

    /**
     * 更新
     * 
     * @param work
     */
    public static void updateWork(Work work) {
        ContentValues values = appendValues(work);
        // Rewrites every column from the bean on rows matching work.getId(); an unmatched id
        // changes nothing and adds no row.
        C.get().getContentResolver().update(IfChangeTables.WorkTable.CONTENT_URI, values, WorkTable.ID + "=?", new String[] { work.getId() });
    }

    /**
     * 插入用户工作经历
     * 
     * @param work
     */
    public static void insertWork(Work work) {
        ContentValues values = appendValues(work);
        // Inserts unconditionally, so a repeated id gives a second row, which the schema accepts.
        C.get().getContentResolver().insert(IfChangeTables.WorkTable.CONTENT_URI, values);
    }
    /**
     * 删除给定的用户工作经历
     * 
     * @param work
     */
    public static void deleteWork(Work work) {
        // Every row that shares this id is deleted.
        C.get().getContentResolver().delete(IfChangeTables.WorkTable.CONTENT_URI, WorkTable.ID + "=?", new String[] { work.getId() });
    }

    /**
     * 删除所有工作经历
     */
    public static void deleteWork() {
        // A null selection clears the whole table.
        C.get().getContentResolver().delete(IfChangeTables.WorkTable.CONTENT_URI, null, null);
    }

    /**
     * 将Work对象转换成ContentValues
     * 
     * @param work
     * @return
     */
    private static ContentValues appendValues(Work work) {
        // All values, user_id included, come from the Work bean, and _id is left for SQLite to
        // assign. The blank-line groups follow the column groups of WorkTable.SQL_CREATE and the
        // setter groups in getWork.
        ContentValues values = new ContentValues();
        values.put(WorkTable.ID, work.getId());
        values.put(WorkTable.USER_ID, work.getUser_id());
        values.put(WorkTable.START_TIME, work.getStart_time());
        values.put(WorkTable.END_TIME, work.getEnd_time());
        values.put(WorkTable.SO_FAR, work.getSo_far());
        
        values.put(WorkTable.CORPORATION_NAME, work.getCorporation_name());
        values.put(WorkTable.INDUSTRY_NAME, work.getIndustry_name());
        values.put(WorkTable.ARCHITECTURE_NAME, work.getArchitecture_name());
        values.put(WorkTable.POSITION_NAME, work.getPosition_name());
        values.put(WorkTable.STATION_NAME, work.getStation_name());
        values.put(WorkTable.TITLE_NAME, work.getTitle_name());
        values.put(WorkTable.REPORTING_TO, work.getReporting_to());
        
        values.put(WorkTable.SUBORDINATES_COUNT, work.getSubordinates_count());
        values.put(WorkTable.RESPONSIBILITIES, work.getResponsibilities());
        values.put(WorkTable.MANAGEMENT_EXPERIENCE, work.getManagement_experience());
        values.put(WorkTable.IS_OVERSEAS, work.getIs_overseas());
        values.put(WorkTable.WORK_TYPE, work.getWork_type());
        
        values.put(WorkTable.BASIC_SALARY_FROM, work.getBasic_salary_from());
        values.put(WorkTable.BASIC_SALARY_TO, work.getBasic_salary_to());
        values.put(WorkTable.SALARY_MONTH, work.getSalary_month());
        values.put(WorkTable.BONUS, work.getBonus());
        values.put(WorkTable.ANNUAL_SALARY_FROM, work.getAnnual_salary_from());
        values.put(WorkTable.ANNUAL_SALARY_TO, work.getAnnual_salary_to());
      
        values.put(WorkTable.CREATED_AT, work.getCreated_at());
        values.put(WorkTable.UPDATED_AT, work.getUpdated_at());
        values.put(WorkTable.DIACHRONIC, work.getDiachronic());
        values.put(WorkTable.START_STOP, work.getStart_stop());
        return values;
    }

    /**
     * 获取本地的工作经历
     * 
     * @param cursor
     * @return
     */
    public static ArrayList<Work> getWork(Cursor cursor) {
        // Uses the same walk as getEducation: one Work per row from first to past last, and an
        // empty list for a null or empty cursor. The cursor is left open and past its end.
        ArrayList<Work> workArr = new ArrayList<Work>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Work work = new Work();
                work.setId(cursor.getString(cursor.getColumnIndex(WorkTable.ID)));
                work.setUser_id(cursor.getString(cursor.getColumnIndex(WorkTable.USER_ID)));
                work.setStart_time(cursor.getString(cursor.getColumnIndex(WorkTable.START_TIME)));
                work.setEnd_time(cursor.getString(cursor.getColumnIndex(WorkTable.END_TIME)));
                work.setSo_far(cursor.getString(cursor.getColumnIndex(WorkTable.SO_FAR)));
               
                work.setCorporation_name(cursor.getString(cursor.getColumnIndex(WorkTable.CORPORATION_NAME)));
                work.setIndustry_name(cursor.getString(cursor.getColumnIndex(WorkTable.INDUSTRY_NAME)));
                work.setArchitecture_name(cursor.getString(cursor.getColumnIndex(WorkTable.ARCHITECTURE_NAME)));
     
                work.setPosition_name(cursor.getString(cursor.getColumnIndex(WorkTable.POSITION_NAME)));
                work.setStation_name(cursor.getString(cursor.getColumnIndex(WorkTable.STATION_NAME)));
                work.setTitle_name(cursor.getString(cursor.getColumnIndex(WorkTable.TITLE_NAME)));
                work.setReporting_to(cursor.getString(cursor.getColumnIndex(WorkTable.REPORTING_TO)));
               
                work.setSubordinates_count(cursor.getString(cursor.getColumnIndex(WorkTable.SUBORDINATES_COUNT)));
                work.setResponsibilities(cursor.getString(cursor.getColumnIndex(WorkTable.RESPONSIBILITIES)));
                work.setManagement_experience(cursor.getString(cursor.getColumnIndex(WorkTable.MANAGEMENT_EXPERIENCE)));
                work.setIs_overseas(cursor.getString(cursor.getColumnIndex(WorkTable.IS_OVERSEAS)));
                work.setWork_type((cursor.getString(cursor.getColumnIndex(WorkTable.WORK_TYPE))));
               
                work.setBasic_salary_from(cursor.getString(cursor.getColumnIndex(WorkTable.BASIC_SALARY_FROM)));
                work.setBasic_salary_to(cursor.getString(cursor.getColumnIndex(WorkTable.BASIC_SALARY_TO)));
                work.setSalary_month(cursor.getString(cursor.getColumnIndex(WorkTable.SALARY_MONTH)));
                work.setBonus(cursor.getString(cursor.getColumnIndex(WorkTable.BONUS)));
                work.setAnnual_salary_from(cursor.getString(cursor.getColumnIndex(WorkTable.ANNUAL_SALARY_FROM)));
                work.setAnnual_salary_to(cursor.getString(cursor.getColumnIndex(WorkTable.ANNUAL_SALARY_TO)));
              
                work.setCreated_at(cursor.getString(cursor.getColumnIndex(WorkTable.CREATED_AT)));
                work.setUpdated_at(cursor.getString(cursor.getColumnIndex(WorkTable.UPDATED_AT)));
                work.setDiachronic(cursor.getString(cursor.getColumnIndex(WorkTable.DIACHRONIC)));
                work.setStart_stop(cursor.getString(cursor.getColumnIndex(WorkTable.START_STOP)));
                workArr.add(work);
                cursor.moveToNext();
            }
        }
        return workArr;
    }
}
