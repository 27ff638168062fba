// Stand-in for the maker's library interface com.zomato.ui.android.animations.ZAnimationInterface.
package com.zomato.ui.android.animations;

/** Told by AnimationUtil how a photo-opening animation goes, and of a touch through the blocked screen. */
public interface ZAnimationInterface {
    void onLoadingStart();

    void onLoadingStop();

    void onLoadingError();

    void onLoadingComplete();

    void onTouchThrough();
}
