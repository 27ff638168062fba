/*
 * Builds one TextView tab per adapter page and registers itself as the pager's page-change
 * listener. Scroll callbacks store the current page and the swipe fraction, and onDraw slides the
 * indicator bar between that tab and the next. Text colour and expansion are only read while the
 * tabs are built, so they must be set before setViewPager. Selection only changes tab alpha, and
 * in the home style every tab stays fully opaque.
 */
package com.application.zomato.bake.prototype.customUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager, titled by the adapter's getPageTitle, with an indicator under the current
 * page that follows the swipe; a tapped tab selects its page. Outside the home style the other tabs are dimmed.
 */
public class PagerSlidingTabStripBake extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final Paint indicator = new Paint();
    /**
     * position and offset are the last scroll state from the pager, and onDraw reads them.
     */
    private int indicatorHeight, textColor = Color.BLACK, position;
    private float offset;
    private boolean shouldExpand, mZomatoHome;

    public PagerSlidingTabStripBake(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    /**
     * Read in onPageSelected, so it affects dimming from the next selection on.
     */
    public void setmZomatoHome(boolean home) {
        mZomatoHome = home;
    }

    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // The pager must already have its adapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(textColor);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int page = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // With shouldExpand each tab gets width 0 and weight 1, sharing the strip equally;
            // otherwise tabs wrap their titles.
            addView(tab, new LayoutParams(shouldExpand ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, shouldExpand ? 1 : 0));
        }
        pager.addOnPageChangeListener(this);
        // Applies the current page's alpha and indicator right away, before any swipe.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setAlpha(mZomatoHome || i == position ? 1f : 0.6f);
        // Snaps the indicator fully under the selected tab, with an offset of 0.
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guards against drawing before any tabs exist.
        if (position >= getChildCount()) return;
        View tab = getChildAt(position);
        float left = tab.getLeft(), right = tab.getRight();
        if (offset > 0 && position + 1 < getChildCount()) {
            View next = getChildAt(position + 1);
            // Interpolates the edges: with a tab from 0 to 100, a next tab from 100 to 250 and an
            // offset of 0.5, the bar spans 50 to 175.
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicator);
    }
}
