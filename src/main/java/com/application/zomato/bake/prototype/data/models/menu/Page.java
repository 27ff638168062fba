package com.application.zomato.bake.prototype.data.models.menu;

/** One menu page: the image and its thumbnail. */
public class Page {

    private String url;
    private String thumbUrl;

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
