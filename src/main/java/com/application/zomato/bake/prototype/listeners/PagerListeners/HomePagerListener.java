/*
 * Updates the home screen's banner pager and its overlay captions when a page is selected. It
 * records the selected position on the touch layout and in currentPosition, moves the dots and
 * marks the banner as seen. It then sets the colours, overlay visibility and description, and
 * picks one of two title layouts. The stacked layout uses the secondary and stacked title views;
 * the default layout puts the default title above the main title. When no banners have been
 * supplied, it shows the default layout with white text. Banners and the default title can be
 * replaced after construction and take effect at the next selection.
 */
package com.application.zomato.bake.prototype.listeners.PagerListeners;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.bake.prototype.customUI.PagerDots;
import com.application.zomato.bake.prototype.customUI.SafeViewPager;
import com.application.zomato.bake.prototype.customUI.TouchRelativeLayout;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.restwla.app.R;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.zdatakit.restaurantModals.WhitelabelBanner;

import java.util.ArrayList;

public class HomePagerListener implements ViewPager.OnPageChangeListener {

    private ZTextView primaryTitle;
    private ZTextView secondaryTitle;
    private ZTextView stackedTitle;
    private ZTextView mainTitle;
    private TextView descriptionText;
    private IconFont leftIcon;
    private IconFont rightIcon;
    private IconFont centerIcon;
    private View overlayView;
    public boolean scrollLocked = false;
    /**
     * Public so callers can read the last selected page. It is updated even when there are no
     * banners.
     */
    public int currentPosition;

    private SafeViewPager viewPager;
    private PagerDots pagerDots;
    private TouchRelativeLayout touchLayout;
    private ArrayList<WhitelabelBanner> banners;
    private String defaultTitle;


    public HomePagerListener(SafeViewPager viewPager, PagerDots pagerDots, TouchRelativeLayout touchLayout, ZTextView primaryTitle, ZTextView secondaryTitle, ZTextView stackedTitle, ZTextView mainTitle, TextView descriptionText, IconFont leftIcon, IconFont rightIcon, IconFont centerIcon, View overlayView, String defaultTitle) {
        this.viewPager = viewPager;
        this.pagerDots = pagerDots;
        this.touchLayout = touchLayout;
        this.primaryTitle = primaryTitle;
        this.secondaryTitle = secondaryTitle;
        this.stackedTitle = stackedTitle;
        this.mainTitle = mainTitle;
        this.descriptionText = descriptionText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.centerIcon = centerIcon;
        this.overlayView = overlayView;
        this.defaultTitle = defaultTitle;
        // The list starts empty rather than null, so a selection before setBanners takes the
        // no-banner branch.
        banners = new ArrayList<>();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        touchLayout.selectedPosition = position;
        currentPosition = position;
        viewPager.setCurrentItem(position, true);
        // Both null and empty lists fall to the no-banner branch. Otherwise the position indexes
        // the list directly, so it must be below banners.size().
        if (banners != null && banners.size() > 0) {
            pagerDots.selectDot(position);
            WhitelabelBanner banner = banners.get(position);
            // This marks the banner object inside the supplied list, so anyone else holding that
            // list sees the change.
            banner.setUnseen(false);
            if (banner.isThemeColored()) {
                // Color.parseColor throws IllegalArgumentException when the configured colour
                // string is not in a form it accepts.
                String theme_color = GlobalData.getInstance().getBrandTheme().getColorConfig().getPrimaryColor();
                mainTitle.setTextColor(Color.parseColor(theme_color));
                descriptionText.setTextColor(Color.parseColor(theme_color));
            } else {
                mainTitle.setTextColor(ContextCompat.getColor(viewPager.getContext(), R.color.color_white));
                descriptionText.setTextColor(ContextCompat.getColor(viewPager.getContext(), R.color.color_white));
            }
            if (!banner.isActionVisible()) {
                overlayView.animate().alpha(0).setDuration(200).setListener(new TitleAnimatorListener(overlayView, false));
            } else {
                overlayView.animate().alpha(1).setDuration(200).setListener(new TitleAnimatorListener(overlayView, true));
            }
            descriptionText.setText(banner.getSubtitle());
            // When the view reports fewer than two lines, a trailing newline is appended so the
            // description keeps two lines of height.
            if (descriptionText.getLineCount() < 2) {
                descriptionText.setText(descriptionText.getText() + "\n");
            }
            // Stacked layout: the main title is removed and the primary title is set INVISIBLE,
            // which hides it but still reserves its space. The banner title goes into both the
            // secondary and the stacked views.
            if (banner.hasStackedTitle()) {
                mainTitle.setVisibility(View.GONE);
                secondaryTitle.setText(banner.getTitle());
                stackedTitle.setText(banner.getTitle());
                primaryTitle.setVisibility(View.INVISIBLE);
                // The stacked title fades in only when there is no subtitle. With a subtitle, it
                // is just made visible at whatever alpha it already has.
                if (TextUtils.isEmpty(banner.getSubtitle())) {
                    stackedTitle.animate().alpha(1).setDuration(200).setListener(new TitleAnimatorListener(stackedTitle, true));
                } else {
                    stackedTitle.setVisibility(View.VISIBLE);
                }
                secondaryTitle.setVisibility(View.VISIBLE);
            } else {
                // Default layout: the default title sits in the primary view, and the banner title
                // fades in on the main view.
                stackedTitle.setVisibility(View.GONE);
                secondaryTitle.setVisibility(View.GONE);
                primaryTitle.setText(defaultTitle);
                primaryTitle.setVisibility(View.VISIBLE);
                mainTitle.setText(banner.getTitle());
                mainTitle.animate().alpha(1).setDuration(200).setListener(new TitleAnimatorListener(mainTitle, true));
            }
        } else {
            // No-banner branch: the overlay is always shown, and the main title fades in with
            // whatever text it already has, since there is no banner title. The description keeps
            // its current text and is padded to two lines the same way.
            mainTitle.setTextColor(ContextCompat.getColor(viewPager.getContext(), R.color.color_white));
            descriptionText.setTextColor(ContextCompat.getColor(viewPager.getContext(), R.color.color_white));
            overlayView.animate().alpha(1).setDuration(200).setListener(new TitleAnimatorListener(overlayView, true));
            if (descriptionText.getLineCount() < 2) {
                descriptionText.setText(descriptionText.getText() + "\n");
            }
            stackedTitle.setVisibility(View.GONE);
            secondaryTitle.setVisibility(View.GONE);
            primaryTitle.setText(defaultTitle);
            primaryTitle.setVisibility(View.VISIBLE);
            mainTitle.animate().alpha(1).setDuration(200).setListener(new TitleAnimatorListener(mainTitle, true));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Replaces the list by reference without refreshing any view. The next onPageSelected reads
     * the new list, and null is accepted.
     */
    public void setBanners(ArrayList<WhitelabelBanner> banners) {
        this.banners = banners;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }
}
