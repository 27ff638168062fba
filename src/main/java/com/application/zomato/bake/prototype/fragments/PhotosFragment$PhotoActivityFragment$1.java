package com.application.zomato.bake.prototype.fragments;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.restwla.z29ad40aa.R;

/** The cancel icon of a running upload: asks first, and only a yes cancels it. */
class PhotosFragment$PhotoActivityFragment$1
  implements View.OnClickListener, DialogInterface.OnClickListener
{
  final PhotosFragment$PhotoActivityFragment fragment;

  PhotosFragment$PhotoActivityFragment$1(PhotosFragment$PhotoActivityFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    new AlertDialog.Builder(fragment.getActivity())
        .setMessage(R.string.upload_cancel_question)
        .setCancelable(true)
        .setPositiveButton(R.string.upload_cancel_yes, this)
        .setNegativeButton(R.string.upload_cancel_no, null).show();
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    GlobalData.getInstance().setUploadCancelled(true);
  }
}
