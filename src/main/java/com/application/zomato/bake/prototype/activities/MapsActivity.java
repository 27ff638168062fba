/*
 * Builds a geo: URI from the "coordinates" and "res_name" extras, opens it with a view intent and
 * finishes at once, so the activity never shows a screen of its own.
 */
package com.application.zomato.bake.prototype.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

/** Hands the restaurant's location and name to a maps app and finishes. */
public class MapsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LatLng at = getIntent().getParcelableExtra("coordinates");
        String point = at.latitude + "," + at.longitude;
        String name = Uri.encode(getIntent().getStringExtra("res_name"));
        // For 12.9, 77.6 and the name "Blue Door", the URI is
        // geo:12.9,77.6?q=12.9,77.6(Blue%20Door): the encoded name labels the point.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point + "(" + name + ")")));
        finish();
    }
}
