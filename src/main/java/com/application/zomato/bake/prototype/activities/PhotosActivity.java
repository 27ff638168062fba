/*
 * Shows a restaurant's photos in two swipeable tabs, all photos and the signed-in user's own, each
 * a grid fragment that loads pages from GetRestaurantPhotos as the user scrolls. onCreate first
 * loads the restaurant through GlobalData, and only in that callback reads extras, creates fragments,
 * builds views and binds the tab strip, so those steps must stay there in that order. The
 * fragments share the static restaurantId, and the pager adapter reaches the activity's fragments
 * and tabTitles lists. Upload progress is shared through GlobalData, and tapping a photo opens the
 * full-screen viewer with the thumbnail's geometry so it can zoom.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.bake.prototype.adapters.PhotosAdapter;
import com.application.zomato.bake.prototype.customUI.CallToActionButton;
import com.application.zomato.bake.prototype.customUI.PagerSlidingTabStripBake;
import com.application.zomato.bake.prototype.data.asynctasks.GetRestaurantPhotos;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncType;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.custom.ZPhotoDetailParcelable;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.permissions.PermissionChecks;
import com.application.zomato.bake.prototype.upload.CameraActivity;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ProgressView.ZProgressView;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.animations.AnimationUtil;
import com.zomato.ui.android.animations.ZAnimationInterface;
import com.zomato.zdatakit.restaurantModals.Restaurant;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;
import com.zomato.zdatakit.userModals.User;

import java.util.ArrayList;

/**
 * Acts as click listener for the upload button and as the PhotosAdapter callback target; each
 * fragment's adapter is wired to this activity in setupViews.
 */
