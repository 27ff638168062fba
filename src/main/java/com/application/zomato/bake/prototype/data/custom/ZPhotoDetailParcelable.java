/*
 * Carries a photo's url and caption between screens through a Parcel. The public constructor
 * copies both from a ZPhotoDetails, writeToParcel writes them, and CREATOR rebuilds the object
 * with the private constructor.
 */
package com.application.zomato.bake.prototype.data.custom;

import android.os.Parcel;
import android.os.Parcelable;

import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;

/** A photo handed to the full-screen viewer in an Intent. */
public class ZPhotoDetailParcelable implements Parcelable {

    private final String url;
    private String caption;

    public ZPhotoDetailParcelable(ZPhotoDetails photo) {
        url = photo.getUrl();
        caption = photo.getCaption();
    }

    /**
     * Reads in the order writeToParcel writes, url then caption; changing one order without the
     * other would swap the two fields.
     */
    private ZPhotoDetailParcelable(Parcel in) {
        url = in.readString();
        caption = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(url);
        out.writeString(caption);
    }

    public static final Creator<ZPhotoDetailParcelable> CREATOR = new Creator<ZPhotoDetailParcelable>() {
        @Override
        public ZPhotoDetailParcelable createFromParcel(Parcel in) {
            return new ZPhotoDetailParcelable(in);
        }

        @Override
        public ZPhotoDetailParcelable[] newArray(int size) {
            return new ZPhotoDetailParcelable[size];
        }
    };
}
