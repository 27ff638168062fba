// Stand-in for the maker's library view com.zomato.ui.android.CollectionViews.ZPhotoGrid: the photos
// as rows of three square thumbnails; a tap reports the photos and the tapped index.
package com.zomato.ui.android.CollectionViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zomato.ui.android.imageloading.ZImageLoader;
import com.zomato.zdatakit.interfaces.OnGridPhotoClickListener;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;

import java.util.ArrayList;

public class ZPhotoGrid extends LinearLayout {

    private static final int COLUMNS = 3;
    private OnGridPhotoClickListener listener;
    private boolean editable;

    public ZPhotoGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Editing (removing photos) is not part of this stand-in; the app only turns it off. */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOnImageClickListener(OnGridPhotoClickListener listener) {
        this.listener = listener;
    }

    public void setPhotos(ArrayList<ZPhotoDisplayable> displayables) {
        removeAllViews();
        final ArrayList<ZPhotoDetails> photos = new ArrayList<>();
        for (ZPhotoDisplayable d : displayables) photos.add(d.getPhoto());
        int side = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < photos.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, side));
            }
            final ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(gap, gap, gap, gap);
            row.addView(image, params);
            ZPhotoDetails photo = photos.get(i);
            ZImageLoader.loadImage(image, null, photo.getThumbUrl() != null ? photo.getThumbUrl() : photo.getUrl());
            final int index = i;
            image.setOnClickListener(v -> {
                if (listener != null) listener.onGridPhotoClick(photos, index, 0, ZPhotoGrid.this, image);
            });
        }
    }
}
