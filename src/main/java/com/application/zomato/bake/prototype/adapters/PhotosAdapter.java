/*
 * Builds every cell in code: a padded FrameLayout, one third of the screen width tall, holding
 * either a centre-cropped ImageView or a centred spinner. Positions below the list size are
 * photos, and the one extra position that setLoading adds is the spinner, so the spinner always
 * comes last. Binding loads the photo's thumbnail URL into the image and sends a tap on the cell
 * to the listener. The listener gets the holder's position at the moment of the tap.
 */
package com.application.zomato.bake.prototype.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.ProgressView.ZProgressView;
import com.zomato.ui.android.imageloading.ZImageLoader;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;

import java.util.ArrayList;

/**
 * Thumbnails of the given list (the caller's own instance: it changes it and notifies), a third of the
 * screen high; while loading, one more cell with a spinner follows them.
 */
public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.CellHolder> {

    /**
     * Told of a tap on a photo (its index, cell and image); the adapter has no upload cell, so it never
     * calls onUploadPhotoClick.
     */
    public interface OnClickListeners {
        void onPhotoClick(int index, View view, ImageView image);

        void onUploadPhotoClick(View view);
    }

    /**
     * View types returned by getItemViewType and read back in onCreateViewHolder to decide which
     * cell to build.
     */
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_LOADING = 1;

    private final Context context;
    private final ArrayList<ZPhotoDetails> photos;
    private OnClickListeners listeners;
    /**
     * When true, one spinner cell follows the photos; setLoading notifies a full change because
     * both the count and the type of the last cell change.
     */
    private boolean loading;

    public PhotosAdapter(Context context, ArrayList<ZPhotoDetails> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnClickListeners(OnClickListeners listeners) {
        this.listeners = listeners;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 5 photos while loading give 6 cells, and position 5 gets TYPE_LOADING.
        return photos.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < photos.size() ? TYPE_PHOTO : TYPE_LOADING;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().widthPixels / 3));
        int spacing = (int) context.getResources().getDimension(R.dimen.z_image_grid_view_spacing);
        cell.setPadding(spacing, spacing, spacing, spacing);
        if (viewType == TYPE_LOADING) {
            cell.addView(new ZProgressView(context), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // A null image marks the spinner holder, which onBindViewHolder then skips.
            return new CellHolder(cell, null);
        }
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The grey shows wherever no bitmap covers the image.
        image.setBackgroundColor(context.getResources().getColor(R.color.color_mid_grey));
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new CellHolder(cell, image);
    }

    @Override
    public void onBindViewHolder(final CellHolder holder, int position) {
        // Spinner cells have nothing to bind.
        if (holder.image == null) return;
        ZImageLoader.loadImage(holder.image, null, photos.get(position).getThumbUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // follows moves since binding. The null check covers a listener that was never
                // set.
                if (listeners != null) listeners.onPhotoClick(holder.getAdapterPosition(), v, holder.image);
            }
        });
    }

    public static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        CellHolder(View cell, ImageView image) {
            super(cell);
            this.image = image;
        }
    }
}
