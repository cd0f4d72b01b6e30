/*
 * Static checks for phone, password and email input, plus the PreferenceHelper writes that mark
 * login and logout. The phone and checkPassword checks report through LegalResult, while
 * isPasswordLegal shows a toast. Login success sets the flag, user id and user name. Logout clears
 * the local database rows and cached profile, then the session and user id, and finally sets the
 * flag to false.
 */
package com.obrodor.manager;

import android.content.Context;
import android.text.TextUtils;

import com.obrodor.R;
import com.obrodor.beans.LegalResult;
import com.obrodor.beans.LoginOrRegisterBean;
import com.obrodor.database.IfChangeDatabaseUtils;
import com.obrodor.database.acache.ACacheDelegate;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.utils.Constants;
import com.obrodor.utils.ToastHelper;

/**
 * Input rules of the login and register screens, and the login state kept in preferences: the
 * session, the login flag, the user id and the user name (the phone number).
 */
public class LoginAndRegisterManager {

    /**
     * Must match the whole string: a 1 followed by exactly ten digits, eleven characters in all.
     */
    private static final String PHONE_REGEX = "^1\\d{10}$";

    private static final String EMAIL_REGEX = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

    /**
     * The limit is inclusive: five characters fail, six pass.
     */
    private static final int PASSWORD_MIN_LENGTH = 6;

    /**
     * Checks the phone number and gives the message to show when it fails.
     */
    public static LegalResult isPhoneNumberLegal(Context context, String phoneNumber) {
        LegalResult result = new LegalResult();
        // Empty is checked first so it gets its own message instead of phone_illegal; null counts
        // as empty.
        if (TextUtils.isEmpty(phoneNumber)) {
            result.isLegal = false;
            result.msg = context.getString(R.string.phone_null);
        } else if (!isPhoneNumberLegal(phoneNumber)) {
            result.isLegal = false;
            result.msg = context.getString(R.string.phone_illegal);
        } else {
            result.isLegal = true;
        }
        return result;
    }

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean isPhoneNumberLegal(String phoneNumber) {
        // matches() requires the whole string to fit, so spaces or a leading country code fail.
        return phoneNumber.matches(PHONE_REGEX);
    }

    /**
     * Checks the password and shows the reason itself when it fails.
     */
    public static boolean isPasswordLegal(Context context, String password) {
        // Same order as checkPassword: empty before too short, so "" reports
        // password_null_forbidden.
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showShortToast(context.getString(R.string.password_null_forbidden));
            return false;
        }
        if (password.length() < PASSWORD_MIN_LENGTH) {
            ToastHelper.showShortToast(context.getString(R.string.password_six));
            return false;
        }
        return true;
    }

    /**
     * Checks the password like isPasswordLegal, but gives the message back instead of showing it.
     */
    public static LegalResult checkPassword(Context context, String password) {
        // isLegal is set only on success, and msg only on failure.
        LegalResult result = new LegalResult();
        if (TextUtils.isEmpty(password)) {
            result.msg = context.getString(R.string.password_null_forbidden);
        } else if (password.length() < PASSWORD_MIN_LENGTH) {
            result.msg = context.getString(R.string.password_six);
        } else {
            result.isLegal = true;
        }
        return result;
    }

    public static boolean isEmailLegal(Context context, String email) {
        // context is unused; only the pattern decides.
        return email.matches(EMAIL_REGEX);
    }

    /**
     * Keeps the Set-Cookie value; it is sent back as the Cookie header of every request.
     */
    public static void saveSessionAfterVerifyVCodeOrDoLoginSuccess(String session) {
        // Overwrites any earlier session; dealWithLoginOutBusiness removes it again.
        PreferenceHelper.setString(Constants.REFERENCE_KEY_SESSIONID, session);
    }

    /**
     * Keeps the account of the answer: its user id, and its name, which is the phone number.
     */
    public static void dealWithLoginOrRegisterSuccess(LoginOrRegisterBean bean) {
        // The flag is written before the id and name, and each write commits separately.
        PreferenceHelper.setBoolean(Constants.REFERENCE_IF_LOGIN, true);
        PreferenceHelper.setString(Constants.REFERENCE_USER_ID, bean.getResults().getId());
        PreferenceHelper.setString(Constants.REFERENCE_USER_NAME, bean.getResults().getName());
    }

    /**
     * Drops the local data of the user, then the login state. The user name stays, so the login
     * page can offer it again.
     */
    public static void dealWithLoginOutBusiness() {
        // The resume row is deleted by the current user_id, so the tables go before the id.
        IfChangeDatabaseUtils.deleteUserResume();
        // Education and work rows go along with the resume, all before the user id is removed
        // below.
        IfChangeDatabaseUtils.deleteEducation();
        IfChangeDatabaseUtils.deleteWork();
        // The cached profile bean goes too, so the next user doesn't see it.
        ACacheDelegate.getInstance().removeUsersProfileBeanFromACache();
        PreferenceHelper.remove(Constants.REFERENCE_KEY_SESSIONID);
        PreferenceHelper.remove(Constants.REFERENCE_USER_ID);
        // Set to false rather than removed, so getBoolean reads false whatever default the caller
        // passes.
        PreferenceHelper.setBoolean(Constants.REFERENCE_IF_LOGIN, false);
    }
}
