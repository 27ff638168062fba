// Stand-in for the maker's library class com.zomato.zdatakit.restaurantModals.ZPromo.
package com.zomato.zdatakit.restaurantModals;

public class ZPromo {
    private int id;
    private String title, description;
    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
}
