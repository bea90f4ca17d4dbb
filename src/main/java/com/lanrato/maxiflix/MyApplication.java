/*
 * Keeps a static handle to the running application and stores the sign-in state in the private
 * "settings" preferences. saveLogin writes is_login and user_id in one edit, and the getters read
 * them back with false and an empty string as defaults.
 */
package com.lanrato.maxiflix;

import android.app.Application;
import android.content.SharedPreferences;

public class MyApplication extends Application {
    private static MyApplication mInstance;
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null, so callers must not use it before the
        // application has been created.
        mInstance = this;
        preferences = getSharedPreferences("settings", MODE_PRIVATE);
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    public void saveLogin(String user_id) {
        preferences.edit().putBoolean("is_login", true).putString("user_id", user_id).apply();
    }

    public boolean getIsLogin() {
        return preferences.getBoolean("is_login", false);
    }

    public String getLoginUserId() {
        return preferences.getString("user_id", "");
    }
}
