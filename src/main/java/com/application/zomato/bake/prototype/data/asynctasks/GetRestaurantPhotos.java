package com.application.zomato.bake.prototype.data.asynctasks;

import android.content.Context;

import com.application.zomato.bake.prototype.login.UserManager;
import com.zomato.zdatakit.restaurantModals.Restaurant;

/**
 * A page of a restaurant's photos, newest first, or of the signed-in user's photos there; the data is a
 * Restaurant whose getPhotos() holds the page.
 */
public class GetRestaurantPhotos extends ZRequest {

    public static final int PAGE_SIZE = 12;

    private final int restaurantId;
    private final boolean personal;
    private int start;

    public GetRestaurantPhotos(Context context, int restaurantId) {
        this(context, restaurantId, false);
    }

    public GetRestaurantPhotos(Context context, int restaurantId, boolean personal) {
        super(context);
        this.restaurantId = restaurantId;
        this.personal = personal;
    }

    /** The index of the first photo wanted: the count already shown. */
    public void setStart(int start) {
        this.start = start;
    }

    public void start(ZAsyncCallback callback) {
        String path = "photos?restaurant_id=" + restaurantId + "&start=" + start + "&count=" + PAGE_SIZE;
        if (personal) path += "&user_id=" + UserManager.getCurrentUser().getId();
        request("GET", apiUrl(context, path), null, Restaurant.class, callback);
    }
}