public class PhotosActivity extends AppCompatActivity implements View.OnClickListener,
    PhotosAdapter.OnClickListeners
{
    /**
     * Assigned in onCreate and again on each resume; openUploadScreen chooses camera or login from it.
     */
    User                         user;
    private ViewPager            viewPager;
    private PagerSlidingTabStripBake tabStrip;
    private PhotosPagerAdapter      pagerAdapter;
    /**
     * Index 0 is the all-photos fragment and index 1 the personal one, matching tab order; the
     * pager adapter and onPageSelected index into it by page position.
     */
    ArrayList<PhotoActivityFragment> fragments;
    ArrayList<String> tabTitles;
    public static ArrayList<ZPhotoDetails> photos;
    /**
     * Static so the static nested fragment can pass it to GetRestaurantPhotos; set from
     * preferences in readIntentExtras.
     */
    static int restaurantId;
    private CallToActionButton uploadButton;
    private Toolbar toolbar;
    /**
     * Starts at the same sentinel used for a missing restaurant id and is passed as-is to
     * animationUtil.startAnimation.
     */
    int currentIndex = -2147483647;
    /**
     * Updated by onPageSelected; decides whose photoList opens full screen and which mode_ordinal
     * is sent.
     */
    int currentPage = 0;
    private AnimationUtil animationUtil;
    /**
     * When true, back navigation starts the home activity before this screen closes.
     */
    private boolean fromNotification;
    Restaurant restaurant;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        // The listener field is already initialised here, since field initialisers run before
        // onCreate.
        animationUtil = new AnimationUtil(animationListener);
        setupToolbar();
        user = UserManager.getCurrentUser();
        // View setup waits for the restaurant because initViews reads its status and closed flags;
        // until onResult runs, restaurant is null and none of the views below are bound.
        GlobalData.getInstance().loadRestaurant(new DatabaseManagerCallback()
        {
            @Override
            public void onResult(Restaurant result)
            {
                restaurant = result;
                readIntentExtras();
                // The fragments must exist before initViews hands the pager its adapter.
                createFragments();
                initViews();
                setupTabStrip();
            }

        });
    }

    /**
     * The id comes from preferences, not the intent; only the notification flag is read from
     * extras and it stays false when absent.
     */
    final void readIntentExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("from_notification"))
        {
            fromNotification = bundle.getBoolean("from_notification");
        }
        restaurantId = PreferencesManager.getInt("restaurant_id", -2147483647);
        if(restaurantId == -2147483647)
        {
            // finish() only schedules closing, so the remaining setup in the onCreate callback
            // still runs after it.
            finish();
        }
    }

    final void initViews()
    {
        findViewById(R.id.popout_indicator_view).setVisibility(View.GONE);
        // Replaces the static list with a fresh empty one each time the views are set up.
        photos = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.photos_fragment_pager);
        // With only two tabs, a limit of 2 keeps both fragments alive, so swiping never rebuilds a
        // grid or drops its loaded list.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new PhotosPagerAdapter(this, getSupportFragmentManager());
        tabStrip = (PagerSlidingTabStripBake) findViewById(R.id.photos_tab_strip);
        uploadButton = (CallToActionButton) findViewById(R.id.upload_photo_button);

        // Uploads are only offered for status 1 or 13 and when neither flag is set
        if((restaurant.getStatus() != 1 &&
                restaurant.getStatus() != 13) || restaurant.isPermanentlyClosed() || restaurant
                .isTemporarilyClosed())
        {
            // The grey branch registers no click listener, so tapping the button does nothing for
            // closed restaurants or other statuses.
            uploadButton.setButtonColor(ContextCompat.getColor(this, R.color.color_mid_grey));
        }
        else
        {
            uploadButton.setButtonColor(ContextCompat.getColor(this, R.color.color_accent));
            uploadButton.setClickListener(this);
        }
        // Until this is found, setTouchBlocked does nothing because it checks for null.
        touchInterceptor = findViewById(R.id.photos_touch_intercepter);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Stored before refreshing so onPhotoClick reads the tab the user now sees.
                currentPage = position;
                PhotoActivityFragment photoActivityFragment = fragments.get(position);
                if(photoActivityFragment != null)
                {
                    // Lets the newly shown tab register its own upload callback with GlobalData
                    // and redraw the current count.
                    photoActivityFragment.refreshUploadProgress();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    /**
     * Must run after the adapter is set and after createFragments, because the strip takes titles
     * from getPageTitle, which reads tabTitles; setViewPager comes last so the styling applies to
     * the built tabs.
     */
    final void setupTabStrip()
    {
        tabStrip.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
        tabStrip.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
        tabStrip.setShouldExpand(true);
        tabStrip.setIndicatorColor(ContextCompat.getColor(this, R.color.color_primary));
        tabStrip.setIndicatorHeight((int)getResources().getDimension(R.dimen.padding_small));
        tabStrip.setmZomatoHome(false);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Hides the title and shows the up arrow; the arrow's android.R.id.home is routed to
     * onBackPressed in onOptionsItemSelected.
     */
    private void setupToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Removes the touch-through listener that onPhotoClick installed and fades the
        // dimmed thumbnail back in on return from the viewer.
        setTouchBlocked(true);
        restoreThumbnail();
        user = UserManager.getCurrentUser();
    }

    /**
     * Undoes the 0.8 alpha dim applied to the tapped thumbnail; nothing happens until a photo has
     * been opened.
     */
    void restoreThumbnail()
    {
        try
        {
            if(thumbnailView != null)
            {
                thumbnailView.animate().alpha(1f).setDuration(200).start();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Stays true only for the home item, marking it consumed.
        boolean result = true;

        switch(item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Handles request codes 4 and 5; on denial the first permission is passed to
     * PermissionChecks.showPermissionDialog with the same code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch(requestCode)
        {
            case 4:
            {
                // Code 4 needs exactly one granted result, then the storage check must also pass
                // before the upload screen opens.
                if(grantResults.length == 1 && grantResults[0] == PackageManager
                        .PERMISSION_GRANTED)
                {
                    if(PermissionChecks.checkStoragePermission(this))
                    {
                        openUploadScreen();
                    }
                    break;
                }
                // Case 4 tests grantResults length here, while case 5 tests permissions length,
                // before reading permissions[0].
                if(grantResults.length > 0)
                {
                    PermissionChecks.showPermissionDialog(this, permissions[0],
                            4, null);
                }
                break;
            }
            case 5:
            {
                // Code 5 opens the upload screen on the first grant without re-running any check.
                if(grantResults.length > 0 && grantResults[0] == PackageManager
                        .PERMISSION_GRANTED)
                {
                    openUploadScreen();
                    break;
                }
                if(permissions.length > 0)
                {
                    PermissionChecks.showPermissionDialog(this, permissions[0],
                            5, null);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Both the generic button id and the upload button share one path: camera check, then
        // storage check, then the upload screen.
        switch(v.getId())
        {
            case R.id.button:
            case R.id.upload_photo_button:
                // If either check returns false nothing opens here; onRequestPermissionsResult can
                // open the upload screen once a result for code 4 or 5 arrives.
                if(PermissionChecks.checkCameraPermission(PhotosActivity.this))
                {
                    if(PermissionChecks.checkStoragePermission(PhotosActivity.this))
                    {
                        openUploadScreen();
                    }
                }

        }
    }

    private void openUploadScreen()
    {
        // A signed-in user goes to the camera; otherwise the login screen opens with the same
        // source tag.
        if(user != null)
        {
            Intent uploadPhotoActivity = new Intent(this, CameraActivity.class);
            uploadPhotoActivity.putExtra("source", "from_photo_upload");
            uploadPhotoActivity.putExtra("request_code", 2331);
            uploadPhotoActivity.putExtra("from_photo_upload", true);
            startActivity(uploadPhotoActivity);
        }
        else
        {
            Intent login = new Intent(this, LoginActivity.class);
            login.putExtra("source", "from_photo_upload");
            startActivity(login);
        }
    }

    @Override
    public void onUploadPhotoClick(View view)
    {
        // Same permission chain as the upload button, triggered from inside the grid.
        if(PermissionChecks.checkCameraPermission(PhotosActivity.this))
        {
            if(PermissionChecks.checkStoragePermission(PhotosActivity.this))
            {
                openUploadScreen();
            }
        }
    }

    @Override
    public void onPhotoClick(int index, View view, ImageView thumbnail)
    {
        // Installs the interceptor that consumes touches and reports ACTION_UP to onTouchThrough
        // while the viewer opens; onResume blocks it again.
        setTouchBlocked(false);
        Intent photoIntent = new Intent(PhotosActivity.this, FullScreenPhotoActivity.class);
        photoIntent.putExtra("restaurant_id", restaurantId);
        // index refers to the current tab's list, so the whole list is sent and the viewer starts
        // at that position.
        ArrayList<ZPhotoDetails> photoDetailsArrayList = fragments.get(currentPage).photoList;
        ArrayList<ZPhotoDetailParcelable> parcelableArrayList = new ArrayList<>();
        for (ZPhotoDetails photoDetails : photoDetailsArrayList)
        {
            ZPhotoDetailParcelable photoDetailParcelable = new ZPhotoDetailParcelable(photoDetails);
            parcelableArrayList.add(photoDetailParcelable);
        }
        photoIntent.putParcelableArrayListExtra("photo_details", parcelableArrayList);
        photoIntent.putExtra("photo_index", index);
        // Window coordinates, so the viewer can start its zoom exactly where the thumbnail sits.
        int[] startingInWindow = new int[2];
        view.getLocationInWindow(startingInWindow);
        view.animate().alpha(0.8f).setDuration(200).start();
        // Remembered so restoreThumbnail can fade this cell back in later.
        thumbnailView = view;
        photoIntent.putExtra("thumbX", (float) startingInWindow[0]);
        // Before Lollipop, thumbY is offset by the status bar height.
        float statusBarOffset = (Build.VERSION.SDK_INT < Build.VERSION_CODES
                .LOLLIPOP) ?
                CommonLib.getStatusBarHeight(this, true) : 0;
        photoIntent.putExtra("thumbY", (float) startingInWindow[1] - statusBarOffset);
        photoIntent.putExtra("thumbWidth", view.getMeasuredWidth());
        photoIntent.putExtra("thumbHeight", view.getMeasuredHeight());
        // Zoom only when the thumbnail's top is below the toolbar and status bar; with toolbar 56,
        // status bar 24 and translation 0, a top of 100 zooms but 60 does not.
        boolean shouldZoom = startingInWindow[1] > toolbar.getMeasuredHeight() + CommonLib
                .getStatusBarHeight(this, true) + toolbar.getTranslationY();
        photoIntent.putExtra("zoom_animate", shouldZoom);
        // A cell whose image has not loaded has nothing to zoom, so this overrides the flag set
        // above.
        if(thumbnail.getDrawable() == null)
        {
            photoIntent.putExtra("zoom_animate", false);
        }
        // The first tab sends restaurant photos and any other tab the user's photos.
        if(currentPage == 0)
            photoIntent.putExtra("mode_ordinal", FullScreenPhotoActivity.Mode.RESTAURANT_PHOTOS.ordinal());
        else
            photoIntent.putExtra("mode_ordinal", FullScreenPhotoActivity.Mode.USER_PHOTOS.ordinal());
        startActivity(photoIntent);
    }

    /**
     * Callbacks from AnimationUtil; when the static photos list is empty they restore the
     * thumbnail instead of stopping an animation.
     */
    private ZAnimationInterface animationListener = new ZAnimationInterface()
    {
        @Override
        public void onLoadingStart()
        {
            // Dims the remembered thumbnail and starts animationUtil with the shared list and
            // currentIndex.
            thumbnailView.animate().alpha(0.8f).setDuration(200).start();
            animationUtil.startAnimation(PhotosActivity.this, photos, currentIndex, 0);
        }

        @Override
        public void onLoadingStop()
        {
            // stopAnimation is only called with a non-empty list; otherwise the thumbnail is
            // simply restored.
            if(photos.size() > 0)
            {
                animationUtil.stopAnimation(photos);
            }
            else
            {
                restoreThumbnail();
            }
        }

        @Override
        public void onLoadingError()
        {
            // Shows a fixed message, then undoes the dim so the grid does not stay faded.
            CommonLib.showToast(PhotosActivity.this, "Image Load Failed");
            restoreThumbnail();
        }

        @Override
        public void onLoadingComplete()
        {
            restoreThumbnail();
        }

        @Override
        public void onTouchThrough()
        {
            // Same handling as onLoadingStop, reached from ACTION_UP on the interceptor.
            if(photos.size() > 0)
            {
                animationUtil.stopAnimation(photos);
            }
            else
            {
                restoreThumbnail();
            }
        }
    };
    View thumbnailView;

    /**
     * True clears the listener; false installs one that returns true for every event, so touches
     * stop at the interceptor and only ACTION_UP reports to onTouchThrough.
     */
    private void setTouchBlocked(boolean blocked)
    {
        if(touchInterceptor != null)
        {
            touchInterceptor.setOnTouchListener(blocked ? null : new View.OnTouchListener
                    ()
            {
                @Override
                public boolean onTouch(View v, MotionEvent ev)
                {
                    if(ev.getAction() == MotionEvent.ACTION_UP)
                    {
                        animationListener.onTouchThrough();
                    }
                    return true;
                }
            });
        }
    }

    View touchInterceptor;

    /**
     * Builds fragments and titles in matching order; each fragment's page type goes in its
     * arguments and is read back in its onCreate.
     */
    public void createFragments()
    {
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        PhotoActivityFragment allPhotoFragment = new PhotoActivityFragment();
        Bundle allPhotoArgs = new Bundle();
        allPhotoArgs.putInt(PhotoActivityFragment.pageTypeKey, PhotoActivityFragment.pageTypeAll);
        allPhotoFragment.setArguments(allPhotoArgs);
        // Insertion at 0 into the empty list keeps all photos as the first tab, which mode_ordinal
        // and the adapter count rely on.
        fragments.add(0, allPhotoFragment);
        tabTitles.add(0, getResources().getString(R.string.all_photos));

        PhotoActivityFragment personalPhotoFragment = new PhotoActivityFragment();
        Bundle personalPhotoArgs = new Bundle();
        personalPhotoArgs.putInt(PhotoActivityFragment.pageTypeKey, PhotoActivityFragment.pageTypePersonal);
        personalPhotoFragment.setArguments(personalPhotoArgs);
        fragments.add(personalPhotoFragment);
        tabTitles.add(getResources().getString(R.string.personal_photos));
    }

    @Override
    public void onBackPressed()
    {
        // Coming from a notification, starts the home activity class from GlobalData before
        // closing, so back lands on home rather than leaving the app.
        if(fromNotification)
        {
            startActivity(new Intent(this,GlobalData.getInstance().getHomeActivityClass()));
            super.onBackPressed();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void finish()
    {
        // The slide transition applies to every finish, including the early one in
        // readIntentExtras.
        super.finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    /**
     * Static adapter that reaches the activity by casting its context; it hands out the fragments
     * built in createFragments rather than creating new ones.
     */
    private static class PhotosPagerAdapter extends FragmentPagerAdapter
    {
        Context context;
        public PhotosPagerAdapter(Context context, FragmentManager fm)
        {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int i)
        {
            // Returns null when the list does not exist yet; the list is created in
            // createFragments before the tab strip is bound.
            if(((PhotosActivity)context).fragments != null)
            {
                return ((PhotosActivity)context).fragments.get(i);
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // After a restart the fragment manager hands back the restored tab, which then takes
            // the place of the unattached one built in createFragments.
            PhotoActivityFragment fragment = (PhotoActivityFragment) super.instantiateItem(container, position);
            ((PhotosActivity)context).fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount()
        {
            // Fixed at two, which must match the number of fragments and titles added in
            // createFragments.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Reads tabTitles directly, so it needs createFragments to have run first.
            return ((PhotosActivity)context).tabTitles.get(position);
        }
    }

    /**
     * One tab of the grid; pageType picks whether it loads all photos or the user's own, and
     * photoList is the same list the adapter draws.
     */
    public static class PhotoActivityFragment extends Fragment
    {
        public static String pageTypeKey = "page_type";
        public static int    pageTypeAll = 1;
        /**
         * Default 1 equals pageTypeAll; onCreate overwrites it from the arguments.
         */
        public int      pageType = 1;
        public ViewGroup rootView;
        /**
         * Passed to PhotosAdapter as the same instance, so clearing or appending here and then
         * notifying redraws the grid; the activity also sends it to the viewer.
         */
        public ArrayList<ZPhotoDetails> photoList;

        private RecyclerView  photosRecyclerView;
        PhotosAdapter photosAdapter;
        private GridLayoutManager gridLayoutManager;
        /**
         * At most one request runs; loadPhotos cancels the previous one before starting another.
         */
        GetRestaurantPhotos photosTask;
        /**
         * Holds the sentinel until refreshUploadProgress reads the real total from GlobalData.
         */
        int uploadTotal = -2147483647;
        int lastLoadedCount = -2147483647;
        View uploadProgressContainer;
        ProgressBar uploadProgressBar;
        ZTextView uploadProgressText;
        private IconFont cancelUploadIcon;
        LoadingAndErrorHelper loadingHelper;
        public static int pageTypePersonal = 2;

        /**
         * Only ZPROGRESS results are handled; isAdded guards against updates arriving after the
         * fragment is detached.
         */
        private ZAsyncCallback uploadCallback = new ZAsyncCallback()
        {
            @Override
            public void onSuccess(ZResult result)
            {
                if(isAdded() && result != null)
                {
                    ZAsyncType type = result.getType();
                    if(type == ZAsyncType.ZPROGRESS)
                    {
                        // The progress payload is the uploaded count, unboxed from the result
                        // data.
                        int progress = (int) result.getData();
                        uploadProgressContainer.setVisibility(View.VISIBLE);
                        uploadProgressText.setVisibility(View.VISIBLE);
                        // Skips redraws when the count has not changed.
                        if(uploadProgressBar.getProgress() != progress)
                        {
                            uploadProgressBar.setMax(uploadTotal);
                            uploadProgressBar.setProgress(progress);
                            uploadProgressText.setText(progress + "/" + uploadTotal);
                            // Once every upload is done, for example 3 of 3, the list is cleared,
                            // the bar hidden and the grid reloaded so new photos appear.
                            if(progress == uploadTotal)
                            {
                                if(photosRecyclerView != null)
                                {
                                    photoList.clear();
                                    uploadProgressContainer.setVisibility(View.GONE);
                                    photosAdapter.notifyDataSetChanged();
                                    rootView.findViewById(R.id.photos_error_house)
                                            .setAlpha(0);
                                    loadingHelper.onPhotosLoaded(photoList);
                                    loadPhotos();
                                }
                                // Hidden once the count reaches the total, even when the grid is
                                // not set up.
                                uploadProgressText.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ZError error)
            {

            }
        };
        /**
         * Span sizes for the 3-column grid: positions 0 to 2 take 2 columns each, so each sits
         * alone on a row; after that 3→2, 4→1, 5→1, 6→2, so following rows pair a wide and a
         * narrow cell.
         */
        private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager
                .SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                int columns = 0;
                if(position / 3 == 0)
                {
                    columns = 2;
                }
                else if(position % 3 == 0)
                {
                    columns = 2;
                }
                else
                    columns = 1;
                return columns;
            }
        };
        int currentPageIndex = 0;
        boolean hasMore = true;
        /**
         * loadThreshold is how many items before the end trigger the next load; previousItemCount
         * stores the total at the last trigger so the same total never fires twice.
         */
        int loadThreshold = 6, visibleItemCount, totalItemCount, firstVisibleItem, previousItemCount = 0;
        private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can request more items.
                if(dy > 0)
                {
                    visibleItemCount = recyclerView.getChildCount();
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView
                            .getLayoutManager();
                    totalItemCount = layoutManager.getItemCount();
                    // Returns until new items have arrived since the last trigger.
                    if(totalItemCount == previousItemCount)
                    {
                        return;
                    }
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // hasMore and the adapter's loading flag both gate a new request;
                    // photosCallback clears that flag.
                    if(hasMore && !photosAdapter.isLoading())
                    {
                        // With 30 items, 9 visible children and first visible 16: 30 - 9 = 21 and
                        // 16 + 6 = 22, so the next load starts.
                        if(totalItemCount - visibleItemCount <= firstVisibleItem + loadThreshold)
                        {
                            // End has been reached
                            previousItemCount = totalItemCount;
                            loadPhotos();
                        }
                    }
                }
            }
        };

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Needs the arguments set in createFragments; getInt returns 0 when the key is
            // missing, which matches neither page type.
            pageType = getArguments().getInt(pageTypeKey);
        }

        @Override
        public void onResume()
        {
            super.onResume();
            // Redraws upload progress and registers this fragment as GlobalData's upload callback
            // on every resume.
            refreshUploadProgress();
            GlobalData.getInstance().photosRefreshPending = false;
            boolean update = false;
            if(pageType == pageTypePersonal)
            {
                // The personal tab shows its sign-in error when no user is present and its empty
                // icon unless a signed-in user has photos loaded.
                if(UserManager.getCurrentUser() == null)
                {
                    rootView.findViewById(R.id.photos_error_house_user).setVisibility(View.VISIBLE);
                }
                else
                {
                    rootView.findViewById(R.id.photos_error_house_user).setVisibility(View.INVISIBLE);
                }
                if(UserManager.getCurrentUser() != null && photoList != null && photoList.size() > 0)
                {
                    rootView.findViewById(R.id.empty_photo_icon).setVisibility(View.INVISIBLE);
                }
                else
                {
                    rootView.findViewById(R.id.empty_photo_icon).setVisibility(View.VISIBLE);
                }
                update = true;
            }
            GlobalData data = GlobalData.getInstance();
            // A change flag in GlobalData triggers a full reload; photoList is cleared first
            // because loadPhotos appends.
            if(data.isPhotoDeleted() || data.isPhotoEdited() || data.isPhotoUploaded())
            {
                photoList.clear();
                photosAdapter.notifyDataSetChanged();
                loadPhotos();
                // Only the personal tab clears the flags, so a tab resuming before it also sees
                // them set and reloads.
                if(update)
                {
                    data.setPhotoEdited(false);
                    data.setPhotoDeleted(false);
                    data.setPhotoUploaded(false);
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
                savedInstanceState)
        {
            // Not attached here; the pager attaches the returned view.
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_photos, container, false);
            // Views are set up before returning because LoadingAndErrorHelper reads the rootView
            // field in its constructor.
            setupViews(rootView);
            return rootView;
        }

        public void setupViews(ViewGroup rootView)
        {
            // The list must exist before the adapter is built around it and before the helper or
            // callbacks touch it.
            photoList = new ArrayList<>();
            loadingHelper = new LoadingAndErrorHelper();
            uploadProgressContainer = rootView.findViewById(R.id.upload_progress_container);
            uploadProgressBar = (ProgressBar) rootView.findViewById(R.id.upload_progress_bar);
            uploadProgressText = (ZTextView) rootView.findViewById(R.id.upload_progress_text);
            cancelUploadIcon = (IconFont) rootView.findViewById(R.id.cancel_upload);
            photosRecyclerView = (RecyclerView) rootView.findViewById(R.id.photos_view);
            photosRecyclerView.addOnScrollListener(scrollListener);
            // Replaces only left and right padding with the grid spacing, keeping the layout's top
            // and bottom padding.
            int spacing = (int) getResources().getDimension(R.dimen.z_image_grid_view_spacing);
            int paddingTop = photosRecyclerView.getPaddingTop();
            int paddingBottom = photosRecyclerView.getPaddingBottom();
            photosRecyclerView.setPadding(spacing, paddingTop, spacing, paddingBottom);
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
            photosRecyclerView.setLayoutManager(gridLayoutManager);
            photosAdapter = new PhotosAdapter(getActivity(), photoList);
            // The cast requires the host to be PhotosActivity, which receives photo and upload
            // clicks.
            photosAdapter.setOnClickListeners(((PhotosActivity) getActivity()));
            photosRecyclerView.setAdapter(photosAdapter);
            // Shows any running upload first, then starts the initial photo load.
            refreshUploadProgress();
            loadPhotos();

            cancelUploadIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Asks for confirmation; Yes only sets the cancelled flag in GlobalData and No
                    // just dismisses.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("")
                            .setMessage("Do you really want to cancel the upload?")
                            .setCancelable(true)
                            .setIcon(null)
                            .setPositiveButton("Yes",new
                                    DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog,
                                        int which)
                                {
                                    GlobalData.getInstance().setUploadCancelled(true);
                                }
                            })
                            .setNegativeButton("No",null).show();
                }
            });
        }

        /**
         * Acts only while GlobalData reports an upload; for example total 5 with 2 uploaded sets
         * max 5, progress 2 and text "2/5". Nothing is hidden when no upload runs.
         */
        public void refreshUploadProgress()
        {
            if(GlobalData.getInstance().isUploading())
            {
                GlobalData.getInstance().setUploadCallback(uploadCallback);
                uploadTotal = GlobalData.getInstance().getUploadTotal();
                int uploaded = GlobalData.getInstance().getUploadedCount();
                uploadProgressContainer.setVisibility(View.VISIBLE);
                uploadProgressBar.setMax(uploadTotal);
                uploadProgressBar.setProgress(uploaded);
                uploadProgressText.setText(uploaded + "/" + uploadTotal);
            }
        }

        /**
         * Requires an attached activity; results are appended to photoList by photosCallback, so
         * callers wanting a fresh list clear it first.
         */
        final void loadPhotos()
        {
            if(getActivity() != null)
            {
                if(photosTask != null)
                {
                    photosTask.cancel();
                }
                // The personal tab loads only for a signed-in user, passing true as the extra
                // constructor flag.
                if(pageType == pageTypePersonal && UserManager.getCurrentUser() != null)
                {
                    photosTask = new GetRestaurantPhotos(getActivity().getApplicationContext(),
                            restaurantId, true);
                    photosTask.setStart(photoList.size());
                    photosTask.start(photosCallback);
                    loadingHelper.showLoading();
                }
                else if(pageType == pageTypeAll)
                {
                    photosTask = new GetRestaurantPhotos(getActivity().getApplicationContext(),
                            restaurantId);
                    photosTask.setStart(photoList.size());
                    photosTask.start(photosCallback);
                    loadingHelper.showLoading();
                }
                else
                {
                    // A personal tab without a user gets no request, just the empty icon.
                    loadingHelper.hideLoading();
                    rootView.findViewById(R.id.empty_photo_icon).setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Appends the returned restaurant's photos; any other payload, or a null photo list, goes
         * to onError.
         */
        ZAsyncCallback photosCallback = new ZAsyncCallback()
        {
            @Override
            public void onSuccess(ZResult result)
            {
                // Cleared first so the scroll listener may request again whatever the outcome.
                photosAdapter.setLoading(false);
                if(result.getData() instanceof Restaurant)
                {
                    ArrayList<ZPhotoDetails> rphotoList = ((Restaurant) result.getData())
                            .getPhotos();
                    if (rphotoList != null)
                    {
                        for (ZPhotoDetails rphotoDetails : rphotoList)
                        {
                            photoList.add(rphotoDetails);
                        }
                        if(photoList != null && photoList.size() > 0)
                        {
                            rootView.findViewById(R.id.empty_photo_icon)
                                    .setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            loadingHelper.hideLoading();
                            rootView.findViewById(R.id.empty_photo_icon).setVisibility(View.VISIBLE);
                        }
                        photosAdapter.notifyDataSetChanged();
                        // onPhotosLoaded fades out the loader for a non-empty list;
                        // showEmptyMessage shows the no-content message for an empty one.
                        loadingHelper.onPhotosLoaded(photoList);
                        loadingHelper.showEmptyMessage(photoList);
                    }
                    else
                    {
                        onError(null);
                    }
                }
                else
                {
                    onError(null);
                }
            }

            @Override
            public void onError(ZError error)
            {
                // The error argument is ignored; the message depends only on whether the network
                // is unavailable.
                photosAdapter.setLoading(false);
                if(!isAdded())
                {
                    return;
                }
                loadingHelper.onPhotosLoaded(photoList);
                String message = (CommonLib.isNetworkUnavailable(getActivity())) ? getString(R.string
                        .emptycases_no_internet) : getString(R.string.error_generic);
                // With photos already on screen the error is a toast; with none it fills the error
                // house.
                loadingHelper.showError(message, photoList);
            }
        };

        /**
         * Inner helper that switches the loader, error house and empty icon by alpha, so the views
         * keep their layout; it reads the outer rootView, which must be assigned first.
         */
        class LoadingAndErrorHelper
        {
            private View              errorHouse;
            private TextView          errorLabel;
            private ZProgressView progressView;
            private IconFont emptyIcon;
            public LoadingAndErrorHelper()
            {
                errorHouse = rootView.findViewById(R.id.photos_error_house);
                errorLabel = (TextView) rootView.findViewById(R.id.photos_error_label);
                progressView = (ZProgressView) rootView.findViewById(R.id.photos_progress_view);
                emptyIcon = (IconFont) rootView.findViewById(R.id.empty_photo_icon);
                // The error house starts invisible and is faded in only by showError.
                errorHouse.setAlpha(0);
            }

            public void onPhotosLoaded(ArrayList<ZPhotoDetails> photoList)
            {
                // An empty result leaves the loader state for showError or showEmptyMessage to
                // decide.
                if(photoList.size() > 0)
                {
                    errorHouse.animate().alpha(0).setDuration(200).start();
                    progressView.animate().alpha(0).setDuration(200).start();
                }
            }

            public void showLoading()
            {
                progressView.animate().alpha(1).setDuration(100).start();
                errorHouse.animate().alpha(0).setDuration(200).start();
            }

            public void showError(String message, ArrayList<ZPhotoDetails> photoList)
            {
                progressView.animate().alpha(0).setDuration(200).start();
                if(photoList.size() > 0)
                {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
                else
                {
                    emptyIcon.setVisibility(View.VISIBLE);
                    errorLabel.setText(message);
                    errorHouse.animate().alpha(1f).setDuration(300).start();
                }
            }

            public void hideLoading()
            {
                progressView.animate().alpha(0).setDuration(100).start();
                errorHouse.animate().alpha(0).setDuration(100).start();
            }

            public void showEmptyMessage(ArrayList<ZPhotoDetails> photoList)
            {
                // getString needs an attached fragment, hence the activity check.
                if(photoList.size() == 0 && getActivity() != null)
                {
                    showError(getString(R.string.emptycases_no_content), photoList);
                }
            }
        }
    }
}
