// Stand-in for the maker's library class com.zomato.zdatakit.restaurantModals.Restaurant.
package com.zomato.zdatakit.restaurantModals;

import java.util.ArrayList;

public class Restaurant {
    private int id, countryIsdCode, countryId, status;
    private String name, address, cuisines, knownFor, phone, reservationText;
    private String aboutUs, aboutUsImageUrl, facebookPage, twitterHandle, instagramHandle, youtubeUrl;
    private boolean orderOnline, tableBookingEnabled, openNow, temporarilyClosed, permanentlyClosed;
    private double latitude, longitude;
    private String[] phoneNumbers = new String[0];
    private ArrayList<ZEvent> events = new ArrayList<>();
    private ArrayList<ZOffer> offers = new ArrayList<>();
    private ArrayList<AllDayTiming> allDayTimings = new ArrayList<>();
    private ArrayList<HighlightItem> highlights = new ArrayList<>();
    private ArrayList<ZPhotoDetails> photos = new ArrayList<>();

    public static class HighlightItem {
        private String text;
        private boolean available;
        public String getText() { return text; }
        public boolean isAvailable() { return available; }
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public int getCountryIsdCode() { return countryIsdCode; }
    public int getCountryId() { return countryId; }
    public boolean isOrderOnline() { return orderOnline; }
    public boolean isTableBookingEnabled() { return tableBookingEnabled; }
    public ArrayList<ZEvent> getEvents() { return events; }
    public ArrayList<ZOffer> getOffers() { return offers; }
    // The same offers, seen as promos.
    public ArrayList<ZPromo> getPromos() { return new ArrayList<ZPromo>(offers); }
    public String getAddress() { return address; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getCuisines() { return cuisines; }
    public String getKnownFor() { return knownFor; }
    public String getPhone() { return phone; }
    public String[] getPhoneNumbers() { return phoneNumbers; }
    public String getReservationText() { return reservationText; }
    public ArrayList<AllDayTiming> getAllDayTimings() { return allDayTimings; }
    public boolean isOpenNow() { return openNow; }
    public int getStatus() { return status; }
    public boolean isTemporarilyClosed() { return temporarilyClosed; }
    public boolean isPermanentlyClosed() { return permanentlyClosed; }
    public ArrayList<HighlightItem> getHighlights() { return highlights; }
    public String getAboutUs() { return aboutUs; }
    public String getAboutUsImageUrl() { return aboutUsImageUrl; }
    public String getFacebookPage() { return facebookPage; }
    public String getTwitterHandle() { return twitterHandle; }
    public String getInstagramHandle() { return instagramHandle; }
    public String getYoutubeUrl() { return youtubeUrl; }
    public ArrayList<ZPhotoDetails> getPhotos() { return photos; }
}
