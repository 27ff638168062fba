/*
 * A RecyclerView adapter with a header at position 0 showing the points and a redeem button, then
 * one row per transaction. Until setProfile gives a non-null profile, the item count is zero, so
 * nothing is bound before the header has data. The header's button calls the Listener.
 */
package com.application.zomato.bake.prototype.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.zomato.bake.prototype.data.models.loyalty.Profile;
import com.application.zomato.bake.prototype.data.models.loyalty.Transaction;
import com.restwla.z29ad40aa.R;

import java.util.ArrayList;

/** A header with the points and a redeem button, then one row per transaction; empty until a profile is set. */
public class LoyaltyTransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onRedeemClicked();
    }

    private static final int TYPE_HEADER = 0, TYPE_ROW = 1;

    private final ArrayList<Transaction> transactions;
    private final Listener listener;
    /**
     * Null until setProfile. While it is null the adapter reports no items, so the header never
     * reads a missing profile.
     */
    private Profile profile;

    public LoyaltyTransactionsAdapter(ArrayList<Transaction> transactions, Listener listener) {
        this.transactions = transactions;
        this.listener = listener;
    }

    /**
     * Only stores the profile; the caller must notify the adapter for the list to appear or
     * change.
     */
    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    @Override
    public int getItemCount() {
        // With a profile and 3 transactions this gives 4 items: the header plus 3 rows. With a
        // profile and no transactions it gives just the header.
        return profile == null ? 0 : transactions.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The redeem click is wired once, when the header view is created; it doesn't depend on
        // the bound data, so it needs no rewiring on bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                viewType == TYPE_HEADER ? R.layout.loyalty_header : R.layout.loyalty_transaction_row, parent, false);
        if (viewType == TYPE_HEADER) {
            view.findViewById(R.id.loyalty_redeem_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRedeemClicked();
                }
            });
        }
        // An empty anonymous subclass is used because ViewHolder is abstract; the binder finds the
        // child views by id on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position == 0) {
            ((TextView) view.findViewById(R.id.loyalty_points)).setText(
                    view.getContext().getString(R.string.loyalty_points, profile.getPoints()));
            return;
        }
        // Rows sit one slot after the header, so position 2 shows transactions.get(1).
        Transaction transaction = transactions.get(position - 1);
        ((TextView) view.findViewById(R.id.transaction_description)).setText(transaction.getDescription());
        ((TextView) view.findViewById(R.id.transaction_date)).setText(transaction.getDate());
        ((TextView) view.findViewById(R.id.transaction_points)).setText(
                view.getContext().getString(R.string.loyalty_transaction_points, transaction.getPoints()));
    }
}
