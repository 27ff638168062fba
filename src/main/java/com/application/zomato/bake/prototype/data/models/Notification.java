/*
 * Gson model of one notification; a field stays null when the API omits it, and time keeps the
 * API's string as sent.
 */
package com.application.zomato.bake.prototype.data.models;

/**
 * One notification as the API lists it.
 */
public class Notification {

    private String title;
    private String message;
    private String time;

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
