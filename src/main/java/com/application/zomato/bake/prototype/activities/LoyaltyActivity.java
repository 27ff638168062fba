/*
 * Drives a restaurant's loyalty screen. When GlobalData reports the restaurant, a GetLoyalty task
 * starts, and its callback fills the profile, reward settings and transaction list. The callback
 * then calls updateContentVisibility, which picks between the transaction list and the
 * phone-verification prompt with its instruction cards. Tapping the prompt opens
 * PhoneVerificationActivity; a successful result enables loyalty and sets pendingRefresh so
 * onResume fetches again. The info icon enters a redeem mode that shows the instructions, and back
 * press leaves it. The callback and loading helper read and write this activity's package-private
 * fields directly.
 */
package com.application.zomato.bake.prototype.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.bake.prototype.adapters.LoyaltyTransactionsAdapter;
import com.application.zomato.bake.prototype.data.asynctasks.GetLoyalty;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.common.GlobalDataObserver;
import com.application.zomato.bake.prototype.data.models.loyalty.Profile;
import com.application.zomato.bake.prototype.data.models.loyalty.RewardSettings;
import com.application.zomato.bake.prototype.data.models.loyalty.Transaction;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.library.zomato.ordering.order.PhoneVerificationActivity;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ProgressView.ZProgressView;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.zdatakit.restaurantModals.Restaurant;

import java.util.ArrayList;

public class LoyaltyActivity extends AppCompatActivity implements View.OnClickListener, LoyaltyTransactionsAdapter.Listener {

    /**
     * Intent extra read in onCreate; when it is absent, fromNotification stays false.
     */
    private static final String KEY_FROM_NOTIFICATION = "from_notification";

    /**
     * Passed to startActivityForResult and matched again in onActivityResult to recognise the
     * verification result.
     */
    private int phoneVerifyRequestCode = 300;
    private Toolbar toolbar;
    private LinearLayout phoneVerifyContainer;

    /**
     * Set from the fetched profile, or forced true after a successful phone verification; it
     * decides which content updateContentVisibility shows.
     */
    boolean loyaltyEnabled = false;
    /**
     * Raised only by a successful verification result so the next onResume refetches; cleared once
     * content is shown again.
     */
    private boolean pendingRefresh = false;
    boolean autoLoadEnabled = true;
    private boolean fromNotification;

    /*---- Empty state ---- */
    private boolean showFirstEmptyState = true;
    private ImageView emptyImage;
    private ZTextView emptyText1, emptyText2;
    private LinearLayout emptyStateContainer;
    private LayoutInflater inflater;
    /**
     * Index 0 feeds the initial card; the instruction loop reads indexes 1, 2 and 4.
     */
    private static int[] rewardIcons = {
            R.drawable.reward_pts_ice_cream,
            R.drawable.reward_pts_gift,
            R.drawable.reward_pts_phone_no,
            R.drawable.reward_pts_link,
            R.drawable.reward_pts_notification
    };
    /**
     * Index 0 feeds the initial card, indexes 1 and 2 the first instruction card, and indexes 3
     * and 5 the later cards.
     */
    private static int[] instructionStrings = {
            R.string.loyalty_dine_instruction1,
            R.string.loyalty_dine_instruction2,
            R.string.loyalty_dine_instruction3,
            R.string.loyalty_link_number,
            R.string.loyalty_link_number,
            R.string.loyalty_instruction_notification
    };


    ScrollView emptyScrollView;
    /**
     * Fades the progress and error views; built in initViews, so it exists before any fetch can
     * start.
     */
    LoadingAndErrorHelper loadingHelper;
    ObservableRecyclerView transactionsView;
    LoyaltyTransactionsAdapter transactionsAdapter;
    ArrayList<Transaction> transactions;
    LinearLayoutManager layoutManager;

