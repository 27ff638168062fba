package com.application.zomato.bake.prototype.data.models.loyalty;

/** The restaurant's loyalty terms: share of the bill earned, points per visit, points needed to redeem. */
public class RewardSettings {
    private int rewardPercentage, rewardValue, redeemValue;

    public int getRewardPercentage() {
        return rewardPercentage;
    }

    public int getRewardValue() {
        return rewardValue;
    }

    public int getRedeemValue() {
        return redeemValue;
    }
}
