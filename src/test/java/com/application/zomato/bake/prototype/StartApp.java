/*
 * Launches one activity under Robolectric against the in-process API server from ApiTest and
 * reports what it shows. start resolves the class from the activity property and turns each
 * extra.-prefixed property into an intent extra. It also supplies what some screens need before
 * opening: the restaurant already loaded, a photo list or a review. It then lets the main looper
 * run for three seconds, prints every visible non-empty text depth first, and draws the window
 * into a PNG under target/screenshots.
 */
package com.application.zomato.bake.prototype;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.zomato.bake.prototype.activities.FullScreenPhotoActivity;
import com.application.zomato.bake.prototype.activities.IndividualReviewActivity;
import com.application.zomato.bake.prototype.activities.RichIndividualEventOfferActivity;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.asynctasks.ZRequest;
import com.application.zomato.bake.prototype.data.custom.ZPhotoDetailParcelable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zomato.zdatakit.restaurantModals.ReviewDetails;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Starts the app under Robolectric against the in-process API stand-in: HomeActivityCommon, or the
 * activity named by -Dactivity= (with an extra for each -Dextra.KEY=VALUE, int when VALUE is digits); prints the texts on screen and saves target/screenshots/NAME.png.
 * Run: mvn -q test -Dtest=StartApp [-Dactivity=EventsOffersActivity -Dextra.page_type=offers]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ApiTest {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "HomeActivityCommon");
        // A name without a dot is taken as a class in the activities package; asSubclass throws
        // for a class that is not an Activity.
        Class<? extends Activity> type = Class.forName(name.contains(".") ? name : "com.application.zomato.bake.prototype.activities." + name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (String key : System.getProperties().stringPropertyNames()) {
            String value = System.getProperty(key);
            if (!key.startsWith("extra.")) continue;
            // Example: -Dextra.id=12 puts int 12 under id, and -Dextra.page_type=offers puts a
            // string under page_type, with substring(6) dropping the extra. prefix. Only plain
            // digits count, so -5 stays a string.
            if (value.matches("\\d+")) intent.putExtra(key.substring(6), Integer.parseInt(value));
            else intent.putExtra(key.substring(6), value);
        }
        if (type == RichIndividualEventOfferActivity.class) {
            // It reads the restaurant at once; the app gets there with the restaurant held.
            boolean[] held = {false};
            // The callback sets a one-element array because a lambda can only capture effectively
            // final locals.
            GlobalData.getInstance().requestData(() -> held[0] = true);
            waitFor(() -> held[0]);
        }
        if (type == FullScreenPhotoActivity.class) {
            // The viewer is always handed photos: here the first event's.
            ArrayList<ZPhotoDetailParcelable> photos = new ArrayList<>();
            // The photos come from the same JSON the server answers with, so the viewer shows what
            // the API holds.
            JsonObject event = server.state.getAsJsonObject("restaurant").getAsJsonArray("events").get(0).getAsJsonObject();
            for (JsonElement photo : event.getAsJsonArray("photos"))
                photos.add(new ZPhotoDetailParcelable(ZRequest.GSON.fromJson(photo, ZPhotoDetails.class)));
            intent.putParcelableArrayListExtra("photo_details", photos);
        }
        if (type == IndividualReviewActivity.class) // the single review screen is handed its review: here the second
            intent.putExtra("review", ZRequest.GSON.fromJson(server.state.getAsJsonArray("reviews").get(1), ReviewDetails.class));
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Waits out three seconds of looper time so asynchronous loads can finish; this stays
        // under waitFor's five-second limit.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the class's simple name, whatever form the activity property
        // took.
        File file = new File("target/screenshots/" + type.getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }

    private static void print(View view) {
        // A hidden view is skipped along with its whole subtree, so only on-screen text is
        // printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
