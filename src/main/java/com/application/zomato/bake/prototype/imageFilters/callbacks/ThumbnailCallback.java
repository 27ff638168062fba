package com.application.zomato.bake.prototype.imageFilters.callbacks;

import com.application.zomato.bake.prototype.imageFilters.imageProcessors.Filter;

/** Told which filter a tapped thumbnail shows; null for the unfiltered original. */
public interface ThumbnailCallback {

    void onThumbnailClick(Filter filter);
}
