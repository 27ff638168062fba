/*
 * Controls the progress view, the error house and the empty icon of one photo tab, mostly by
 * fading alpha rather than changing visibility. Errors appear as a toast when photos are already
 * on screen and inline in the error house when the list is empty, so existing photos stay visible
 * after a failed load.
 */
package com.application.zomato.bake.prototype.fragments;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.restwla.z29ad40aa.R;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ProgressView.ZProgressView;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;

import java.util.ArrayList;

class PhotosFragment$PhotoActivityFragment$LoadingAndErrorHelper
{
  final PhotosFragment$PhotoActivityFragment fragment;
  private TextView errorLabel;
  private View errorHouse;
  private ZProgressView progressView;
  private IconFont emptyIcon;
  
  public PhotosFragment$PhotoActivityFragment$LoadingAndErrorHelper(PhotosFragment$PhotoActivityFragment fragment)
  {
    this.fragment = fragment;
    this.errorHouse = fragment.rootView.findViewById(R.id.photos_error_house);
    this.errorLabel = ((TextView)fragment.rootView.findViewById(R.id.photos_error_label));
    this.progressView = ((ZProgressView)fragment.rootView.findViewById(R.id.photos_progress_view));
    this.emptyIcon = ((IconFont)fragment.rootView.findViewById(R.id.empty_photo_icon));
    // Starts fully transparent; only showError fades it in.
    this.errorHouse.setAlpha(0.0F);
  }
  
  /**
   * With an empty list nothing fades, leaving progress to showError or showEmptyIfNone.
   */
  public void onPhotosLoaded(ArrayList<ZPhotoDetails> photos)
  {
    if (photos.size() > 0)
    {
      this.errorHouse.animate().alpha(0.0F).setDuration(200L).start();
      this.progressView.animate().alpha(0.0F).setDuration(200L).start();
    }
  }
  
  public void showLoading()
  {
    this.progressView.animate().alpha(1.0F).setDuration(100L).start();
    this.errorHouse.animate().alpha(0.0F).setDuration(200L).start();
  }
  
  /**
   * The progress view always fades out; the list size decides between a toast and the inline
   * error.
   */
  public void showError(String message, ArrayList<ZPhotoDetails> photos)
  {
    this.progressView.animate().alpha(0.0F).setDuration(200L).start();
    if (photos.size() > 0)
    {
      Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
    }
    else
    {
      this.emptyIcon.setVisibility(View.VISIBLE);
      this.errorLabel.setText(message);
      this.errorHouse.animate().alpha(1.0F).setDuration(300L).start();
    }
  }
  
  public void hideLoading()
  {
    this.progressView.animate().alpha(0.0F).setDuration(100L).start();
    this.errorHouse.animate().alpha(0.0F).setDuration(100L).start();
  }
  
  public void showEmptyIfNone(ArrayList<ZPhotoDetails> photos)
  {
    // getString needs an attached fragment, so the method returns quietly after detach or before
    // the view exists.
    if (!this.fragment.isAdded()) {
      return;
    }
    if (this.fragment.rootView == null) {
      return;
    }
    if (photos.size() == 0) {
      showError(this.fragment.getString(R.string.emptycases_no_content), photos);
    }
  }
}
