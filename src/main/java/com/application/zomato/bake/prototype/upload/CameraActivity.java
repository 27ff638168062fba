/*
 * Lets the user pick an image from the system, decodes it at a bounded size, and previews it
 * beside a horizontal strip of filtered thumbnails before uploading the chosen version. onCreate
 * launches the picker, and onActivityResult decodes the result and builds the thumbnail strip.
 * onThumbnailClick swaps the previewed bitmap, and onClick hands that bitmap to GlobalData with
 * the current user's id. The photo field keeps the decoded image as it is, while filtered holds
 * what is on screen and what gets uploaded.
 */
package com.application.zomato.bake.prototype.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.imageFilters.ProcessThumbnails;
import com.application.zomato.bake.prototype.imageFilters.callbacks.ThumbnailCallback;
import com.application.zomato.bake.prototype.imageFilters.imageProcessors.Filter;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.TextViews.ZTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Asks the system for an image, shows it with a strip of filtered previews, and uploads it with the
 * chosen filter for the signed-in user through GlobalData. Cancelling the picker closes the screen.
 */
public class CameraActivity extends AppCompatActivity implements ThumbnailCallback, View.OnClickListener {

    /**
     * Request code matched in onActivityResult, so results for other requests are passed over.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * Longest side, in pixels, that a decoded photo may keep; decode doubles the sample size until
     * the image fits.
     */
    private static final int MAX_SIZE = 1600;
    /**
     * Thumbnail width in pixels; the height follows the photo's aspect ratio.
     */
    private static final int THUMBNAIL_WIDTH = 96;

    private ImageView preview;
    /**
     * photo stays as decoded so every filter starts from it; filtered is the bitmap shown and the
     * one uploaded, and it is null until a photo arrives.
     */
    private Bitmap photo, filtered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((ZTextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.upload_photo_title);
        preview = (ImageView) findViewById(R.id.camera_preview);
        findViewById(R.id.camera_upload_button).setOnClickListener(this);
        // Only on a fresh start: after recreation the picker is not opened again.
        if (savedInstanceState == null)
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) return;
        // A cancelled pick, or one with no content URI, closes the screen with nothing uploaded.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        photo = decode(data.getData());
        // decode gives null for an image that cannot be opened or decoded, which ends the screen
        // with a generic error toast.
        if (photo == null) {
            CommonLib.showToast(this, getString(R.string.error_generic));
            finish();
            return;
        }
        // Until a thumbnail is tapped, the unfiltered photo is what gets uploaded.
        filtered = photo;
        preview.setImageBitmap(photo);
        RecyclerView thumbnails = (RecyclerView) findViewById(R.id.thumbnails);
        thumbnails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // ProcessThumbnails recycles the bitmap it is given, so it gets a copy, never the photo itself.
        Bitmap small = Bitmap.createScaledBitmap(photo, THUMBNAIL_WIDTH,
                Math.max(1, THUMBNAIL_WIDTH * photo.getHeight() / photo.getWidth()), true);
        // Example: a 1000x750 photo gives a 96x72 thumbnail, and a 2000x1 strip would compute a
        // height of 0, hence the floor of 1. When the photo already has the target size, the
        // scaled result may be the photo itself, so the comparison falls back to a copy.
        new ProcessThumbnails(this, thumbnails, small != photo ? small : photo.copy(photo.getConfig(), true)).execute();
    }

    /** The image at uri, sampled down to at most MAX_SIZE pixels a side; null when unreadable. */
    private Bitmap decode(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills outWidth and outHeight only, without allocating pixels.
        options.inJustDecodeBounds = true;
        try {
            // Each read opens a fresh stream, because the bounds pass has already consumed the
            // first one.
            read(uri, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubling keeps inSampleSize a power of two; a 4000x3000 image goes 1 (4000), 2
            // (2000), 4 (1000) and decodes at about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE)
                options.inSampleSize *= 2;
            return read(uri, options);
        } catch (IOException | SecurityException e) {
            // A read error or a refused permission on the URI is reported as an unreadable image.
            return null;
        }
    }

    private Bitmap read(Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    @Override
    public void onThumbnailClick(Filter filter) {
        // Each filter gets a fresh mutable ARGB_8888 copy of photo, so choices never stack; a null
        // filter restores the unfiltered photo.
        filtered = filter == null ? photo : filter.processFilter(photo.copy(Bitmap.Config.ARGB_8888, true));
        preview.setImageBitmap(filtered);
    }

    @Override
    public void onClick(View v) {
        // Nothing is uploaded before a photo has been decoded.
        if (filtered == null) return;
        GlobalData.getInstance().uploadPhotos(UserManager.getCurrentUser().getId(), Collections.singletonList(filtered));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen the same way back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
