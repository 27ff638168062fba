// Stand-in for the maker's library class com.zomato.zdatakit.userModals.User.
package com.zomato.zdatakit.userModals;

import java.io.Serializable;

public class User implements Serializable {
    private int id;
    private String name, email, imageUrl;
    public User() {}
    public User(int id, String name, String email) { this.id = id; this.name = name; this.email = email; }
    public int getId() { return id; }
    public String getName() { return name; }
    public String getImageUrl() { return imageUrl; }
}
