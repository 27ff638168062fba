package com.application.zomato.bake.prototype;

import android.app.Application;

import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.utils.PreferencesManager;

/** Hands the app context to PreferencesManager and GlobalData at start. */
public class RestaurantApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesManager.init(this);
        GlobalData.init(this);
    }
}
