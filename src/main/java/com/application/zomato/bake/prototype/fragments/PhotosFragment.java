/*
 * Shows one restaurant's photos in two tabs, all photos and the signed-in user's own, each a child
 * PhotoActivityFragment held by a ViewPager under a tab strip. onCreate keeps the toolbar geometry
 * from the arguments, and onCreateView inflates the layout and asks GlobalData for the restaurant
 * without waiting for the answer. The setup methods depend on each other's state: initViews needs
 * rootView and restaurant, setupTabStrip needs the pager that initViews builds, and onPhotoClick
 * needs the tabFragments that setupTabs fills. A tapped thumbnail sends the current tab's photos
 * and the thumbnail's screen bounds to FullScreenPhotoActivity. Upload taps open CameraActivity or
 * LoginActivity, depending on whether a user was found at view creation or the last resume.
 */
package com.application.zomato.bake.prototype.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.application.zomato.bake.prototype.activities.DatabaseManagerCallback;
import com.application.zomato.bake.prototype.activities.FullScreenPhotoActivity;
import com.application.zomato.bake.prototype.activities.LoginActivity;
import com.application.zomato.bake.prototype.adapters.PhotosAdapter;
import com.application.zomato.bake.prototype.customUI.CallToActionButton;
import com.application.zomato.bake.prototype.customUI.PagerSlidingTabStripBake;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.custom.ZPhotoDetailParcelable;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.permissions.PermissionChecks;
import com.application.zomato.bake.prototype.upload.CameraActivity;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.animations.AnimationUtil;
import com.zomato.ui.android.animations.ZAnimationInterface;
import com.zomato.zdatakit.restaurantModals.Restaurant;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;
import com.zomato.zdatakit.userModals.User;

import java.util.ArrayList;

