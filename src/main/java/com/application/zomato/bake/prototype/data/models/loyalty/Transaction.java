package com.application.zomato.bake.prototype.data.models.loyalty;

/** One change of points: earned at a visit (positive) or redeemed (negative). */
public class Transaction {
    private String description, date;
    private int points;

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public int getPoints() {
        return points;
    }
}
