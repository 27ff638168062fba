package com.application.zomato.bake.prototype.login;

import com.application.zomato.bake.prototype.data.asynctasks.ZRequest;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.zomato.zdatakit.userModals.User;

/**
 * The signed-in user, kept in preferences so that it survives a restart; null when signed out.
 */
public class UserManager {

    private static final String KEY_USER = "current_user";

    public static User getCurrentUser() {
        String json = PreferencesManager.getString(KEY_USER, null);
        return json == null ? null : ZRequest.GSON.fromJson(json, User.class);
    }

    public static void setCurrentUser(User user) {
        PreferencesManager.getPreferences().edit().putString(KEY_USER, ZRequest.GSON.toJson(user)).apply();
    }
}
