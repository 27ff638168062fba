package com.application.zomato.bake.prototype.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.application.zomato.bake.prototype.data.common.GlobalData;

public class CommonLib {

    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /** The status bar's height in pixels; 0 when the platform does not say. */
    public static int getStatusBarHeight(Context context, boolean inPixels) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True while the restaurant brings no brand theme of its own. */
    public static boolean isDefaultTheme() {
        return GlobalData.getInstance().getBrandTheme() == null;
    }

    /** True when an app can show a geo: address. */
    public static boolean isMapsAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
