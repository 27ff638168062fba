package com.application.zomato.bake.prototype.imageFilters.modals;

import android.graphics.Bitmap;

import com.application.zomato.bake.prototype.imageFilters.imageProcessors.Filter;

/** One entry of the filter strip: its name, its image and the filter it shows (null: none). */
public class Thumbnail {

    public String name;
    public Bitmap image;
    public Filter filter;
}
