/*
 * Loads the loyalty profile once GlobalData reports that the restaurant is ready, and shows the
 * points and the redeem value. The button sends a redeem through GetLoyalty. Both the first load
 * and the redeem reply arrive at the same onSuccess, and the redeeming flag tells them apart.
 * After each reply the button is enabled only when loyalty is on and the points cover the redeem
 * value.
 */
package com.application.zomato.bake.prototype.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.application.zomato.bake.prototype.data.asynctasks.GetLoyalty;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.common.GlobalDataObserver;
import com.application.zomato.bake.prototype.data.models.loyalty.Profile;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.zdatakit.restaurantModals.Restaurant;

/**
 * Shows the user's points and the redeem value from the loyalty profile; the button spends the redeem
 * value at the API, which records a redemption, and the screen shows the points left.
 */
public class RedeemActivity extends AppCompatActivity implements ZAsyncCallback, View.OnClickListener {

    private ZTextView pointsText, valueText, messageText;
    private Button redeemButton;
    /**
     * True only while a redeem request is in flight. It makes onSuccess add the "done" message for
     * a redeem reply and not for the first profile load.
     */
    private boolean redeeming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((ZTextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_redeem);
        pointsText = (ZTextView) findViewById(R.id.redeem_points);
        valueText = (ZTextView) findViewById(R.id.redeem_value);
        messageText = (ZTextView) findViewById(R.id.redeem_message);
        redeemButton = (Button) findViewById(R.id.redeem_button);
        redeemButton.setOnClickListener(this);
        // The profile is fetched only after GlobalData reports that the restaurant is ready, and
        // this activity is the callback for that fetch.
        GlobalData.getInstance().addObserver(new GlobalDataObserver() {
            @Override
            public void onRestaurantInit(Restaurant restaurant) {
                new GetLoyalty(RedeemActivity.this).start(RedeemActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The button is disabled before the request goes out, so a second tap cannot send a second
        // redeem while the first is in flight.
        redeeming = true;
        redeemButton.setEnabled(false);
        new GetLoyalty(this).redeem(this);
    }

    @Override
    public void onSuccess(ZResult result) {
        Profile profile = (Profile) result.getData();
        int redeemValue = profile.getRewardSettings().getRedeemValue();
        pointsText.setText(getString(R.string.loyalty_points, profile.getPoints()));
        valueText.setText(getString(R.string.redeem_value, redeemValue));
        // For 120 points and a redeem value of 100, the button is enabled. If the redeem reply
        // then shows 20 points, it is disabled again.
        redeemButton.setEnabled(profile.isLoyaltyEnabled() && profile.getPoints() >= redeemValue);
        if (redeeming) messageText.setText(getString(R.string.redeem_done, redeemValue));
        // The flag is cleared after it is read, so a later reply does not repeat the "done"
        // message.
        redeeming = false;
    }

    @Override
    public void onError(ZError error) {
        // On error the flag is cleared so that a later reply is not taken for a redeem; the
        // button's enabled state is left as it was.
        redeeming = false;
        messageText.setText(error.getMessageRes());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
