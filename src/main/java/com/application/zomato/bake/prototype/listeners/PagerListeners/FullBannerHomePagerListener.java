/*
 * Keeps the caption of a full-screen banner pager in step with the selected page. On each
 * selection it moves the pager dots and colours the title and subtitle with the brand's primary
 * colour or white, depending on the banner. It also shows or hides each caption line according to
 * whether its text is empty, and fades the optional action view in or out. The brand theme is read
 * once from GlobalData when the listener is built, so this instance keeps that theme. Scroll and
 * scroll-state events are ignored.
 */
package com.application.zomato.bake.prototype.listeners.PagerListeners;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.application.zomato.bake.prototype.customUI.PagerDots;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.models.theme.WhitelabelBrandTheme;
import com.restwla.app.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.zdatakit.restaurantModals.WhitelabelBanner;

import java.util.ArrayList;

public class FullBannerHomePagerListener implements ViewPager.OnPageChangeListener {

    private ZTextView titleView;
    private ZTextView subtitleView;
    private PagerDots pagerDots;
    private ArrayList<WhitelabelBanner> banners;
    /**
     * Public so callers can read which banner is showing. It starts at 0 and changes only on a
     * selection while the banner list is non-empty.
     */
    public int currentPage;
    private View actionView;
    private WhitelabelBrandTheme theme;
    private Context context;

    public FullBannerHomePagerListener(ZTextView titleView, ZTextView subtitleView, PagerDots pagerDots, ArrayList<WhitelabelBanner> banners, @Nullable View actionView, Context context) {
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.pagerDots = pagerDots;
        this.banners = banners;
        this.currentPage = 0;
        this.actionView = actionView;
        this.theme = GlobalData.getInstance().getBrandTheme();
        this.context = context;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With no banners the event is ignored entirely. Otherwise the position indexes the list
        // directly, so the pager must not have more pages than there are banners.
        if (banners.size() != 0) {
            currentPage = position;
            pagerDots.selectDot(position);
            WhitelabelBanner currentData = banners.get(position);
            if (currentData.isThemeColored()) {
                String theme_color = theme.getColorConfig().getPrimaryColor();
                // Color.parseColor throws IllegalArgumentException when the configured primary
                // colour is not a colour string it accepts, such as #RRGGBB.
                titleView.setTextColor(Color.parseColor(theme_color));
                subtitleView.setTextColor(Color.parseColor(theme_color));
            } else {
                int theme_color = ContextCompat.getColor(context, R.color.color_white);
                titleView.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                subtitleView.setTextColor(ContextCompat.getColor(context, R.color.color_white));
            }
            if (TextUtils.isEmpty(currentData.getTitle())) {
                // Unlike the subtitle, the title keeps its old text and alpha when it is hidden.
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(currentData.getTitle());
                titleView.animate().alpha(1).setDuration(200).setListener(new TitleAnimatorListener(titleView, true));
            }
            if (TextUtils.isEmpty(currentData.getSubtitle())) {
                // The subtitle is cleared and set to alpha 0 before it is hidden, so a later page
                // with a subtitle fades it in from transparent.
                subtitleView.setText("");
                subtitleView.setAlpha(0);
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setText(currentData.getSubtitle());
                subtitleView.animate().alpha(1).setDuration(200).setListener(new TitleAnimatorListener(subtitleView, true));
            }
            // actionView is optional and may be null. When it is present, it fades to alpha 0 or 1
            // over 200 ms, depending on the banner.
            if (actionView != null) {
                if (!currentData.isActionVisible()) {
                    actionView.animate().alpha(0f).setDuration(200).setListener(new TitleAnimatorListener(actionView, false));
                } else {
                    actionView.animate().alpha(1f).setDuration(200).setListener(new TitleAnimatorListener(actionView, true));
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
