/*
 * Reads a list of photo details from the intent, feeds their URLs to a fit-centred image pager and
 * keeps one caption view in step with the page on screen. The photo list is kept in a field so
 * that the page listener and the first caption lookup index the same list in the same order as the
 * pager's URLs.
 */
package com.application.zomato.bake.prototype.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.application.zomato.bake.prototype.adapters.ImagePagerAdapter;
import com.application.zomato.bake.prototype.data.custom.ZPhotoDetailParcelable;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;

/**
 * Swipes through the "photo_details" photos from "photo_index", each loaded from its URL, with its caption.
 */
public class FullScreenPhotoActivity extends AppCompatActivity {

    /** What the photos are; callers send the ordinal as "mode_ordinal". */
    public enum Mode {
        RESTAURANT_PHOTOS,
        REVIEW_PHOTOS,
        MENU,
        EVENT_PHOTOS,
        USER_PHOTOS
    }

    private ArrayList<ZPhotoDetailParcelable> photos;
    private ZTextView caption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_photo);
        photos = getIntent().getParcelableArrayListExtra("photo_details");
        caption = (ZTextView) findViewById(R.id.full_screen_caption);
        ViewPager pager = (ViewPager) findViewById(R.id.full_screen_pager);
        ArrayList<String> urls = new ArrayList<>();
        // The URL list is built in the same order as photos, so a pager position is also an index
        // into photos for the caption.
        for (ZPhotoDetailParcelable photo : photos) urls.add(photo.getUrl());
        pager.setAdapter(new ImagePagerAdapter(urls, ImageView.ScaleType.FIT_CENTER));
        // The listener is added before the jump to the start index, so later swipes, and any
        // selection the pager reports during that jump, refresh the caption.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(position);
            }
        });
        // photo_index must lie within the list: showCaption uses it with get, which throws for an
        // index outside the list.
        int index = getIntent().getIntExtra("photo_index", 0);
        pager.setCurrentItem(index, false);
        // The caption is also set directly here, so the first page has its caption without relying
        // on the pager to report a selection.
        showCaption(index);
    }

    private void showCaption(int position) {
        caption.setText(photos.get(position).getCaption());
    }
}
