// Stand-in for the maker's library class com.zomato.zdatakit.restaurantModals.ZComment.
package com.zomato.zdatakit.restaurantModals;

import com.zomato.zdatakit.userModals.User;
import java.io.Serializable;

public class ZComment implements Serializable {
    private String text;
    private User user;
    public String getText() { return text; }
    public User getUser() { return user; }
}
