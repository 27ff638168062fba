// Stand-in for the maker's library class com.zomato.zdatakit.restaurantModals.Review.
package com.zomato.zdatakit.restaurantModals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Review implements Serializable {
    private int rating;
    private String text;
    private ArrayList<ZComment> comments = new ArrayList<>();
    public int getRating() { return rating; }
    public String getText() { return text; }
    public List<ZComment> getComments() { return comments; }
}
