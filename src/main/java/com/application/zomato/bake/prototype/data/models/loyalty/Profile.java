package com.application.zomato.bake.prototype.data.models.loyalty;

import java.util.ArrayList;

/** The current user's loyalty profile at the restaurant, as the API answers it. */
public class Profile {
    private boolean loyaltyEnabled;
    private int points;
    private RewardSettings rewardSettings;
    private ArrayList<Transaction> transactions = new ArrayList<>();

    public boolean isLoyaltyEnabled() {
        return loyaltyEnabled;
    }

    public int getPoints() {
        return points;
    }

    public RewardSettings getRewardSettings() {
        return rewardSettings;
    }

    public ArrayList<Transaction> getTransactions() {
        return transactions;
    }
}
