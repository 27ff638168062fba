/*
 * Fetches a URL with a GET and no body, and decodes the response stream into a Bitmap passed to
 * the callback.
 */
package com.application.zomato.bake.prototype.data.asynctasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.lang.reflect.Type;

/** Downloads the image at a URL; the result's data is the Bitmap. */
public class DownloadBitmap extends ZRequest {

    private final String url;

    public DownloadBitmap(Context context, String url) {
        super(context);
        this.url = url;
    }

    public void start(ZAsyncCallback callback) {
        request("GET", url, null, Bitmap.class, callback);
    }

    @Override
    protected Object read(InputStream in, Type type) {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        // A stream that BitmapFactory cannot decode gives null; this is raised as an exception
        // naming the URL.
        if (bitmap == null) throw new IllegalArgumentException("not an image: " + url);
        return bitmap;
    }
}
