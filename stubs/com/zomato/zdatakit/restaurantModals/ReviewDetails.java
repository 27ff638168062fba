// Stand-in for the maker's library class com.zomato.zdatakit.restaurantModals.ReviewDetails.
package com.zomato.zdatakit.restaurantModals;

import com.zomato.zdatakit.userModals.User;
import java.io.Serializable;
import java.util.ArrayList;

public class ReviewDetails implements Serializable {
    private int id;
    private User user;
    private Review review;
    private ArrayList<ZPhotoDetails> photos = new ArrayList<>();
    public int getId() { return id; }
    public User getUser() { return user; }
    public Review getReview() { return review; }
    public ArrayList<ZPhotoDetails> getPhotos() { return photos; }
}
