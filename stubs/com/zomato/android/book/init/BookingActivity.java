// Stand-in for the table-booking SDK's screen: a plain screen that shows the restaurant it was handed.
package com.zomato.android.book.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class BookingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(18);
        text.setText("Book a table at " + intent.getStringExtra("restaurant_name")
                + "\nRestaurant " + intent.getIntExtra("restaurant_id", 0));
        setContentView(text);
    }
}
