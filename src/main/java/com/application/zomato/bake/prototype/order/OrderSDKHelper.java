package com.application.zomato.bake.prototype.order;

import android.app.Activity;

import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.library.zomato.ordering.order.OrderOnlineActivity;

/** Hands the user over to the ordering SDK, for the restaurant GlobalData holds. */
public class OrderSDKHelper {

    public static void startOrderFlow(Activity activity) {
        OrderOnlineActivity.start(activity, GlobalData.getInstance().getRestaurant());
    }
}
