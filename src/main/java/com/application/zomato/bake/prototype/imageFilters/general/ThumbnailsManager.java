package com.application.zomato.bake.prototype.imageFilters.general;

import android.content.Context;

import com.application.zomato.bake.prototype.imageFilters.modals.Thumbnail;

import java.util.ArrayList;
import java.util.List;

/** Queues thumbnails, then applies each one's filter to its own image. */
public class ThumbnailsManager {

    private static final ThumbnailsManager instance = new ThumbnailsManager();
    private final List<Thumbnail> queue = new ArrayList<>();

    public static ThumbnailsManager getInstance() {
        return instance;
    }

    public synchronized void clearThumbnails() {
        queue.clear();
    }

    public synchronized void addThumbnail(Thumbnail thumbnail) {
        queue.add(thumbnail);
    }

    /** Filters the queued thumbnails and hands them out, emptying the queue. */
    public synchronized List<Thumbnail> processThumbnails(Context context) {
        List<Thumbnail> processed = new ArrayList<>(queue);
        queue.clear();
        for (Thumbnail thumbnail : processed)
            if (thumbnail.filter != null) thumbnail.image = thumbnail.filter.processFilter(thumbnail.image);
        return processed;
    }
}