    Restaurant restaurant;
    Profile profile;
    RewardSettings rewardSettings;
    /**
     * True while the info icon has swapped the transaction list for the instructions;
     * onBackPressed checks it first.
     */
    boolean redeemMode = false;
    /**
     * Kept so a fetch already running can be cancelled when a new one starts.
     */
    GetLoyalty loyaltyTask;
    /**
     * Running sum of vertical scroll deltas from scrollListener: scrolling down 120 px and then up
     * 40 px leaves 80.
     */
    int scrollOffset = 0;
    IconFont infoIcon;
    int columnCount = 4;
    int itemCount;
    int listOffset = 0;
    int retryCount;
    int lastPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty);
        Bundle data = getIntent().getExtras();
        if(data != null && data.containsKey(KEY_FROM_NOTIFICATION)){
            fromNotification = data.getBoolean(KEY_FROM_NOTIFICATION);
        }

        // The action bar exists only after setupToolbar, so it must run before anything touches
        // getSupportActionBar.
        setupToolbar();

        initViews();

        // The observer's callback calls fetchLoyalty, which needs loadingHelper and the list views
        // from initViews, so observing comes last.
        observeGlobalData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a verification that just succeeded leads to a
        // refetch here.
        if(loyaltyEnabled && pendingRefresh){
            emptyScrollView.setVisibility(View.GONE);
            infoIcon.setVisibility(View.VISIBLE);
            fetchLoyalty();
        }
    }

    private void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.loyalty_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void addInitialEmptyCard(){
        // Inflated without attaching so the layout params come from the container; addView
        // attaches it below.
        View empty = inflater.inflate(R.layout.loyalty_empty_state1, emptyStateContainer, false);
        emptyImage = (ImageView) empty.findViewById(R.id.image);
        emptyText1 = (ZTextView) empty.findViewById(R.id.text1);
        emptyText2 = (ZTextView) empty.findViewById(R.id.text2);
        emptyImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.reward_pts_ice_cream));
        emptyText1.setText(getString(R.string.loyalty_dine_instruction1));
        emptyText2.setText(getString(R.string.know_more));
        emptyText2.setClickable(true);
        emptyText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScrollView.setVisibility(View.VISIBLE);
            }
        });
        // The "know more" link is wired up but starts hidden.
        emptyText2.setVisibility(View.GONE);
        emptyStateContainer.addView(empty);
        addEmptyInstructionCards();
    }

    private void addEmptyInstructionCards(){
        int iconIndex;
        // Builds cards for i = 1, 2 and 4. For i = 1, text1 uses instructionStrings[1] with the
        // reward percentage and value, and text2 uses instructionStrings[2] with the redeem value
        // and restaurant name. For i = 2, the icon is rewardIcons[2] and the text is
        // instructionStrings[3]. For i = 4, the icon is rewardIcons[4] and the text is
        // instructionStrings[5].
        for (int i = 1; i < 5; i++) {
            if(i == 3)
                continue;
            View instructionView = inflater.inflate(R.layout.loyalty_empty_state1, emptyStateContainer, false);
            emptyImage = (ImageView) instructionView.findViewById(R.id.image);
            emptyText1 = (ZTextView) instructionView.findViewById(R.id.text1);
            emptyText2 = (ZTextView) instructionView.findViewById(R.id.text2);
            emptyImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), rewardIcons[i]));
            // The first card uses two strings, so later cards are shifted by one
            iconIndex = i > 1 ? i + 1 : i;
            if(i == 1) {
                // Needs rewardSettings from a fetched profile and a restaurant from GlobalData;
                // both are set before updateContentVisibility reaches this.
                emptyText1.setText(getString(instructionStrings[iconIndex], rewardSettings.getRewardPercentage() + "%", rewardSettings.getRewardValue()));
            } else {
                emptyText1.setText(getString(instructionStrings[iconIndex]));
            }
            emptyText2.setVisibility(View.GONE);
            if(i == 1){
                emptyText2.setCustomColor(ContextCompat.getColor(this, R.color.color_black));
                iconIndex = 2;
                emptyText2.setText(getString(instructionStrings[iconIndex], rewardSettings.getRedeemValue(), restaurant.getName()));
                emptyText2.setVisibility(View.VISIBLE);
                emptyText2.setAllCaps(false);
                emptyText2.setTextViewType(ZTextView.ZTextViewType.PRIMARY);
            }
            emptyStateContainer.addView(instructionView);
        }

        // After the loop, emptyText2 still points at the last card built (i = 4), so the dismiss
        // button lands on that card.
        emptyText2.setText(R.string.ok_got_it);
        emptyText2.setVisibility(View.VISIBLE);
        emptyText2.setClickable(true);
        emptyText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScrollView.setVisibility(View.GONE);
            }
        });
    }

    private void observeGlobalData(){

        // Stores the restaurant before fetching, because the instruction cards and
        // startPhoneVerification both read it.
        GlobalDataObserver observer = new GlobalDataObserver() {
            @Override
            public void onRestaurantInit(Restaurant data) {
                restaurant = data;
                fetchLoyalty();
            }
        };

        GlobalData.getInstance().addObserver(observer);
    }

    private void initViews(){
        loadingHelper = new LoadingAndErrorHelper(this);
        phoneVerifyContainer = (LinearLayout) findViewById(R.id.phone_verify_container);
        phoneVerifyContainer.setOnClickListener(this);
        phoneVerifyContainer.setVisibility(View.GONE);

        emptyScrollView = (ScrollView) findViewById(R.id.empty_scroll_view);
        emptyStateContainer = (LinearLayout) findViewById(R.id.empty_state_container);

        transactionsView = (ObservableRecyclerView) findViewById(R.id.loyalty_recycler_view);
        transactionsView.setVisibility(View.GONE);
        transactionsView.addOnScrollListener(scrollListener);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        transactionsView.setLayoutManager(layoutManager);
        transactions = new ArrayList<>();
        // The adapter shares this same list, so the callback's addAll followed by
        // notifyDataSetChanged updates what is shown.
        transactionsAdapter = new LoyaltyTransactionsAdapter(transactions, this);
        transactionsAdapter.notifyDataSetChanged();
        transactionsView.setAdapter(transactionsAdapter);

        infoIcon = (IconFont) findViewById(R.id.loyalty_info_icon);
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering redeem mode hides the list and shows the instructions; onBackPressed
                // reverses exactly these three visibility changes.
                redeemMode = true;
                transactionsView.setVisibility(View.GONE);
                emptyScrollView.setVisibility(View.VISIBLE);
                infoIcon.setVisibility(View.GONE);
            }
        });
        infoIcon.setVisibility(View.GONE);

        // Read only by the empty-state builders, which run after a fetch completes, so setting it
        // last is enough.
        inflater = LayoutInflater.from(this);
    }

    // Shows the transactions once the phone is verified, otherwise the verification prompt and instructions
    final void updateContentVisibility(){

        // The icon is visible only alongside the transaction list, where it opens the
        // instructions.
        if(loyaltyEnabled){
            phoneVerifyContainer.setVisibility(View.GONE);
            emptyScrollView.setVisibility(View.GONE);
            transactionsView.setVisibility(View.VISIBLE);
            infoIcon.setVisibility(View.VISIBLE);
        } else {
            transactionsView.setVisibility(View.GONE);
            emptyScrollView.setVisibility(View.VISIBLE);
            phoneVerifyContainer.setVisibility(View.VISIBLE);
            infoIcon.setVisibility(View.GONE);
        }

        if(pendingRefresh){
            pendingRefresh = false;
        }

        // Cards are appended to the container, so building them only on the first call keeps
        // refreshes from stacking duplicates.
        if(showFirstEmptyState){
            addInitialEmptyCard();
        }

        showFirstEmptyState = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.phone_verify_container:
                startPhoneVerification();
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()){
            case android.R.id.home: {
                onBackPressed();
                result = true;
                break;
            }
            default: result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
        // Applies on every finish, including a back press, giving a slide-out to the right.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    private void startPhoneVerification(){
        Intent i = new Intent(LoyaltyActivity.this, PhoneVerificationActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("PhoneVerificationFragment", true);
        // Dereferences restaurant, so the prompt relies on GlobalData having already delivered it.
        b.putInt("res_id", restaurant.getId());
        b.putBoolean("display_phone_no", false);
        b.putInt("country_isd_code", restaurant.getCountryIsdCode());
        b.putInt("country_id", restaurant.getCountryId());
        i.putExtras(b);
        startActivityForResult(i, phoneVerifyRequestCode);
    }

    /* =========================================
       =========================================
            Fetch profile and transactions
       =========================================
       ========================================= */

    final void fetchLoyalty(){
        // Replacing the task without cancelling could let an older fetch report into the activity
        // as well.
        if(loyaltyTask != null)
            loyaltyTask.cancel();
        loyaltyTask = new GetLoyalty(this);
        loyaltyTask.start(loyaltyCallback);
        // Shows the progress view. It fades in after a short delay, so the callback's hideError
        // can fade it out again.
        loadingHelper.showLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this request code whose extras contain the completion flag is
        // considered; any other result is ignored.
        if(requestCode == phoneVerifyRequestCode && resultCode == Activity.RESULT_OK
                && data != null && data.getExtras() != null &&
                data.getExtras().containsKey("phone_verification_complete")){
            boolean flag = data.getExtras().getBoolean("phone_verification_complete", false);
            if(flag){
                loyaltyEnabled = true;
                pendingRefresh = true;
                // The refetch itself waits for onResume, which sees pendingRefresh set here.
                phoneVerifyContainer.setVisibility(View.GONE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* =====================================================================
       =====================================================================
            Async Callbacks, Click listeners, Infinite loading
       =====================================================================
       ===================================================================== */

    @Override
    public void onRedeemClicked() {
        Intent i = new Intent(LoyaltyActivity.this, RedeemActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy is positive when scrolling down, so the sum tracks how far the list sits below
            // its top.
            scrollOffset += dy;
        }
    };

    /**
     * One callback instance is shared by every GetLoyalty task this activity starts.
     */
    ZAsyncCallback loyaltyCallback = new LoyaltyCallback(this);

    @Override
    public void onBackPressed() {
        // In redeem mode, back restores the transaction list instead of leaving the screen.
        if(redeemMode){
            redeemMode = false;
            transactionsView.setVisibility(View.VISIBLE);
            emptyScrollView.setVisibility(View.GONE);
            infoIcon.setVisibility(View.VISIBLE);
        } else if(fromNotification){
            // When opened from a notification there may be nothing behind this screen, so the home
            // activity from GlobalData is started before finishing.
            startActivity(new Intent(this, GlobalData.getInstance().getHomeActivityClass()));
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /*
     * Fades the loyalty screen's progress view and error panel in and out by animating their alpha;
     * both start transparent rather than removed. Whether an error appears as a toast or in the error
     * panel depends on whether the activity already holds a profile.
     */
    static class LoadingAndErrorHelper
    {

        private View errorHouse;
        private TextView errorLabel;
        private ZProgressView progressView;
        final LoyaltyActivity activity;

        public LoadingAndErrorHelper(LoyaltyActivity activity)
        {
            this.activity = activity;
            errorHouse = activity.findViewById(R.id.loyalty_error_house);
            errorLabel = (TextView)activity.findViewById(R.id.loyalty_error_label);
            progressView = (ZProgressView)activity.findViewById(R.id.loyalty_progress_view);
            // Both views start invisible through alpha alone and are only ever faded, never removed
            // from the layout.
            errorHouse.setAlpha(0.0F);
            progressView.setAlpha(0.0F);
        }

        public void showLoading()
        {
            // The progress view waits 300 ms and then fades in over 300 ms, while any error panel
            // fades out over 200 ms.
            progressView.animate().alpha(1.0F).setStartDelay(300L).setDuration(300L).start();
            errorHouse.animate().alpha(0.0F).setDuration(200L).start();
        }

        public void hideError()
        {
            // With no profile yet, nothing is hidden, so the progress view keeps showing until
            // showError fades it.
            if(activity.profile != null)
            {
                errorHouse.animate().alpha(0.0F).setDuration(70L).start();
                progressView.animate().alpha(0.0F).setDuration(70L).start();
            }
        }

        public void showEmptyMessageIfNoData()
        {
            // A null profile after a completed fetch shows the no-content message as a toast through
            // showError.
            if(activity.profile == null)
                showError(activity.getString(R.string.emptycases_no_content));
        }

        public void showError(String message)
        {
            progressView.animate().alpha(0.0F).setDuration(70L).start();
            // Without a profile the panel has nothing to sit over, so the message appears as a long
            // toast; otherwise it fills the error panel.
            if(activity.profile == null)
            {
                Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_LONG).show();
                return;
            } else
            {
                errorLabel.setText(message);
                errorHouse.animate().alpha(1.0F).setDuration(300L).start();
                return;
            }
        }
    }

    /*
     * Receives GetLoyalty results for LoyaltyActivity and writes them straight into its fields. An
     * error is reported through the loading helper as a no-internet or generic message. A successful
     * Profile result stores the reward settings and loyalty flag, replaces the transactions, and
     * finally calls updateContentVisibility.
     */
    static class LoyaltyCallback implements ZAsyncCallback
    {
        final LoyaltyActivity activity;

        LoyaltyCallback(LoyaltyActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onError(ZError error)
        {
            // hideError acts only once a profile exists, so this clears a previous error before
            // showError posts the new one.
            activity.loadingHelper.hideError();
            String message;
            if(CommonLib.isNetworkUnavailable(activity.getBaseContext()))
                message = activity.getString(R.string.emptycases_no_internet);
            else
                message = activity.getString(R.string.error_generic);
            activity.loadingHelper.showError(message);
        }

        @Override
        public void onSuccess(ZResult result)
        {
            // Any result whose data is not a Profile is ignored, leaving the screen in its loading
            // state.
            if(result.getData() instanceof Profile)
            {
                activity.profile = (Profile)result.getData();
                activity.rewardSettings = activity.profile.getRewardSettings();
                activity.loyaltyEnabled = activity.profile.isLoyaltyEnabled();
                // Replaces the held transactions, so a refetch does not repeat them.
                activity.transactions.clear();
                activity.transactions.addAll(activity.profile.getTransactions());
                activity.transactionsAdapter.setProfile(activity.profile);
                // updateContentVisibility below may hide the list again when loyalty is disabled.
                activity.transactionsView.setVisibility(View.VISIBLE);
                activity.transactionsAdapter.notifyDataSetChanged();
                activity.loadingHelper.hideError();
                activity.loadingHelper.showEmptyMessageIfNoData();
                // Runs last, after the loyalty flag and reward settings are set, because it builds the
                // instruction cards from them.
                activity.updateContentVisibility();
            }
        }
    }
}
