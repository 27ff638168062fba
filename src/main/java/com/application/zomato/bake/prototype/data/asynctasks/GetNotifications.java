package com.application.zomato.bake.prototype.data.asynctasks;

import android.content.Context;

import com.application.zomato.bake.prototype.data.models.Notification;
import com.application.zomato.bake.prototype.login.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zomato.zdatakit.userModals.User;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The signed-in user's notifications (a guest gets the restaurant-wide ones), one page at a time; marks
 * them seen and sends the push on/off preference.
 */
public class GetNotifications extends ZRequest {

    private static final Type LIST = new TypeToken<ArrayList<Notification>>() {
    }.getType();

    private final int page;

    public GetNotifications(Context context, int page) {
        super(context);
        this.page = page;
    }

    public void fetch(ZAsyncCallback callback) {
        fetchWithFlag(callback, 0);
    }

    /** deleteOld 1: the server first drops the user's own notifications already seen. */
    public void fetchWithFlag(ZAsyncCallback callback, int deleteOld) {
        request("GET", url("notifications?page=" + page + "&delete_old=" + deleteOld), null, LIST, callback);
    }

    /** Marks the page seen; the server answers with its status string (neither a list nor an update status). */
    public void sync(ZAsyncCallback callback) {
        request("POST", url("notifications/seen?page=" + page), null, String.class, callback);
    }

    /** Answers "success_update", or "failed_update" when the preference could not be sent. */
    public void updatePreference(final ZAsyncCallback callback, boolean enabled) {
        JsonObject body = new JsonObject();
        body.addProperty("enabled", enabled);
        request("POST", url("notifications/preference"), body, String.class, new ZAsyncCallback() {
            @Override
            public void onSuccess(ZResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(ZError error) {
                callback.onSuccess(new ZResult("failed_update"));
            }
        });
    }

    private String url(String path) {
        User user = UserManager.getCurrentUser();
        if (user == null) return apiUrl(context, path);
        return apiUrl(context, path + (path.contains("?") ? "&" : "?") + "user=" + user.getId());
    }
}
