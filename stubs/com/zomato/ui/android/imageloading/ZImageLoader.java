// Stand-in for the maker's library class com.zomato.ui.android.imageloading.ZImageLoader.
package com.zomato.ui.android.imageloading;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZImageLoader {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);

    public static void loadImage(final ImageView view, Drawable placeholder, final String url) {
        view.setImageDrawable(placeholder);
        if (url == null || url.isEmpty()) return;
        view.setTag(url);
        POOL.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = c.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    c.disconnect();
                }
            } catch (Exception ignored) {
            }
            final Bitmap result = bitmap;
            if (result == null) return;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (url.equals(view.getTag())) view.setImageBitmap(result);
            });
        });
    }
}
