/*
 * Chooses a phone number string by trying sources in order and returning the first non-empty one.
 * All three methods end with the same last resort: the value stored under the "user_name"
 * preference key, with the app's phone string resource as the default. They differ only in the
 * sources tried first: the given user; the saved resume and then the card; or the card alone.
 */
package com.obrodor.manager;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obrodor.R;
import com.obrodor.beans.Card;
import com.obrodor.beans.User;
import com.obrodor.database.IfChangeDatabaseUtils;
import com.obrodor.lib.utils.PreferenceHelper;

/*
 * 判断应该用那个电话号码
   优先级:个人信息>拍名片获得的资料>本地SP里面的用户名（因为用户名即手机号码）
 */
public class GetRealPhoneHelper {

    /*
     * 先从个人信息里面获得
     */
    public static String getPhoneInUserByUser(User user, Context context) {
        String phoneStr;
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank phone falls through to
        // the preference lookup.
        if (!TextUtils.isEmpty(user.getPhone())) {
            phoneStr = user.getPhone();
            return phoneStr;
        } else {
            phoneStr = PreferenceHelper.getString(
                    "user_name",
                    context.getResources().getString(R.string.phone));
        }
        return phoneStr;
    }

    /*
     * 拍名片获得的资料
     */
    public static String getPhoneFakeInUserByProfileCard(Card card,
            Context context) {
        String phoneStr;
        Cursor cursor = IfChangeDatabaseUtils.queryUserResume();
        // A null cursor or zero rows skips the resume. If the resume's phone is empty, the card is
        // tried next.
        if (cursor != null && cursor.getCount() > 0) {
            User user = IfChangeDatabaseUtils.getUserResume(cursor);
            if (!TextUtils.isEmpty(user.getPhone())) {
                phoneStr = user.getPhone();
                return phoneStr;
            }
        }
        if (!TextUtils.isEmpty(card.getPhone())) {
            phoneStr = card.getPhone();
            return phoneStr;
        } else {
            phoneStr = PreferenceHelper.getString(
                    "user_name",
                    context.getResources().getString(R.string.phone));
        }
        return phoneStr;
    }

    /*
     * 名片内容
     */
    public static String getPhoneWhenRegister(Card card, Context context) {
        String phoneStr;
        // Unlike the method above, no saved resume is consulted, so a card phone always wins when
        // it is non-empty.
        if (!TextUtils.isEmpty(card.getPhone())) {
            phoneStr = card.getPhone();
            return phoneStr;
        } else {
            phoneStr = PreferenceHelper.getString(
                    "user_name",
                    context.getResources().getString(R.string.phone));
        }
        return phoneStr;
    }
}
