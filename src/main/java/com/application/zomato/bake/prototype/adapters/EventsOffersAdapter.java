/*
 * A RecyclerView adapter showing either the offers or the events list, chosen once from the page
 * type, followed by one extra "view all" row. View type depends only on position: the last
 * position is always view-all. Taps go to the OnClickListeners set through setOnClickListeners,
 * which must be set before any row is tapped, because the click handlers call it without a check.
 */
package com.application.zomato.bake.prototype.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.bake.prototype.customUI.EventOfferSnippet;
import com.restwla.z29ad40aa.R;
import com.zomato.zdatakit.restaurantModals.ZEvent;
import com.zomato.zdatakit.restaurantModals.ZOffer;

import java.util.ArrayList;

/** The events, or the offers when the page type is "offers", then a "view all" row. */
public class EventsOffersAdapter extends RecyclerView.Adapter<EventsOffersAdapter.Holder> {

    public interface OnClickListeners {
        void onEventClick(ZEvent event);

        void onOfferClick(ZOffer offer);

        void onViewAllClick();
    }

    /**
     * View types: TYPE_ITEM rows use list_item_event, whose root the binder casts to
     * EventOfferSnippet, and TYPE_VIEW_ALL uses item_view_all.
     */
    private static final int TYPE_ITEM = 0, TYPE_VIEW_ALL = 1;

    private final Context context;
    private final ArrayList<ZEvent> events;
    private final ArrayList<ZOffer> offers;
    private final boolean showOffers;
    private OnClickListeners listeners;

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    public EventsOffersAdapter(Context context, ArrayList<ZEvent> events, ArrayList<ZOffer> offers, String pageType) {
        this.context = context;
        this.events = events;
        this.offers = offers;
        // Only the exact string "offers" selects offers; null or any other page type shows events.
        showOffers = "offers".equals(pageType);
    }

    public void setOnClickListeners(OnClickListeners listeners) {
        this.listeners = listeners;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the view-all row: 3 offers give 4 items, and an empty list gives 1,
        // so only the view-all row shows.
        return (showOffers ? offers.size() : events.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 offers, positions 0 to 2 are items and position 3 is view-all, so item positions
        // map straight to list indexes.
        return position == getItemCount() - 1 ? TYPE_VIEW_ALL : TYPE_ITEM;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_VIEW_ALL ? R.layout.item_view_all : R.layout.list_item_event;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (getItemViewType(position) == TYPE_VIEW_ALL) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listeners.onViewAllClick();
                }
            });
        } else if (showOffers) {
            // The offer is captured as final so the click reports the offer bound here, even after
            // the holder is recycled.
            final ZOffer offer = offers.get(position);
            ((EventOfferSnippet) holder.itemView).setOffer(offer);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listeners.onOfferClick(offer);
                }
            });
        } else {
            // Events are indexed by position the same way as offers; only the list and the snippet
            // setter differ.
            final ZEvent event = events.get(position);
            ((EventOfferSnippet) holder.itemView).setEvent(event);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listeners.onEventClick(event);
                }
            });
        }
    }
}
