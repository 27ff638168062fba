// Stand-in for the maker's library class com.zomato.zdatakit.restaurantModals.ZEvent.
package com.zomato.zdatakit.restaurantModals;

import java.util.ArrayList;

public class ZEvent {
    private int id;
    private String title, description, date, time, link;
    private ArrayList<ZPhotoDetails> photos = new ArrayList<>();
    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getDate() { return date; }
    public String getTime() { return time; }
    public String getLink() { return link; }
    public ArrayList<ZPhotoDetails> getPhotos() { return photos; }
}
