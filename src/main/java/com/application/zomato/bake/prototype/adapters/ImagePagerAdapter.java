/*
 * A PagerAdapter that creates a new ImageView for each page, with the scale type given at
 * construction, and loads that page's URL into it. The view itself is the page's key object, so
 * the pager adds and removes those same views.
 */
package com.application.zomato.bake.prototype.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zomato.ui.android.imageloading.ZImageLoader;

import java.util.List;

/** Pages of images, each loaded from its URL. */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * The caller's list itself is kept: the page count follows its current size.
     */
    private final List<String> urls;
    private final ImageView.ScaleType scaleType;

    public ImagePagerAdapter(List<String> urls, ImageView.ScaleType scaleType) {
        this.urls = urls;
        this.scaleType = scaleType;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page's key, so an identity check is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is made each time a page is created, and nothing is reused after destroyItem
        // removes it.
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(scaleType);
        ZImageLoader.loadImage(image, null, urls.get(position));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
