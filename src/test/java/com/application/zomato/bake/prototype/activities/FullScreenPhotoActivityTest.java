/*
 * Checks that the full-screen viewer opens at the index it is handed and that its caption follows
 * the pager. Three photos with image URLs on the server are sent, and index 1 must show Main.
 * Moving the pager to page 2 must show Dessert without running the looper, so the caption updates
 * as soon as the page changes.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.application.zomato.bake.prototype.ApiTest;
import com.application.zomato.bake.prototype.data.custom.ZPhotoDetailParcelable;
import com.restwla.z29ad40aa.R;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class FullScreenPhotoActivityTest extends ApiTest {

    @Test
    public void opensAtIndexAndSwipesToNextCaption() {
        ArrayList<ZPhotoDetailParcelable> photos = new ArrayList<>();
        for (String caption : new String[]{"Starter", "Main", "Dessert"}) {
            ZPhotoDetails photo = new ZPhotoDetails();
            // Each URL points at the server, so the images can load from it.
            photo.setUrl(server.baseUrl() + "images/" + caption + ".png");
            photo.setCaption(caption);
            photos.add(new ZPhotoDetailParcelable(photo));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenPhotoActivity.class)
                .putParcelableArrayListExtra("photo_details", photos).putExtra("photo_index", 1);
        FullScreenPhotoActivity viewer = Robolectric.buildActivity(FullScreenPhotoActivity.class, intent).setup().get();
        TextView caption = viewer.findViewById(R.id.full_screen_caption);
        assertEquals("Main", caption.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.full_screen_pager)).setCurrentItem(2);
        assertEquals("Dessert", caption.getText().toString());
    }
}
