/*
 * Runs each call on a shared cached thread pool and turns its outcome into data or a ZError code.
 * The callback is posted to the main looper. call() does the exchange and read() the parsing,
 * which subclasses may override. The volatile cancelled flag is checked only when the result is
 * delivered, so cancel() stops the callback, not the call already in flight.
 */
package com.application.zomato.bake.prototype.data.asynctasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.google.gson.Gson;
import com.restwla.z29ad40aa.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The request base the Get* tasks share: runs one HTTP call to the restaurant API off the main thread,
 * parses the JSON answer with Gson and delivers a ZResult or ZError on the main thread, unless
 * cancel() came first.
 */
public class ZRequest {

    public static final Gson GSON = new Gson();
    /**
     * A cached pool hands each request an idle thread or a new one, so requests never queue behind
     * one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected final Context context;
    private volatile boolean cancelled;

    public ZRequest(Context context) {
        // Only the application context is kept, so a request that outlives its Activity does not
        // hold on to that Activity.
        this.context = context.getApplicationContext();
    }

    /** The API address of path: the api_base_url setting, else the string resource. */
    public static String apiUrl(Context context, String path) {
        return PreferencesManager.getString(PreferencesManager.API_BASE_URL,
                context.getString(R.string.api_base_url)) + path;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Sends body (as JSON, when not null) to url and parses the answer as type. */
    public void request(final String method, final String url, final Object body, final Type type,
                        final ZAsyncCallback callback) {
        // The handler is created on the caller's thread but bound to the main looper, so callbacks
        // run on the main thread whichever thread called request().
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object data = null;
                ZError error = null;
                // HttpStatusException is an IOException, so it must be caught first or a 404 would
                // read as NO_CONNECTION. RuntimeException covers Gson parse failures, which become
                // -1.
                try {
                    data = call(method, url, body, type);
                } catch (HttpStatusException e) {
                    error = new ZError(e.status);
                } catch (IOException e) {
                    error = new ZError(ZError.NO_CONNECTION);
                } catch (RuntimeException e) {
                    error = new ZError(-1);
                }
                final Object result = data;
                final ZError failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is read on the main thread after the network work ends, so a
                        // cancel() that runs before this runnable suppresses both callbacks.
                        if (cancelled) return;
                        if (failure != null) callback.onError(failure);
                        else callback.onSuccess(new ZResult(result));
                    }
                });
            }
        });
    }

    private Object call(String method, String url, Object body, Type type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // A timeout surfaces as an IOException, and so as NO_CONNECTION rather than a status.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and up are thrown instead of parsed, for example a 500 becomes
            // ZError(500).
            if (status >= 400) throw new HttpStatusException(status);
            try (InputStream in = connection.getInputStream()) {
                return read(in, type);
            }
        } finally {
            // This runs on every path, including the thrown status.
            connection.disconnect();
        }
    }

    /** Turns the answer into the result's data; JSON by default. */
    protected Object read(InputStream in, Type type) throws IOException {
        return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
    }

    /**
     * Carries the HTTP status out of call() so that request() can use it as the ZError code.
     */
    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
