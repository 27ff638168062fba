// Stand-in for the maker's library class com.zomato.zdatakit.restaurantModals.WhitelabelBanner.
package com.zomato.zdatakit.restaurantModals;

public class WhitelabelBanner {
    private String title, subtitle, imageUrl;
    private boolean themeColored, actionVisible, stackedTitle, unseen;
    public boolean isThemeColored() { return themeColored; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public String getImageUrl() { return imageUrl; }
    public boolean isActionVisible() { return actionVisible; }
    public boolean hasStackedTitle() { return stackedTitle; }
    public void setUnseen(boolean unseen) { this.unseen = unseen; }
}
