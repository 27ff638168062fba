// Stand-in for the maker's library class com.zomato.zdatakit.restaurantModals.ZPhotoDetails.
package com.zomato.zdatakit.restaurantModals;

import java.io.Serializable;

public class ZPhotoDetails implements Serializable {
    private String url, thumbUrl, caption;
    public ZPhotoDetails() {}
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
}
