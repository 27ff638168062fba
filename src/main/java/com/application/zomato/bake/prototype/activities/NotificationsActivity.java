/*
 * Lists the user's notifications and lets them switch push notifications on or off. onCreate reads
 * the saved "notification_pref", builds the list and LoadingAndErrorHelper, then fetches. A single
 * ZAsyncCallback handles both notification lists (ArrayList data) and preference-update results
 * (String data). Each fetch, flagged fetch or sync first cancels the GetNotifications task held in
 * notificationsTask. The helper decides what to show from the size of the shared notifications
 * list.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.application.zomato.bake.prototype.adapters.NotificationsAdapter;
import com.application.zomato.bake.prototype.data.asynctasks.GetNotifications;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.models.Notification;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ProgressView.ZProgressView;
import com.zomato.ui.android.animations.AnimationUtil;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationsActivity extends AppCompatActivity {

    private Toolbar toolbar;

    ObservableRecyclerView recyclerView;
    Switch toggleButton;

    NotificationsAdapter adapter;
    /**
     * Replaced in setupRecyclerView before the adapter is built with it; the callback appends to
     * this list and then notifies the adapter.
     */
    ArrayList<Notification> notifications = new ArrayList<>();
    LoadingAndErrorHelper loadingHelper;
    /**
     * Holds the latest request so that starting a new one can cancel it.
     */
    private GetNotifications notificationsTask;

    private boolean fromNotification = false;
    private boolean notificationsEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // Defaults to enabled when the preference has never been saved.
        notificationsEnabled = PreferencesManager.getBoolean("notification_pref", true);
        Bundle data = getIntent().getExtras();
        if (data != null && data.containsKey("from_notification")) {
            // Unlike the key check in MenusActivity, this reads the boolean value, so a false
            // extra leaves the flag off.
            fromNotification = data.getBoolean("from_notification");
        }
        setupToolbar();
        setupRecyclerView();
        loadNotifications();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.notifications_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setupRecyclerView() {
        notifications = new ArrayList<>();
        recyclerView = (ObservableRecyclerView) findViewById(R.id.notifications_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationsAdapter(notifications, this);
        adapter.setOnClickListeners(adapterClickListener);
        recyclerView.setAdapter(adapter);

        // Must be created before loadNotifications runs, because that calls showLoading.
        loadingHelper = new LoadingAndErrorHelper(this);

        // setup toggle button
        toggleButton = ((Switch) findViewById(R.id.toggleButton));
        // The switch is set before the listener is attached, so restoring the saved state sends no
        // update.
        toggleButton.setChecked(notificationsEnabled);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flip back after "failed_update" restores the saved value, so it sends nothing.
                if (isChecked != PreferencesManager.getBoolean("notification_pref", true)) {
                    // The server's answer comes back to callback as the String "success_update" or
                    // "failed_update".
                    new GetNotifications(NotificationsActivity.this, 1).updatePreference(callback, isChecked);
                }
            }
        });
    }

    private NotificationsAdapter.OnClickListeners adapterClickListener = new NotificationsAdapter.OnClickListeners() {
        @Override
        public void onReviewReminderItemClicked(Notification notification, View image) {

        }

        @Override
        public void onReviewReminderItemShown(Notification notification) {

        }

        @Override
        public void onReviewReminderItemDeleted(Notification notification) {

        }

        @Override
        public void onMasterReviewNoviewClicked(Notification notification) {

        }

    };

    private ZAsyncCallback callback = new ZAsyncCallback() {
        @Override
        public void onSuccess(ZResult results) {
            if (results.getData() instanceof ArrayList) {
                ArrayList newNotifications = (ArrayList) results.getData();
                if (newNotifications == null) {
                    onError(new ZError(-1));
                } else {
                    // The list fades in only when the first non-empty batch arrives.
                    if (notifications.size() == 0 && newNotifications.size() > 0) {
                        AnimationUtil.fadeIn(recyclerView, true);
                    }
                    notifications.addAll(newNotifications);
                    adapter.notifyDataSetChanged();

                    loadingHelper.showContent();
                    loadingHelper.showEmptyIfNeeded();

                    // After a fetch succeeds, a sync is started with the same callback, replacing
                    // notificationsTask, and the launcher badge count is cleared.
                    refreshNotifications();
                    ShortcutBadger.removeCount(NotificationsActivity.this);
                }
            } else if (results.getData() instanceof String) {
                String callBackString = (String) results.getData();
                if (callBackString.equals("failed_update")) {
                    // A failed update flips the switch back to its previous state.
                    toggleButton.setChecked(toggleButton.isChecked() ? false : true);
                }
                if (callBackString.equals("success_update")) {
                    // The switch state is saved only after the server confirms, and commit writes
                    // it synchronously.
                    SharedPreferences.Editor editor = PreferencesManager.getPreferences().edit();
                    editor.putBoolean("notification_pref", toggleButton.isChecked());
                    editor.commit();
                    if (toggleButton.isChecked()) {
                        // The user just enabled notifications fetch all notifications
                        // again.
                        notifications.clear();
                        loadNotifications();
                    }


                    // The message reflects the new switch state.
                    Snackbar.make(findViewById(R.id.notification_root), (toggleButton.isChecked()) ? R.string.push_notification_activated : R.string.push_notification_deactivated, Snackbar.LENGTH_SHORT).show();
                }
            } else {
                // Any other data type is reported as an error; onError does not read the error, so
                // null is accepted.
                onError((ZError) null);
            }
        }

        @Override
        public void onError(ZError error) {
            loadingHelper.showContent();
            // The message says the network is unavailable if it is, and falls back to a generic
            // error otherwise.
            loadingHelper.showError(CommonLib.isNetworkUnavailable(NotificationsActivity.this.getBaseContext()) ?
                    getString(R.string.emptycases_no_internet) :
                    getString(R.string.error_generic));
        }
    };

    public void loadNotifications() {
        if (notificationsTask != null) {
            notificationsTask.cancel();
        }
        notificationsTask = new GetNotifications(this, 1);
        notificationsTask.fetch(callback);
        // The loading indicator is requested after the fetch has started.
        loadingHelper.showLoading();
    }

    public void loadNotificationsWithFlag(boolean deleteOld) {
        if (notificationsTask != null) {
            notificationsTask.cancel();
        }
        notificationsTask = new GetNotifications(this, 1);
        // deleteOld becomes 1 for true and 0 for false; unlike loadNotifications, this does not
        // show the loading indicator.
        notificationsTask.fetchWithFlag(callback, (deleteOld) ? 1 : 0);
    }

    final void refreshNotifications() {
        if (notificationsTask != null) {
            notificationsTask.cancel();
        }
        notificationsTask = new GetNotifications(this, 1);
        // Uses the same callback, so sync results go through the same ArrayList and String
        // handling.
        notificationsTask.sync(callback);
    }

    static class LoadingAndErrorHelper {

        final NotificationsActivity activity;

        private View errorHouse;
        private IconFont errorIcon;
        private TextView errorLabel;
        private ZProgressView progressView;

        public LoadingAndErrorHelper(NotificationsActivity act) {

            activity = act;
            errorHouse = activity.findViewById(R.id.notifications_error_house);
            errorLabel = (TextView) activity.findViewById(R.id.notifications_error_label);
            progressView = (ZProgressView) activity.findViewById(R.id.notifications_progress_view);
            errorIcon = (IconFont) activity.findViewById(R.id.notifications_error_icon);
            errorHouse.setAlpha(0);
            // Unlike the menus screen, the progress view also starts hidden and appears only
            // through showLoading.
            progressView.setAlpha(0);
        }

        public void showContent() {
            // With an empty list the progress view and panel are left as they are, so
            // showEmptyIfNeeded or showError decides what is shown.
            if (activity.notifications.size() > 0) {
                errorHouse.animate().alpha(0).setDuration(70).start();
                progressView.animate().alpha(0).setDuration(70).start();
            }
        }

        public void showLoading() {
            // The spinner fades in only after a 300 ms delay.
            progressView.animate().alpha(1).setStartDelay(300).setDuration(300).start();
            errorHouse.animate().alpha(0).setDuration(200).start();
        }

        public void showError(String error) {
            progressView.animate().alpha(0).setDuration(70).start();
            // Errors are shown only while the list is empty; otherwise they produce no visible
            // message.
            if (activity.notifications.size() <= 0) {
                errorIcon.setVisibility(View.VISIBLE);
                errorLabel.setText(error);
                errorHouse.animate().alpha(1).setDuration(300).start();
            }
        }

        public void showEmptyIfNeeded() {
            // Routes through showError, which shows the panel because the list is empty.
            if (activity.notifications.size() == 0) {
                showError(activity.getString(R.string.emptycases_no_notifications));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notifications, menu);
        // Returning true makes the inflated menu show in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        if (fromNotification) {
            // Opens the home activity first when launched from a notification, so going back does
            // not leave the app.
            startActivity(new Intent(this, GlobalData.getInstance().getHomeActivityClass()));
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out-right transition on every exit.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }
}
