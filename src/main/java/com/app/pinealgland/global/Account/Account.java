/*
 * Singleton view over the private account preferences. Each getter reads the preferences through
 * the application context, so nothing is cached in this object. save writes uid and username
 * synchronously with commit, while setMoney writes asynchronously with apply.
 */
package com.app.pinealgland.global.Account;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.pinealgland.AppApplication;
import com.app.pinealgland.data.entity.LoginBean;

public class Account {
    private static final String PREFS = "account";
    private static final Account INSTANCE = new Account();

    public static Account getInstance() {
        return INSTANCE;
    }

    public static void save(Context context, String uid, String username) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", uid).putString("username", username).commit();
    }

    private SharedPreferences prefs() {
        return AppApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getUid() {
        // A missing uid falls back to an empty string, which getLoginBean treats as no login.
        return prefs().getString("uid", "");
    }

    public String getUsername() {
        return prefs().getString("username", "");
    }

    public String getMoney() {
        return prefs().getString("money", "0");
    }

    public void setMoney(String money) {
        prefs().edit().putString("money", money).apply();
    }

    public int getRealMemberLevel() {
        return prefs().getInt("memberLevel", 0);
    }

    /**
     * Builds a new LoginBean from the preferences on every call.
     */
    public boolean isSecretary() {
        return getLoginBean().isSecretary();
    }

    public LoginBean getLoginBean() {
        LoginBean bean = new LoginBean();
        // With an empty uid the type is null; otherwise it is the stored loginType, or "1" when
        // none was ever saved.
        bean.setType(getUid().isEmpty() ? null : prefs().getString("loginType", "1"));
        return bean;
    }
}
