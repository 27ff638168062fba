package com.application.zomato.bake.prototype.data.asynctasks;

import android.content.Context;

import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.models.loyalty.Profile;
import com.application.zomato.bake.prototype.login.UserManager;
import com.zomato.zdatakit.userModals.User;

/**
 * The current user's loyalty profile at the restaurant GlobalData holds (data = Profile). A guest gets
 * the restaurant's terms with loyalty not enabled.
 */
public class GetLoyalty extends ZRequest {

    public GetLoyalty(Context context) {
        super(context);
    }

    public void start(ZAsyncCallback callback) {
        request("GET", url(""), null, Profile.class, callback);
    }

    /** Spends the redeem value's points; data = the updated Profile. */
    public void redeem(ZAsyncCallback callback) {
        request("POST", url("/redeem"), null, Profile.class, callback);
    }

    private String url(String action) {
        User user = UserManager.getCurrentUser();
        return apiUrl(context, "loyalty" + action + "?res_id=" + GlobalData.getInstance().getRestaurant().getId()
                + (user == null ? "" : "&user_id=" + user.getId()));
    }
}
