/*
 * Receives GetLoyalty results for LoyaltyActivity and writes them straight into its fields. An
 * error is reported through the loading helper as a no-internet or generic message. A successful
 * Profile result stores the reward settings and loyalty flag, replaces the transactions, and
 * finally calls updateContentVisibility.
 */
package com.application.zomato.bake.prototype.activities;

import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.models.loyalty.Profile;
import com.application.zomato.bake.prototype.data.models.loyalty.Transaction;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.restwla.z29ad40aa.R;

import java.util.ArrayList;

class LoyaltyActivity$LoyaltyCallback implements ZAsyncCallback
{
    final LoyaltyActivity activity;
    
    LoyaltyActivity$LoyaltyCallback(LoyaltyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(ZError zerror)
    {
        // hideError acts only once a profile exists, so this clears a previous error before
        // showError posts the new one.
        activity.loadingHelper.hideError();
        String s;
        if(CommonLib.isNetworkUnavailable(activity.getBaseContext()))
            s = activity.getString(R.string.emptycases_no_internet);
        else
            s = activity.getString(R.string.error_generic);
        activity.loadingHelper.showError(s);
    }

    @Override
    public void onSuccess(ZResult zresult)
    {
        // Any result whose data is not a Profile is ignored, leaving the screen in its loading
        // state.
        if(zresult.getData() instanceof Profile)
        {
            activity.profile = (Profile)zresult.getData();
            activity.rewardSettings = activity.profile.getRewardSettings();
            activity.loyaltyEnabled = activity.profile.isLoyaltyEnabled();
            ArrayList<Transaction> arraylist = activity.profile.getTransactions();
            // Replaces the held transactions, so a refetch does not repeat them.
            activity.transactions.clear();
            activity.transactions.addAll(arraylist);
            activity.transactionsAdapter.setProfile(activity.profile);
            // 0 is View.VISIBLE; updateContentVisibility below may hide the list again when
            // loyalty is disabled.
            activity.transactionsView.setVisibility(0);
            activity.transactionsAdapter.notifyDataSetChanged();
            activity.loadingHelper.hideError();
            activity.loadingHelper.showEmptyMessageIfNoData();
            // Runs last, after the loyalty flag and reward settings are set, because it builds the
            // instruction cards from them.
            activity.updateContentVisibility();
        }
    }
}
