package com.application.zomato.bake.prototype.data.models.menu;

import java.util.ArrayList;
import java.util.List;

/** The API's menus answer: the restaurant's menus. */
public class MenuResponse {

    private ArrayList<MenuClassified> menus = new ArrayList<>();

    public List<MenuClassified> getMenus() {
        return menus;
    }
}
