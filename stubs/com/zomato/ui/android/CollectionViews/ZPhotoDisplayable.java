// Stand-in for the maker's library class com.zomato.ui.android.CollectionViews.ZPhotoDisplayable.
package com.zomato.ui.android.CollectionViews;

import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;

import java.util.ArrayList;

/** One photo as a grid shows it, with the label of its section. */
public class ZPhotoDisplayable {
    private final ZPhotoDetails photo;
    private final String label;

    public ZPhotoDisplayable(ZPhotoDetails photo, String label) {
        this.photo = photo;
        this.label = label;
    }

    public ZPhotoDetails getPhoto() { return photo; }

    public String getLabel() { return label; }

    /** The photos this cell opens: its own. */
    public ArrayList<ZPhotoDetails> getAllPhotos() {
        ArrayList<ZPhotoDetails> photos = new ArrayList<>();
        photos.add(photo);
        return photos;
    }
}
