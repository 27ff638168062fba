/*
 * Pages through a restaurant's reviews of one type by keeping a running count of delivered
 * reviews, which becomes the start of the next request. The count grows only in the success
 * wrapper, so a failed page leaves the next load asking for the same start. An empty page does the
 * same.
 */
package com.application.zomato.bake.prototype.data.asynctasks;

import android.content.Context;

import com.application.zomato.bake.prototype.login.UserManager;
import com.google.gson.reflect.TypeToken;
import com.zomato.zdatakit.restaurantModals.ReviewDetails;
import com.zomato.zdatakit.userModals.User;

import java.util.ArrayList;

/**
 * Loads a restaurant's reviews of one type a page at a time, the signed-in user's own first: each load
 * fetches the page after the ones already delivered; load(cb, true) starts again from the first page.
 */
public class GetReviews extends ZRequest {

    private static final int PAGE_SIZE = 10;
    private final int restaurantId;
    private final String type;
    /**
     * The start of the next page is the sum of the page sizes delivered since the last fresh load,
     * for example 0, then 10, then 20 after two full pages.
     */
    private int delivered;

    public GetReviews(Context context, int restaurantId, String type) {
        super(context);
        this.restaurantId = restaurantId;
        this.type = type;
    }

    public void load(ZAsyncCallback callback) {
        load(callback, false);
    }

    public void load(final ZAsyncCallback callback, boolean fresh) {
        // The reset comes before the path is built, so a fresh load asks for start=0.
        if (fresh) delivered = 0;
        User user = UserManager.getCurrentUser();
        String path = "reviews?restaurant_id=" + restaurantId + "&type=" + type + "&start=" + delivered
                + "&count=" + PAGE_SIZE + (user == null ? "" : "&user_id=" + user.getId());
        request("GET", apiUrl(context, path), null, new TypeToken<ArrayList<ReviewDetails>>() {}.getType(),
                new ZAsyncCallback() {
                    @Override
                    public void onSuccess(ZResult result) {
                        // The count is added before the caller is told, so a load started inside
                        // the caller's onSuccess already asks for the following page.
                        if (result.getData() != null) delivered += ((ArrayList<?>) result.getData()).size();
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(ZError error) {
                        callback.onError(error);
                    }
                });
    }
}
