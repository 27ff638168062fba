/*
 * Every load entry point goes through whenLoaded. It queues listeners, and only the first one
 * queued starts the request; deliver() then drains the queue. A successful answer is held in
 * memory and stored in preferences as JSON, together with the restaurant id. That JSON is read
 * back only when a later fetch fails. Photo uploads form a separate queue sent one at a time, each
 * request started from the previous one's callback, and the screens can poll their counts. All
 * deliveries come from ZRequest callbacks on the main thread.
 */
package com.application.zomato.bake.prototype.data.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.application.zomato.bake.prototype.activities.BaseDataLoader;
import com.application.zomato.bake.prototype.activities.DatabaseManagerCallback;
import com.application.zomato.bake.prototype.activities.HomeActivityCommon;
import com.application.zomato.bake.prototype.activities.IDataCallback;
import com.application.zomato.bake.prototype.activities.LoadRestaurantDataHelper;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncType;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZRequest;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.models.AppConfig;
import com.application.zomato.bake.prototype.data.models.theme.WhitelabelBrandTheme;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.zomato.zdatakit.restaurantModals.Restaurant;
import com.zomato.zdatakit.restaurantModals.WhitelabelBanner;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the restaurant (with its brand theme, app config and banners), the upload state and the change
 * flags the screens read. Each start fetches the restaurant from the API off the main thread and caches it in
 * preferences; the cached answer stands in only when that fetch fails. Every entry point delivers at once,
 * on the caller's thread, when the restaurant is held, and otherwise when the fetch ends.
 */
public class GlobalData {

    /**
     * Preferences key under which the last successful restaurant answer is stored as JSON.
     */
    private static final String KEY_RESTAURANT_DATA = "restaurant_data";

    /**
     * This instance has a null context; init() must run before any load or upload, since those
     * pass the context to ZRequest.
     */
    private static GlobalData instance = new GlobalData(null);

    /** The API's restaurant answer. */
    static class RestaurantData {
        Restaurant restaurant;
        WhitelabelBrandTheme brandTheme;
        /**
         * These defaults stay in place when the answer omits the fields.
         */
        AppConfig appConfig = new AppConfig();
        ArrayList<WhitelabelBanner> banners = new ArrayList<>();
    }

    /** Handed the restaurant, or the error code of a failed fetch. */
    public interface DataLoadedCallBacks {
        void onDataLoadedSuccess(Restaurant restaurant);

        void onDataLoadedError(int errorCode);
    }

    /** Told when the restaurant is held (error null) or could not be had. */
    private interface LoadListener {
        void onLoaded(ZError error);
    }

    private final Context context;
    /**
     * Null until a fetch or the cached fallback succeeds, and never set back to null afterwards,
     * so later loads are answered from memory without a request.
     */
    private RestaurantData data;
    /**
     * Non-empty only while a fetch is running; deliver() empties it.
     */
    private final List<LoadListener> waiting = new ArrayList<>();

    public boolean photosRefreshPending;
    private boolean uploading, uploadCancelled;
    /**
     * uploadTotal counts the photos queued since the upload began and uploadedCount those sent.
     * Both reset only when a new upload starts, so they stay readable after it ends.
     */
    private int uploadTotal, uploadedCount;
    private ZAsyncCallback uploadCallback;
    /**
     * Request bodies waiting to be sent, oldest first.
     */
    private final List<Map<String, Object>> uploadQueue = new ArrayList<>();
    /**
     * Change flags, set and cleared through the setters below; endUpload also sets photoUploaded.
     */
    private boolean photoDeleted, photoEdited, photoUploaded;
    private boolean feedbackDeleted, feedbackUpdated;

    private GlobalData(Context context) {
        this.context = context;
    }

    /** Called by the Application at start: a fresh state over the app context. */
    public static void init(Context context) {
        // Replaces the instance, so the held restaurant, the flags and the upload state all start
        // empty.
        instance = new GlobalData(context.getApplicationContext());
    }

    public static GlobalData getInstance() {
        return instance;
    }