public class PhotosFragment
  extends Fragment
  implements View.OnClickListener, PhotosAdapter.OnClickListeners
{
  /**
   * Static so that child tab fragments can read it as PhotosFragment.restaurantId when they build
   * photo requests. readArguments sets it from PreferencesManager, not from the arguments bundle.
   */
  static int restaurantId;
  /**
   * Replaced by a new empty list on every initViews call.
   */
  public static ArrayList<ZPhotoDetails> allPhotos;
  /**
   * Keeps this default when newInstance's arguments lack the key. onPhotoClick adds it into the
   * zoom threshold.
   */
  private int toolbarHeight = -2147483647;
  private int toolbarTranslation = -2147483647;
  private boolean fromNotification;
  private ViewPager photosPager;
  private PagerSlidingTabStripBake tabStrip;
  private CallToActionButton uploadButton;
  private CallToActionButton uploadButtonTop;
  private View rootView;
  AnimationUtil animationUtil;
  Restaurant restaurant;
  private PhotosPagerAdapter pagerAdapter;
  ArrayList<PhotosFragment$PhotoActivityFragment> tabFragments;
  ArrayList<String> tabTitles;
  /**
   * Index into tabFragments. onPhotoClick uses it to pick the photo list and the mode_ordinal
   * extra.
   */
  int currentTab = 0;
  View touchInterceptor;
  /**
   * The last tapped thumbnail, left faded to 0.8 alpha by onPhotoClick.
   */
  View clickedThumb;
  User currentUser;
  ZAnimationInterface animationListener = new ThumbAnimationListener(this);
  
  /**
   * Only from_notification comes from the arguments. The restaurant id comes from stored
   * preferences, with the same default as the toolbar fields when nothing is stored.
   */
  final void readArguments()
  {
    Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey("from_notification")) {
        this.fromNotification = args.getBoolean("from_notification");
      }
    }
    restaurantId = PreferencesManager.getInt("restaurant_id", -2147483647);
  }
  
  /**
   * Needs rootView from onCreateView and a non-null restaurant, because restaurant is read without
   * a null check below.
   */
  final void initViews()
  {
    this.rootView.findViewById(R.id.toolbar_layout).setVisibility(View.GONE);
    this.rootView.findViewById(R.id.popout_indicator_view).setVisibility(View.GONE);
    
    allPhotos = new ArrayList<>();
    
    this.photosPager = ((ViewPager)this.rootView.findViewById(R.id.photos_fragment_pager));
    // A limit of 2 keeps the neighbouring pages alive, so with two tabs neither fragment is
    // destroyed and reloaded when the user switches tabs.
    this.photosPager.setOffscreenPageLimit(2);
    this.pagerAdapter = new PhotosPagerAdapter(this, getChildFragmentManager());
    this.tabStrip = ((PagerSlidingTabStripBake)this.rootView.findViewById(R.id.photos_tab_strip));
    
    this.uploadButton = ((CallToActionButton)this.rootView.findViewById(R.id.upload_photo_button));
    this.uploadButtonTop = ((CallToActionButton)this.rootView.findViewById(R.id.upload_photo_button_top));
    // Uploads are only enabled for restaurants with status 1 or 13 that are not closed
    if (!((this.restaurant.getStatus() == 1) || (this.restaurant.getStatus() == 13)) || 
      (this.restaurant.isPermanentlyClosed()) || (this.restaurant.isTemporarilyClosed()))
    {
      // In this branch no click listener is attached, so the grey buttons do nothing when tapped.
      this.uploadButton.setButtonColor(ContextCompat.getColor(getContext(), R.color.color_mid_grey));
      this.uploadButtonTop.setButtonColor(ContextCompat.getColor(getContext(), R.color.color_mid_grey));
    }
    else
    {
      this.uploadButton.setButtonColor(ContextCompat.getColor(getContext(), R.color.color_accent));
      this.uploadButtonTop.setButtonColor(ContextCompat.getColor(getContext(), R.color.color_accent));
      this.uploadButton.setClickListener(this);
      this.uploadButtonTop.setClickListener(this);
    }
    // Exactly one upload button is shown: the bottom one under hamburger navigation, the top one
    // otherwise.
    if (GlobalData.getInstance().getAppConfig().getNavigationType().equals("hamburger"))
    {
      this.uploadButtonTop.setVisibility(View.GONE);
      this.uploadButton.setVisibility(View.VISIBLE);
    }
    else
    {
      this.uploadButton.setVisibility(View.GONE);
      this.uploadButtonTop.setVisibility(View.VISIBLE);
    }
    this.touchInterceptor = this.rootView.findViewById(R.id.photos_touch_intercepter);
    // setupTabStrip binds the strip to this pager, so initViews must run before it.
    this.photosPager.setAdapter(this.pagerAdapter);
    this.photosPager.addOnPageChangeListener(new TabChangeListener(this));
  }
  
  final void setupTabStrip()
  {
    this.tabStrip.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white));
    this.tabStrip.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
    
    this.tabStrip.setShouldExpand(true);
    this.tabStrip.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.color_primary));
    // getDimension returns pixels as a float; the cast truncates, so 8.5 becomes 8.
    this.tabStrip.setIndicatorHeight((int)getResources().getDimension(R.dimen.padding_small));
    this.tabStrip.setmZomatoHome(false);
    this.tabStrip.setViewPager(this.photosPager);
  }
  
  /**
   * Arguments are stored rather than set on fields because Android restores a fragment's arguments
   * when it recreates the fragment; onCreate reads them back.
   */
  public static PhotosFragment newInstance(int height, int translation)
  {
    PhotosFragment fragment = new PhotosFragment();
    Bundle args = new Bundle();
    args.putInt("toolbar_height", height);
    args.putInt("toolbar_translation", translation);
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null)
    {
      // Each key is read only if present, so a missing key leaves the default in place.
      if (args.containsKey("toolbar_height")) {
        this.toolbarHeight = args.getInt("toolbar_height");
      }
      if (args.containsKey("toolbar_translation")) {
        this.toolbarTranslation = args.getInt("toolbar_translation");
      }
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Back from the viewer: touches reach the grid again and the dimmed thumbnail is restored.
    setTouchEnabled(true);
    this.animationListener.onLoadingComplete();
    this.currentUser = UserManager.getCurrentUser();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // attachToRoot is false because the fragment manager attaches the returned view to the
    // container itself.
    this.rootView = inflater.inflate(R.layout.activity_photos, container, false);
    this.animationUtil = new AnimationUtil(this.animationListener);
    
    // currentUser is read here and again on each resume, so openCamera sees a login made on
    // another screen.
    this.currentUser = UserManager.getCurrentUser();
    GlobalData.getInstance().loadRestaurant(new RestaurantCallback(this));
    return this.rootView;
  }
  
  public void setupTabs()
  {
    // Both lists are rebuilt together, so a tab's fragment and its title share the same index: 0
    // is all photos, 1 is personal photos.
    this.tabFragments = new ArrayList<>();
    this.tabTitles = new ArrayList<>();
    
    PhotosFragment$PhotoActivityFragment allPhotos = new PhotosFragment$PhotoActivityFragment();
    Bundle allPhotosArgs = new Bundle();
    // The child reads pageTypeKey in its onCreate, so the arguments must be set before the
    // fragment is attached.
    allPhotosArgs.putInt(PhotosFragment$PhotoActivityFragment.pageTypeKey, PhotosFragment$PhotoActivityFragment.allPhotosType);
    allPhotos.setArguments(allPhotosArgs);
    this.tabFragments.add(0, allPhotos);
    this.tabTitles.add(0, getResources().getString(R.string.all_photos));
    
    PhotosFragment$PhotoActivityFragment personalPhotos = new PhotosFragment$PhotoActivityFragment();
    Bundle personalPhotosArgs = new Bundle();
    personalPhotosArgs.putInt(PhotosFragment$PhotoActivityFragment.pageTypeKey, PhotosFragment$PhotoActivityFragment.personalPhotosType);
    personalPhotos.setArguments(personalPhotosArgs);
    this.tabFragments.add(personalPhotos);
    this.tabTitles.add(getResources().getString(R.string.personal_photos));
  }
  
  /**
   * A null listener lets touches pass through the interceptor. Otherwise a TouchBlocker
   * listener is installed on it; onPhotoClick calls this with false before launching the
   * full-screen view.
   */
  private void setTouchEnabled(boolean enabled)
  {
    if (this.touchInterceptor != null) {
      this.touchInterceptor.setOnTouchListener(enabled ? null : new TouchBlocker(this));
    }
  }
  
  @Override
  public void onPhotoClick(int position, View view, ImageView imageView)
  {
    setTouchEnabled(false);
    Intent intent = new Intent(getContext(), FullScreenPhotoActivity.class);
    
    intent.putExtra("restaurant_id", restaurantId);
    
    // Takes the current tab's live list, so position must be a valid index in it for the
    // full-screen view to open on the tapped photo.
    ArrayList<ZPhotoDetails> photos = this.tabFragments.get(this.currentTab).photos;
    
    ArrayList<ZPhotoDetailParcelable> parcelables = new ArrayList<>();
    for (ZPhotoDetails d : photos) {
      parcelables.add(new ZPhotoDetailParcelable(d));
    }
    intent.putParcelableArrayListExtra("photo_details", parcelables);
    intent.putExtra("photo_index", position);
    
    int[] location = new int[2];
    view.getLocationInWindow(location);
    view.animate().alpha(0.8F).setDuration(200L).start();
    this.clickedThumb = view;
    
    intent.putExtra("thumbX", (float)location[0]);
    // Below API 21 the status bar height is subtracted: with location[1] = 500 and a 24 px status
    // bar, thumbY is 476 on API 19 and 500 on API 21 and later.
    float topPadding = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? CommonLib.getStatusBarHeight(getContext(), true) : 0.0F;
    intent.putExtra("thumbY", location[1] - topPadding);
    intent.putExtra("thumbWidth", view.getMeasuredWidth());
    intent.putExtra("thumbHeight", view.getMeasuredHeight());
    
    // Zoom only when the thumbnail lies below the toolbar
    boolean animateZoom = location[1] > this.toolbarHeight + CommonLib.getStatusBarHeight(getContext(), true) + this.toolbarTranslation;
    
    // Example: toolbarHeight 168, status bar 24 and translation 0 give a threshold of 192, so a
    // thumbnail at y = 150 opens without the zoom animation.
    intent.putExtra("zoom_animate", animateZoom);
    // Overrides the flag when the thumbnail has no image loaded yet, since there is nothing to
    // zoom from.
    if (imageView.getDrawable() == null) {
      intent.putExtra("zoom_animate", false);
    }
    // The first tab sends restaurant photos and every other tab the user's photos.
    if (this.currentTab == 0) {
      intent.putExtra("mode_ordinal", FullScreenPhotoActivity.Mode.RESTAURANT_PHOTOS.ordinal());
    } else {
      intent.putExtra("mode_ordinal", FullScreenPhotoActivity.Mode.USER_PHOTOS.ordinal());
    }
    startActivity(intent);
  }
  
  @Override
  public void onUploadPhotoClick(View view)
  {
    openCamera();
  }
  
  public void openCamera()
  {
    if (this.currentUser != null)
    {
      Intent i = new Intent(getContext(), CameraActivity.class);
      
      i.putExtra("source", "from_photo_upload");
      // The code travels as an extra because startActivity is used rather than
      // startActivityForResult, so no result comes back to this fragment.
      i.putExtra("request_code", 2331);
      i.putExtra("from_photo_upload", true);
      startActivity(i);
    }
    else
    {
      // A guest is sent to login with the same source extra instead of the camera.
      Intent loginIntent = new Intent(getContext(), LoginActivity.class);
      loginIntent.putExtra("source", "from_photo_upload");
      startActivity(loginIntent);
    }
  }
  
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.button: 
      // The camera opens only when both the camera and storage checks return true. Otherwise the
      // method returns, and other view ids fall through with no action.
      if ((PermissionChecks.checkCameraPermission(getActivity())) && (PermissionChecks.checkStoragePermission(getActivity()))) {
        openCamera();
      } else {
        return;
      }
      break;
    }
  }

  /** Builds the photos tab once GlobalData has the restaurant: the tabs before the views that page them. */
  static class RestaurantCallback
    implements DatabaseManagerCallback
  {
    final PhotosFragment fragment;

    RestaurantCallback(PhotosFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onResult(Restaurant restaurant)
    {
      fragment.restaurant = restaurant;
      fragment.readArguments();
      fragment.setupTabs();
      fragment.initViews();
      fragment.setupTabStrip();
    }
  }

  /** Keeps the current tab, which then shows the running upload's progress. */
  static class TabChangeListener
    implements ViewPager.OnPageChangeListener
  {
    final PhotosFragment fragment;

    TabChangeListener(PhotosFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
      fragment.currentTab = position;
      PhotosFragment$PhotoActivityFragment tab = fragment.tabFragments.get(position);
      if (tab != null) tab.updateUploadProgress();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
  }

  /** The photo-opening animation's listener: the tapped thumbnail stays dimmed only while it runs. */
  static class ThumbAnimationListener
    implements ZAnimationInterface
  {
    final PhotosFragment fragment;

    ThumbAnimationListener(PhotosFragment fragment)
    {
      this.fragment = fragment;
    }

    private void restoreThumb()
    {
      if (fragment.clickedThumb != null) fragment.clickedThumb.animate().alpha(1f).setDuration(200).start();
    }

    @Override
    public void onLoadingStart()
    {
      fragment.clickedThumb.animate().alpha(0.8f).setDuration(200).start();
      fragment.animationUtil.startAnimation(fragment.getActivity(), PhotosFragment.allPhotos, 0, 0);
    }

    @Override
    public void onLoadingStop()
    {
      if (PhotosFragment.allPhotos.size() > 0) fragment.animationUtil.stopAnimation(PhotosFragment.allPhotos);
      else restoreThumb();
    }

    @Override
    public void onLoadingError()
    {
      CommonLib.showToast(fragment.getContext(), fragment.getString(R.string.photo_load_failed));
      restoreThumb();
    }

    @Override
    public void onLoadingComplete()
    {
      restoreThumb();
    }

    @Override
    public void onTouchThrough()
    {
      onLoadingStop();
    }
  }

  /** Set on the interceptor while the viewer opens: takes every touch and reports a lift as a touch through. */
  static class TouchBlocker
    implements View.OnTouchListener
  {
    final PhotosFragment fragment;

    TouchBlocker(PhotosFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
      if (event.getAction() == MotionEvent.ACTION_UP) fragment.animationListener.onTouchThrough();
      return true;
    }
  }

  /** The two photo tabs that setupTabs built, with their titles. */
  static class PhotosPagerAdapter
    extends FragmentPagerAdapter
  {
    final PhotosFragment fragment;

    PhotosPagerAdapter(PhotosFragment fragment, FragmentManager fm)
    {
      super(fm);
      this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position)
    {
      return fragment.tabFragments == null ? null : fragment.tabFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
      // After a restart the fragment manager hands back the restored tab, which then takes the
      // place of the unattached one built in setupTabs.
      PhotosFragment$PhotoActivityFragment tab = (PhotosFragment$PhotoActivityFragment) super.instantiateItem(container, position);
      fragment.tabFragments.set(position, tab);
      return tab;
    }

    @Override
    public int getCount()
    {
      return 2;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
      return fragment.tabTitles.get(position);
    }
  }
}
