/*
 * Shows each Notification of a caller-supplied list as one inflated row with its title, message
 * and time. onCreateViewHolder inflates list_item_notification and looks up the three TextViews
 * once per holder. onBindViewHolder then copies the notification at the row's position into them.
 * The list is read on every call, so a caller that changes it must notify the adapter for the rows
 * to follow.
 */
package com.application.zomato.bake.prototype.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.zomato.bake.prototype.data.models.Notification;
import com.restwla.z29ad40aa.R;

import java.util.ArrayList;

/**
 * Lists notifications, one row each.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationHolder> {

    public interface OnClickListeners {
        void onReviewReminderItemClicked(Notification notification, View view);

        void onReviewReminderItemShown(Notification notification);

        void onReviewReminderItemDeleted(Notification notification);

        void onMasterReviewNoviewClicked(Notification notification);
    }

    /**
     * Kept by reference, not copied: its size is the row count and its order is the row order.
     */
    private final ArrayList<Notification> notifications;
    private final Context context;

    public NotificationsAdapter(ArrayList<Notification> notifications, Context context) {
        this.notifications = notifications;
        this.context = context;
    }

    /** The screen hands its listeners in, but no row fires these callbacks, so they are not kept. */
    public void setOnClickListeners(OnClickListeners listeners) {
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationHolder(LayoutInflater.from(context).inflate(R.layout.list_item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, int position) {
        // Rebinding a recycled holder overwrites all three texts, so no value from the row it
        // showed before survives.
        Notification notification = notifications.get(position);
        holder.title.setText(notification.getTitle());
        holder.message.setText(notification.getMessage());
        holder.time.setText(notification.getTime());
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Caches the three text views so that binding does not search the row again; the three ids
     * must exist in list_item_notification.
     */
    static class NotificationHolder extends RecyclerView.ViewHolder {
        final TextView title, message, time;

        NotificationHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.notification_title);
            message = (TextView) view.findViewById(R.id.notification_message);
            time = (TextView) view.findViewById(R.id.notification_time);
        }
    }
}
