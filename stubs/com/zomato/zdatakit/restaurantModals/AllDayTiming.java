// Stand-in for the maker's library class com.zomato.zdatakit.restaurantModals.AllDayTiming.
package com.zomato.zdatakit.restaurantModals;

public class AllDayTiming {
    private String day, timing;
    public String getDay() { return day; }
    public String getTiming() { return timing; }
}
