package com.application.zomato.bake.prototype.data.asynctasks;

import android.content.Context;

import com.application.zomato.bake.prototype.data.models.menu.MenuResponse;
import com.application.zomato.bake.prototype.utils.PreferencesManager;

/**
 * Fetches a restaurant's menus. Each successful answer is kept in preferences under the restaurant's id,
 * so getCachedResponse can give it back when a later fetch fails.
 */
public class GetMenus extends ZRequest {

    private final int restaurantId;

    public GetMenus(Context context, int restaurantId) {
        super(context);
        this.restaurantId = restaurantId;
    }

    public void fetch(final ZAsyncCallback callback) {
        request("GET", apiUrl(context, "menus?restaurant_id=" + restaurantId), null, MenuResponse.class,
                new ZAsyncCallback() {
                    @Override
                    public void onSuccess(ZResult result) {
                        if (result.getData() != null) {
                            PreferencesManager.getPreferences().edit()
                                    .putString(cacheKey(), GSON.toJson(result.getData())).apply();
                        }
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(ZError error) {
                        callback.onError(error);
                    }
                });
    }

    /** The last menus fetched for this restaurant, or null. */
    public MenuResponse getCachedResponse() {
        String cached = PreferencesManager.getString(cacheKey(), null);
        return cached == null ? null : GSON.fromJson(cached, MenuResponse.class);
    }

    private String cacheKey() {
        return "menus_" + restaurantId;
    }
}
