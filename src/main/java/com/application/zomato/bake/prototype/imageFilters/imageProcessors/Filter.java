package com.application.zomato.bake.prototype.imageFilters.imageProcessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** Sub-filters applied in order; they may draw into the bitmap they are given. */
public class Filter {

    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    public Bitmap processFilter(Bitmap bitmap) {
        for (SubFilter subFilter : subFilters) bitmap = subFilter.process(bitmap);
        return bitmap;
    }
}
