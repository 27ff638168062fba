package com.application.zomato.bake.prototype.listeners;

import com.zomato.zdatakit.restaurantModals.ZEvent;

/** Told which event's banner was tapped. */
public interface BannerClickListener {
    void onBannerClick(ZEvent event);
}
