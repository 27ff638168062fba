/*
 * Robolectric tests of picking a gallery image in CameraActivity, filtering it and uploading it
 * through GlobalData, plus cancelling the picker and cancelling a running upload. Before each test
 * a user is signed in, a restaurant id is stored and an upload callback keeps only progress
 * values, so a test can compare that list with what GlobalData and the server's photos array
 * report. The activity asks for an image as soon as it is set up, and the test answers through its
 * ShadowActivity with an in-memory PNG.
 */
package com.application.zomato.bake.prototype.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.bake.prototype.ApiTest;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncType;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.restwla.z29ad40aa.R;
import com.zomato.zdatakit.userModals.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class CameraActivityTest extends ApiTest {

    private final List<Integer> progress = new ArrayList<>();
    private final GlobalData data = GlobalData.getInstance();

    @Before
    public void signIn() {
        UserManager.setCurrentUser(new User(1, "Asha", "asha@example.org"));
        // commit() writes synchronously, so the id is in place before any activity starts.
        PreferencesManager.getPreferences().edit().putInt("restaurant_id", 101).commit();
        data.setUploadCallback(new ZAsyncCallback() {
            @Override
            public void onSuccess(ZResult result) {
                // Only ZPROGRESS results are kept, their data cast to Integer.
                if (result.getType() == ZAsyncType.ZPROGRESS) progress.add((Integer) result.getData());
            }

            @Override
            public void onError(ZError error) {
            }
        });
    }

    /**
     * The extras match the camera intent that sign-in starts in PhotosFragmentTest; the shadow
     * comes back through the one-element array.
     */
    private CameraActivity open(ShadowActivity[] shadow) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("source", "from_photo_upload").putExtra("request_code", 2331).putExtra("from_photo_upload", true);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        shadow[0] = shadowOf(activity);
        return activity;
    }

    private JsonArray photos() {
        return server.state.getAsJsonArray("photos");
    }

    @Test
    public void pickFilterAndUpload() throws Exception {
        ShadowActivity[] shadow = new ShadowActivity[1];
        CameraActivity activity = open(shadow);
        Intent pick = shadow[0].getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A 40 by 30 all-white PNG drawn with AWT on the JVM, so any filter that alters colours
        // shows at pixel (0, 0).
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics white = image.getGraphics();
        white.setColor(java.awt.Color.WHITE);
        white.fillRect(0, 0, 40, 30);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Uri uri = Uri.parse("content://gallery/photo.png");
        // Lets the activity's content resolver open the picked URI; the supplier hands out a fresh
        // stream for each open.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        shadow[0].receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        ImageView preview = activity.findViewById(R.id.camera_preview);
        Bitmap original = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(40, original.getWidth());
        RecyclerView strip = activity.findViewById(R.id.thumbnails);
        waitFor(() -> activity.findViewById(R.id.thumbnail_loading_spinner).getVisibility() == View.INVISIBLE);
        // Robolectric does not lay views out on its own here, so the strip is measured and laid
        // out by hand, 2000 by 240, to attach the children read below.
        strip.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 2000, 240);
        // Eighteen entries; the first is Original and starts selected, marked by its bottom line.
        assertEquals(18, strip.getAdapter().getItemCount());
        assertEquals("Original", ((TextView) strip.getChildAt(0).findViewById(R.id.thumbnailName)).getText().toString());
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(R.id.bottom_line).getVisibility());
        assertEquals(View.INVISIBLE, strip.getChildAt(5).findViewById(R.id.bottom_line).getVisibility());

        strip.getChildAt(5).findViewById(R.id.thumbnail).performClick();
        // Filter 5 changes the preview but leaves the original bitmap white, so filters draw into
        // another bitmap; picking Original again shows that same instance.
        assertEquals(Color.WHITE, original.getPixel(0, 0));
        assertNotEquals(Color.WHITE, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0));
        strip.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        assertSame(original, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        // Filter 5 is chosen again so that a filtered image is uploaded.
        strip.getChildAt(5).findViewById(R.id.thumbnail).performClick();

        int before = photos().size();
        activity.findViewById(R.id.camera_upload_button).performClick();
        // The screen closes as soon as upload is tapped; the upload carries on in GlobalData,
        // which the wait follows.
        assertTrue(activity.isFinishing());
        waitFor(() -> !data.isUploading());
        assertEquals(Arrays.asList(1), progress);
        assertEquals(1, data.getUploadTotal());
        assertTrue(data.isPhotoUploaded());
        // The new record is appended at the old size, with the signed-in user's id and a URL under
        // the server's uploads path.
        JsonObject stored = photos().get(before).getAsJsonObject();
        assertEquals(1, stored.get("userId").getAsInt());
        assertTrue(stored.get("url").getAsString().startsWith(server.baseUrl() + "uploads/"));
    }

    @Test
    public void cancellingThePickerClosesTheScreen() {
        ShadowActivity[] shadow = new ShadowActivity[1];
        CameraActivity activity = open(shadow);
        // A cancelled picker with no result data closes the screen.
        shadow[0].receiveResult(shadow[0].getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingAnUploadStopsWhatIsNotSent() {
        int before = photos().size();
        // This callback records every success and flags cancellation on the first, so only the
        // photo already sent reaches the server.
        data.setUploadCallback(new ZAsyncCallback() {
            @Override
            public void onSuccess(ZResult result) {
                progress.add((Integer) result.getData());
                data.setUploadCancelled(true);
            }

            @Override
            public void onError(ZError error) {
            }
        });
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        data.uploadPhotos(1, Arrays.asList(photo, photo, photo));
        // Uploading is true and the total is 3 before any photo is sent; afterwards one progress
        // report, one counted upload and one new server entry show the other two were dropped.
        assertTrue(data.isUploading());
        assertEquals(3, data.getUploadTotal());
        waitFor(() -> !data.isUploading());
        assertEquals(Arrays.asList(1), progress);
        assertEquals(1, data.getUploadedCount());
        assertEquals(before + 1, photos().size());
    }
}
