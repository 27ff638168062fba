package com.application.zomato.bake.prototype.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CommonActionsUtils {

    /** Calls number (when call is false, opens the dialer with it); false when no app could take it. */
    public static boolean dialNumber(String number, boolean call, Context context) {
        try {
            context.startActivity(new Intent(call ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
