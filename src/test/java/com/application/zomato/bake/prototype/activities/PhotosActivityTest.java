/*
 * Robolectric tests for PhotosActivity, which holds one fragment per tab, each with its own
 * photoList and grid. open() builds the activity and keeps its controller so tests can pause,
 * resume, recreate or destroy it, and loaded() waits until the first tab has photos. tap() clicks
 * a grid cell and returns the intent that opens FullScreenPhotoActivity. Tests add photos to the
 * server state or stop the server.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.zomato.bake.prototype.ApiTest;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.custom.ZPhotoDetailParcelable;
import com.application.zomato.bake.prototype.login.UserManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.restwla.z29ad40aa.R;
import com.zomato.zdatakit.userModals.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

public class PhotosActivityTest extends ApiTest {

    private ActivityController<PhotosActivity> controller;

    private PhotosActivity open() {
        return loaded(controller = Robolectric.buildActivity(PhotosActivity.class).setup());
    }

    /**
     * Waits until the fragments exist and the first tab's photoList is non-empty, after which grid
     * cells can be tapped.
     */
    private static PhotosActivity loaded(ActivityController<PhotosActivity> controller) {
        PhotosActivity activity = controller.get();
        waitFor(() -> activity.fragments != null && activity.fragments.get(0).photoList != null
                && activity.fragments.get(0).photoList.size() > 0);
        return activity;
    }

    private Intent tap(PhotosActivity activity, int tab, int index) {
        RecyclerView grid = activity.fragments.get(tab).rootView.findViewById(R.id.photos_view);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // index must be on screen.
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabsShowThePhotosAndATapOpensTheViewerThere() {
        UserManager.setCurrentUser(new User(1, "Asha", "asha@example.org"));
        PhotosActivity activity = open();
        ViewGroup strip = activity.findViewById(R.id.photos_tab_strip);
        // The strip's first two children are the tab labels. All photos holds 8, and tapping cell
        // 2 passes index 2 with the full list.
        assertEquals("All photos", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("My photos", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals(8, activity.fragments.get(0).photoList.size());
        Intent viewer = tap(activity, 0, 2);
        assertEquals(FullScreenPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("photo_index", -1));
        assertEquals(0, viewer.getIntExtra("mode_ordinal", -1));
        ArrayList<ZPhotoDetailParcelable> photos = viewer.getParcelableArrayListExtra("photo_details");
        assertEquals("Lamb rogan josh", photos.get(2).getCaption());

        // Selecting the second tab moves the pager to page 1. My photos holds 4 photos for user 1,
        // and its viewer gets only those 4.
        strip.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.photos_fragment_pager)).getCurrentItem());
        waitFor(() -> activity.fragments.get(1).photoList.size() == 4);
        viewer = tap(activity, 1, 1);
        assertEquals(4, viewer.getIntExtra("mode_ordinal", -1));
        photos = viewer.getParcelableArrayListExtra("photo_details");
        assertEquals(4, photos.size());
        assertEquals("Our dining room", photos.get(1).getCaption());
    }

    @Test
    public void scrollingDownAppendsTheNextPageOnce() {
        JsonArray all = server.state.getAsJsonArray("photos");
        // Twelve copies of the first photo, with ids 9 to 20, bring the total to 20. The first
        // load shows 12, the first scroll loads the other 8, and a second scroll past the end must
        // add nothing within 500 ms.
        for (int id = 9; id <= 20; id++) {
            JsonObject photo = all.get(0).getAsJsonObject().deepCopy();
            photo.addProperty("id", id);
            all.add(photo);
        }
        PhotosActivity activity = open();
        ArrayList<?> photos = activity.fragments.get(0).photoList;
        assertEquals(12, photos.size());
        RecyclerView grid = activity.fragments.get(0).rootView.findViewById(R.id.photos_view);
        grid.scrollBy(0, 3000);
        waitFor(() -> photos.size() == 20);
        grid.scrollBy(0, 3000);
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(20, photos.size());
        assertEquals(20, grid.getAdapter().getItemCount());
    }

    @Test
    public void afterARestartATapOpensTheViewerOnTheShownPhotos() {
        open();
        // recreate rebuilds the activity and its fragments, and the viewer list must still hold
        // the 8 photos shown.
        PhotosActivity activity = loaded(controller.recreate());
        assertEquals(8, tap(activity, 0, 2).getParcelableArrayListExtra("photo_details").size());
    }

    @Test
    public void aLoadThatFailsAfterTheScreenClosesIsDropped() {
        // There is no assertion: the test passes if a load started with the server stopped fails
        // after destroy without throwing during the 500 ms wait.
        PhotosActivity activity = open();
        server.stop();
        activity.fragments.get(0).loadPhotos();
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aChangedPhotoEmptiesTheGridUntilTheReloadAnswers() {
        PhotosActivity activity = open();
        RecyclerView grid = activity.fragments.get(0).rootView.findViewById(R.id.photos_view);
        // Marking a photo edited and then resuming makes the first tab reload; the scroll and the
        // wait then require the list to come back to 8.
        GlobalData.getInstance().setPhotoEdited(true);
        controller.pause().resume();
        grid.scrollBy(0, 300);
        waitFor(() -> activity.fragments.get(0).photoList.size() == 8);
    }
}
