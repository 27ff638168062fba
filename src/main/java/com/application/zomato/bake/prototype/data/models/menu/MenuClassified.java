package com.application.zomato.bake.prototype.data.models.menu;

import java.util.ArrayList;

/** One menu (for example the drinks menu): its name, its section label and its pages in order. */
public class MenuClassified {

    private String name;
    private String label;
    private ArrayList<PageContainer> pageContainers = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<PageContainer> getPageContainers() {
        return pageContainers;
    }
}
