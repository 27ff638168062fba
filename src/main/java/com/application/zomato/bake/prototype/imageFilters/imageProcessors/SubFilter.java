package com.application.zomato.bake.prototype.imageFilters.imageProcessors;

import android.graphics.Bitmap;

/** One step of a Filter. */
public interface SubFilter {

    Bitmap process(Bitmap bitmap);

    Object getTag();
}
