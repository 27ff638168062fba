/*
 * Maps a thumbnail name to a filter. The numeric names 1 to 17 get one vignette sub-filter whose
 * value scales linearly up to 255; any other name gives null.
 */
package com.application.zomato.bake.prototype.imageFilters.imageProcessors;

import android.content.Context;

import com.application.zomato.bake.prototype.imageFilters.imageProcessors.subFiltersImplementations.VignetteSubFitler;

/** The filters of the strip: "1" to "17" are vignettes of growing strength; "Original" and others none. */
public class CustomFilters {

    private static final int COUNT = 17;

    public static Filter getFilter(String name, Context context) {
        int number;
        try {
            number = Integer.parseInt(name);
        } catch (NumberFormatException e) {
            return null;
        }
        if (number < 1 || number > COUNT) return null;
        Filter filter = new Filter();
        // This is integer arithmetic, for example "1" gives 255*1/17 = 15 and "17" gives 255.
        filter.addSubFilter(new VignetteSubFitler(context, 255 * number / COUNT));
        return filter;
    }
}
