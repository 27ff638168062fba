/*
 * A RecyclerView adapter that binds each event to a holder with an image and a title. Each binding
 * sets a fresh click listener that passes that position's event to the BannerClickListener the
 * adapter was given.
 */
package com.application.zomato.bake.prototype.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.application.zomato.bake.prototype.listeners.BannerClickListener;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.imageloading.ZImageLoader;
import com.zomato.zdatakit.restaurantModals.ZEvent;

import java.util.ArrayList;

/** One banner per event: its first photo and its title; a tap goes to the BannerClickListener. */
public class EventBannersAdapter extends RecyclerView.Adapter<EventBannersAdapter.Holder> {

    /**
     * The caller's list itself, not a copy: a change to it needs a notify call before the view
     * sees it.
     */
    private final ArrayList<ZEvent> events;
    private final BannerClickListener listener;

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ZTextView title;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.banner_image);
            title = (ZTextView) view.findViewById(R.id.banner_title);
        }
    }

    public EventBannersAdapter(ArrayList<ZEvent> events, BannerClickListener listener) {
        this.events = events;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ZEvent event = events.get(position);
        holder.title.setText(event.getTitle());
        // An event without photos passes a null URL to the image loader; otherwise the first
        // photo's URL is used.
        ZImageLoader.loadImage(holder.image, null, event.getPhotos().isEmpty() ? null : event.getPhotos().get(0).getUrl());
        // The listener is replaced on every bind, because holders are recycled and must report the
        // event now shown, not the one they were made for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBannerClick(event);
            }
        });
    }
}
