package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.TextViews.ZTextView;

/**
 * The launcher: gets the restaurant through GlobalData, shows its name and one entry per screen.
 */
public class HomeActivityCommon extends AppCompatActivity {

    private LinearLayout entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        entries = (LinearLayout) findViewById(R.id.home_entries);
        final ZTextView title = (ZTextView) toolbar.findViewById(R.id.toolbar_title);
        final ZTextView message = (ZTextView) findViewById(R.id.home_message);
        GlobalData.getInstance().loadRestaurantData(new LoadRestaurantDataHelper.LoadRestaurantDataListener() {
            @Override
            public void OnDataLoadSuccess() {
                title.setText(GlobalData.getInstance().getRestaurant().getName());
                message.setVisibility(View.GONE);
                addEntries();
            }

            @Override
            public void OnDataLoadFailure(ZError error) {
                message.setText(error.getMessageRes());
            }
        });
    }

    private void addEntries() {
        addEntry(R.string.title_about_us, new Intent(this, AboutUsActivity.class));
        addEntry(R.string.title_activity_events, new Intent(this, EventsOffersActivity.class).putExtra("page_type", "events"));
        addEntry(R.string.title_activity_offers, new Intent(this, EventsOffersActivity.class).putExtra("page_type", "offers"));
    }

    private void addEntry(int title, final Intent intent) {
        Button entry = new Button(this);
        entry.setText(title);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
        entries.addView(entry);
    }
}
