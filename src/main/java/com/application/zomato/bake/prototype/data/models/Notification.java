package com.application.zomato.bake.prototype.data.models;

/**
 * One notification as the API lists it; type "review_reminder" asks the user for a review.
 */
public class Notification {

    public static final String TYPE_REVIEW_REMINDER = "review_reminder";

    private String type;
    private String title;
    private String message;
    private String time;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }
}