    /** Tells the listener at once when the restaurant is held, else when the fetch (or the cache) answers. */
    private void whenLoaded(LoadListener listener) {
        if (data != null) {
            listener.onLoaded(null);
            return;
        }
        // Every caller is queued, but only the first (size 1) sends the request. For example,
        // three screens asking during one fetch are all answered by that single request.
        waiting.add(listener);
        if (waiting.size() > 1) return;
        new ZRequest(context).request("GET", ZRequest.apiUrl(context, "restaurant"), null, RestaurantData.class,
                new ZAsyncCallback() {
                    @Override
                    public void onSuccess(ZResult result) {
                        RestaurantData fetched = (RestaurantData) result.getData();
                        // The data is held before deliver(), so listeners that call
                        // getRestaurant() see it.
                        hold(fetched);
                        // The answer is stored so that a later failed fetch can fall back to it.
                        PreferencesManager.getPreferences().edit()
                                .putString(KEY_RESTAURANT_DATA, ZRequest.GSON.toJson(fetched)).apply();
                        deliver(null);
                    }

                    @Override
                    public void onError(ZError error) {
                        String cached = PreferencesManager.getString(KEY_RESTAURANT_DATA, null);
                        // A stored answer turns the failure into success; listeners get the
                        // original error only when nothing was stored.
                        if (cached != null) hold(ZRequest.GSON.fromJson(cached, RestaurantData.class));
                        deliver(cached == null ? error : null);
                    }
                });
    }

    private void hold(RestaurantData fetched) {
        // The answer's restaurant must be present, since its id is read here. That id is what
        // uploadPhotos sends as res_id.
        data = fetched;
        PreferencesManager.getPreferences().edit().putInt("restaurant_id", fetched.restaurant.getId()).apply();
    }

    private void deliver(ZError error) {
        // The list is copied and cleared before any listener runs. A listener that loads again is
        // answered at once after a success, or starts a new fetch after a failure, without
        // changing the list being looped over.
        List<LoadListener> told = new ArrayList<>(waiting);
        waiting.clear();
        for (LoadListener listener : told) listener.onLoaded(error);
    }

    /**
     * Like addOnRestaurantDataLoadedListener, requestData and the DatabaseManagerCallback form,
     * this passes on success only; a failed fetch never reaches the observer.
     */
    public void addObserver(final GlobalDataObserver observer) {
        whenLoaded(new LoadListener() {
            @Override
            public void onLoaded(ZError error) {
                if (error == null) observer.onRestaurantInit(getRestaurant());
            }
        });
    }

    public void addOnRestaurantDataLoadedListener(final BaseDataLoader.OnRestaurantDataLoadedListener listener) {
        whenLoaded(new LoadListener() {
            @Override
            public void onLoaded(ZError error) {
                if (error == null) listener.onRestaurantDataLoaded();
            }
        });
    }

    public void requestData(final IDataCallback callback) {
        whenLoaded(new LoadListener() {
            @Override
            public void onLoaded(ZError error) {
                if (error == null) callback.setupView();
            }
        });
    }

    public void loadRestaurantData(final LoadRestaurantDataHelper.LoadRestaurantDataListener listener) {
        whenLoaded(new LoadListener() {
            @Override
            public void onLoaded(ZError error) {
                if (error == null) listener.OnDataLoadSuccess();
                else listener.OnDataLoadFailure(error);
            }
        });
    }

    /**
     * A failure is passed on as the ZError code: NO_CONNECTION (0), the HTTP status, or -1.
     */
    public void loadRestaurant(final DataLoadedCallBacks callBacks) {
        whenLoaded(new LoadListener() {
            @Override
            public void onLoaded(ZError error) {
                if (error == null) callBacks.onDataLoadedSuccess(getRestaurant());
                else callBacks.onDataLoadedError(error.getCode());
            }
        });
    }

    public void loadRestaurant(final DatabaseManagerCallback callback) {
        whenLoaded(new LoadListener() {
            @Override
            public void onLoaded(ZError error) {
                if (error == null) callback.onResult(getRestaurant());
            }
        });
    }

    public Restaurant getRestaurant() {
        return data == null ? null : data.restaurant;
    }

    public WhitelabelBrandTheme getBrandTheme() {
        return data == null ? null : data.brandTheme;
    }

    public AppConfig getAppConfig() {
        // Before loading, this getter and getBanners return a new default on each call, so changes
        // made to it are not kept.
        return data == null ? new AppConfig() : data.appConfig;
    }

