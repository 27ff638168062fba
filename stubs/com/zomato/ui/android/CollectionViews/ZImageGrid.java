// Stand-in for the maker's library view com.zomato.ui.android.CollectionViews.ZImageGrid: a scrolling grid
// of photo cells, in sections of consecutive photos with one label, each under an optional header.
package com.zomato.ui.android.CollectionViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.imageloading.ZImageLoader;

import java.util.ArrayList;
import java.util.Objects;

public class ZImageGrid extends ScrollView {

    public interface OnClickListeners {
        void onItemClick(int page, View view, ZPhotoDisplayable photo, ImageView image);

        void onPlaceOrderClick(View view);

        void onUploadPhotoClick(View view);
    }

    private static final int COLUMNS = 3;
    private final LinearLayout content;
    private ArrayList<ZPhotoDisplayable> data = new ArrayList<>();
    private OnClickListeners listeners;
    private boolean hasHeaders;
    private int[] maxRows = new int[0], maxLabels = new int[0];

    public ZImageGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content);
    }

    public void setData(ArrayList<ZPhotoDisplayable> data) { this.data = data; }
    public void setOnClickListeners(OnClickListeners listeners) { this.listeners = listeners; }
    public void setHasHeaders(boolean hasHeaders) { this.hasHeaders = hasHeaders; }
    public void setSectionMaxRowNumbers(int[] rows) { maxRows = rows; }
    public void setSectionMaxLabelNumbers(int[] labels) { maxLabels = labels; }
    public int getNumberOfColumns() { return COLUMNS; }

    /** Rebuilds the cells: per section at most its max rows; the last cell shown says "+N" for a label number N > 0. */
    public void refresh() {
        content.removeAllViews();
        int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        for (int start = 0, section = 0; start < data.size(); section++) {
            String label = data.get(start).getLabel();
            int end = start;
            while (end < data.size() && Objects.equals(label, data.get(end).getLabel())) end++;
            if (hasHeaders) {
                ZTextView header = new ZTextView(getContext());
                header.setText(label);
                header.setTypeface(Typeface.DEFAULT_BOLD);
                header.setPadding(size / 10, size / 10, size / 10, size / 20);
                content.addView(header);
            }
            int shown = end - start;
            if (section < maxRows.length && maxRows[section] > 0) shown = Math.min(shown, maxRows[section] * COLUMNS);
            LinearLayout row = null;
            for (int i = 0; i < shown; i++) {
                if (i % COLUMNS == 0) {
                    row = new LinearLayout(getContext());
                    content.addView(row);
                }
                int more = i == shown - 1 && section < maxLabels.length ? maxLabels[section] : 0;
                row.addView(cell(start + i, more), new LinearLayout.LayoutParams(size, size));
            }
            start = end;
        }
    }

    private View cell(final int index, int more) {
        final ZPhotoDisplayable photo = data.get(index);
        FrameLayout cell = new FrameLayout(getContext());
        int spacing = (int) (2 * getResources().getDisplayMetrics().density);
        cell.setPadding(spacing, spacing, spacing, spacing);
        final ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.LTGRAY);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ZImageLoader.loadImage(image, null, photo.getPhoto().getThumbUrl());
        if (more > 0) {
            ZTextView count = new ZTextView(getContext());
            count.setText("+" + more);
            count.setGravity(Gravity.CENTER);
            count.setTextColor(Color.WHITE);
            count.setTextSize(20);
            count.setBackgroundColor(Color.argb(128, 0, 0, 0));
            cell.addView(count, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        cell.setOnClickListener(v -> {
            if (listeners != null) listeners.onItemClick(index, v, photo, image);
        });
        return cell;
    }
}
