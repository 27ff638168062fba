package com.application.zomato.bake.prototype.data.models;

/**
 * The app's configuration from the API's restaurant response; navigationType "hamburger" or "tabs".
 */
public class AppConfig {

    private String navigationType = "tabs";

    public String getNavigationType() {
        return navigationType;
    }
}
