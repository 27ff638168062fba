/*
 * Robolectric tests of the photos tab, taken as the first fragment of HomeActivityCommon, against
 * the ApiTest server. openTab and loadedTab share the controller and home fields: each call points
 * home at the controller's current activity and waits until the first sub-tab holds 8 photos. The
 * tests cover a guest upload routed through sign-in, a tap after the activity is recreated, and
 * the progress shown while GlobalData uploads.
 */
package com.application.zomato.bake.prototype.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.application.zomato.bake.prototype.ApiTest;
import com.application.zomato.bake.prototype.activities.HomeActivityCommon;
import com.application.zomato.bake.prototype.activities.LoginActivity;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.upload.CameraActivity;
import com.restwla.z29ad40aa.R;
import com.zomato.zdatakit.userModals.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class PhotosFragmentTest extends ApiTest {

    private ActivityController<HomeActivityCommon> controller;
    private HomeActivityCommon home;

    /** The home's photos tab, once its first grid has loaded. */
    private PhotosFragment openTab() {
        // Assigns the controller field on the way, so tests can later pause, resume or recreate
        // it.
        return loadedTab(controller = Robolectric.buildActivity(HomeActivityCommon.class).setup());
    }

    /**
     * Reassigning home keeps shadowOf(home) on the activity actually shown; tabFragments is null
     * until the tab sets it up, hence the null check in the wait.
     */
    private PhotosFragment loadedTab(ActivityController<HomeActivityCommon> controller) {
        home = controller.get();
        waitFor(() -> home.getSupportFragmentManager().getFragments().size() > 0);
        PhotosFragment tab = (PhotosFragment) home.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> tab.tabFragments != null && tab.tabFragments.get(0).photos.size() == 8);
        return tab;
    }

    @Test
    public void guestUploadSignsInThenOpensTheCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View root = openTab().getView();
        // Only the top upload button is visible; the lower one is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.upload_photo_button).getVisibility());
        root.findViewById(R.id.upload_photo_button_top).findViewById(R.id.button).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("from_photo_upload", login.getStringExtra("source"));

        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) signIn.findViewById(R.id.login_email)).setText("asha@example.org");
        signIn.findViewById(R.id.login_submit).performClick();
        waitFor(signIn::isFinishing);
        // Sign-in passes the upload source on: the camera intent carries the source, the request
        // code and the boolean flag.
        Intent camera = shadowOf(signIn).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("from_photo_upload", camera.getStringExtra("source"));
        assertEquals(2331, camera.getIntExtra("request_code", 0));
        assertTrue(camera.getBooleanExtra("from_photo_upload", false));

        // Now signed in, a resume refreshes the tab and the same button opens the camera without
        // asking to sign in.
        controller.pause().resume();
        root.findViewById(R.id.upload_photo_button_top).findViewById(R.id.button).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterARestartATapOpensTheViewerOnTheShownPhotos() {
        openTab();
        // recreate() swaps a new activity into the same controller, so loadedTab runs again to
        // point home and the grid at it.
        PhotosFragment tab = loadedTab(controller.recreate());
        RecyclerView grid = tab.tabFragments.get(0).rootView.findViewById(R.id.photos_view);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(8, shadowOf(home).getNextStartedActivity().getParcelableArrayListExtra("photo_details").size());
    }

    @Test
    public void theTabReloadsWhenTheUploadEnds() {
        UserManager.setCurrentUser(new User(1, "Asha", "asha@example.org"));
        PhotosFragment tab = openTab();
        PhotosFragment$PhotoActivityFragment mine = tab.tabFragments.get(1);
        waitFor(() -> mine.photos.size() == 4);
        // The upload starts before paging to the second sub-tab, so that sub-tab must pick up an
        // upload already running and show 0 of 1 done.
        GlobalData.getInstance().uploadPhotos(1, Arrays.asList(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        ((ViewPager) tab.getView().findViewById(R.id.photos_fragment_pager)).setCurrentItem(1);
        assertEquals(View.VISIBLE, mine.uploadProgressContainer.getVisibility());
        assertEquals("0/1", ((TextView) mine.rootView.findViewById(R.id.upload_progress_text)).getText().toString());
        waitFor(() -> mine.photos.size() == 5);
        assertEquals(View.GONE, mine.uploadProgressContainer.getVisibility());
        // When the upload ends the sub-tab reloads, hides the progress and lists the new photo
        // first.
        assertEquals(server.baseUrl() + "uploads/9.jpg", mine.photos.get(0).getUrl());
    }
}