    public ArrayList<WhitelabelBanner> getBanners() {
        return data == null ? new ArrayList<WhitelabelBanner>() : data.banners;
    }

    public Class<? extends Activity> getHomeActivityClass() {
        return HomeActivityCommon.class;
    }

    public boolean isUploading() {
        return uploading;
    }

    public int getUploadTotal() {
        return uploadTotal;
    }

    public int getUploadedCount() {
        return uploadedCount;
    }

    /** The one upload listener; a new one replaces the previous. */
    public void setUploadCallback(ZAsyncCallback callback) {
        uploadCallback = callback;
    }

    public void setUploadCancelled(boolean cancelled) {
        // The flag is checked by uploadNext between photos, so the photo already being sent still
        // completes and is counted.
        uploadCancelled = cancelled;
    }

    /**
     * Uploads the photos (JPEG) one after another for the user and the restaurant, telling the upload
     * callback ZPROGRESS with the count sent after each; added to the running upload, if any.
     */
    public void uploadPhotos(int userId, List<Bitmap> photos) {
        // Counts and the cancel flag reset only when no upload is running. Photos added during an
        // upload join the same totals, for example 3 queued and then 2 more gives an uploadTotal
        // of 5.
        if (!uploading) {
            uploadTotal = uploadedCount = 0;
            uploadCancelled = false;
        }
        for (Bitmap photo : photos) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each photo is encoded as JPEG at quality 90, then as Base64 without line breaks, so
            // the image travels as one JSON string value.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Map<String, Object> body = new HashMap<>();
            // The restaurant id stored by hold(), or 0 if no restaurant was ever held.
            body.put("res_id", PreferencesManager.getInt("restaurant_id", 0));
            body.put("user_id", userId);
            body.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            uploadQueue.add(body);
        }
        uploadTotal += photos.size();
        // Only the call that starts an upload calls uploadNext; later calls just lengthen the
        // queue that the running chain drains.
        if (!uploading) {
            uploading = true;
            uploadNext();
        }
    }

    /** Sends the next queued photo, unless the queue is empty or the upload was cancelled. */
    private void uploadNext() {
        if (uploadCancelled || uploadQueue.isEmpty()) {
            endUpload();
            return;
        }
        // remove(0) takes the oldest body. The next send starts only from this request's callback,
        // so photos go strictly one at a time.
        new ZRequest(context).request("POST", ZRequest.apiUrl(context, "photos/upload"), uploadQueue.remove(0),
                ZPhotoDetails.class, new ZAsyncCallback() {
                    @Override
                    public void onSuccess(ZResult result) {
                        uploadedCount++;
                        if (uploadCallback != null)
                            uploadCallback.onSuccess(new ZResult(ZAsyncType.ZPROGRESS, uploadedCount));
                        uploadNext();
                    }

                    @Override
                    public void onError(ZError error) {
                        // One failure ends the whole upload and drops the rest of the queue.
                        // endUpload runs first, so isUploading() is already false inside onError.
                        endUpload();
                        if (uploadCallback != null) uploadCallback.onError(error);
                    }
                });
    }

    private void endUpload() {
        uploadQueue.clear();
        uploading = false;
        // Set whenever at least one photo was sent, even if the upload was later cancelled or
        // failed.
        if (uploadedCount > 0) photoUploaded = true;
    }

    public boolean isPhotoDeleted() {
        return photoDeleted;
    }

    public boolean isPhotoEdited() {
        return photoEdited;
    }

    public boolean isPhotoUploaded() {
        return photoUploaded;
    }

    public void setPhotoDeleted(boolean photoDeleted) {
        this.photoDeleted = photoDeleted;
    }

    public void setPhotoEdited(boolean photoEdited) {
        this.photoEdited = photoEdited;
    }

    public void setPhotoUploaded(boolean photoUploaded) {
        this.photoUploaded = photoUploaded;
    }

    public boolean isFeedbackDeleted() {
        return feedbackDeleted;
    }

    public void setFeedbackDeleted(boolean feedbackDeleted) {
        this.feedbackDeleted = feedbackDeleted;
    }

    public boolean isFeedbackUpdated() {
        return feedbackUpdated;
    }

    public void setFeedbackUpdated(boolean feedbackUpdated) {
        this.feedbackUpdated = feedbackUpdated;
    }
}
