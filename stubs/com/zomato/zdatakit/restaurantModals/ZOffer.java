// Stand-in for the maker's library class com.zomato.zdatakit.restaurantModals.ZOffer.
package com.zomato.zdatakit.restaurantModals;

public class ZOffer extends ZPromo {
}
