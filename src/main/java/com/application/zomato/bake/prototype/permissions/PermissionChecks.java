/*
 * Runtime permission helpers for an Android activity, covering accounts, fine location, storage,
 * camera and phone calls. Each check method returns true at once when the permission is already
 * held or the device predates runtime permissions. Otherwise it asks the system for the
 * permission, either directly or after a Snackbar rationale, and returns false. The grant then
 * arrives later through the activity's permission-result callback, keyed by the request code each
 * method passes. A separate dialog path, showPermissionDialog, builds on createPermissionDialog
 * and the title and message lookups. It either re-offers the request or sends the user to the
 * app's system settings.
 */
package com.application.zomato.bake.prototype.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.restwla.app.R;

public class PermissionChecks {

    /**
     * Runtime permissions start at API 23 (M); below that, manifest permissions are granted at
     * install, so every check short-circuits to true.
     */
    private static boolean isBelowMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }


    /**
     * Returns true only when access is usable now. A false return means a request was started or
     * offered, and the outcome comes back asynchronously with request code 2.
     */
    public static boolean checkAccountsPermission(final Activity activity) {
        if (isBelowMarshmallow()) {
            return true;
        }
        int permissionState = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.GET_ACCOUNTS);
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.GET_ACCOUNTS)) {
            // The Snackbar is anchored to the first child of the activity's content frame. The
            // cast happens before the try block, so it is not covered by the catch below.
            ViewGroup view = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            try {
                // With LENGTH_INDEFINITE the Snackbar stays until dismissed. The request is made
                // only if the user taps OK, so it may never happen.
                Snackbar.make(view, activity.getString(R.string.permission_account_rationale, activity.getString(R.string.app_name)), Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.GET_ACCOUNTS}, 2);
                            }
                        })
                        .show();
            } catch (Throwable t) {

            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.GET_ACCOUNTS}, 2);
        }
        return false;
    }

    /**
     * Same flow as the accounts check, for ACCESS_FINE_LOCATION with request code 3.
     */
    public static boolean checkLocationPermission(final Activity activity) {
        if (isBelowMarshmallow()) {
            return true;
        }
        int permissionState = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            ViewGroup view = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            try {
                Snackbar.make(view, activity.getString(R.string.permission_location_rationale, activity.getString(R.string.app_name)), Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 3);
                            }
                        })
                        .show();
            } catch (Throwable t) {

            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 3);
        }
        return false;
    }

    /**
     * Same flow as the accounts check, for READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE with
     * request code 5.
     */
    public static boolean checkStoragePermission(final Activity activity) {
        if (isBelowMarshmallow()) {
            return true;
        }
        int readPermissionState = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermissionState = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both grants are required. If only one is held, the method falls through and requests
        // both again.
        if (readPermissionState == PackageManager.PERMISSION_GRANTED && writePermissionState == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ViewGroup view = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            try {
                Snackbar.make(view, activity.getString(R.string.permission_storage_rationale, activity.getString(R.string.app_name)), Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                            }
                        })
                        .show();
            } catch (Throwable t) {

            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);

        }
        return false;
    }

    /**
     * Same flow as the accounts check, for CAMERA with request code 4.
     */
    public static boolean checkCameraPermission(final Activity activity) {
        if (isBelowMarshmallow()) {
            return true;
        }
        int permissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            ViewGroup view = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            try {
                Snackbar.make(view, activity.getString(R.string.permission_camera_rationale, activity.getString(R.string.app_name)), Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 4);
                            }
                        })
                        .show();
            } catch (Throwable t) {

            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 4);

        }
        return false;
    }

    /**
     * Same flow as the accounts check, for CALL_PHONE with request code 6.
     */
    public static boolean checkCallPhonePermission(final Activity activity) {
        if (isBelowMarshmallow()) {
            return true;
        }
        int permissionState = ContextCompat.checkSelfPermission(activity, (Manifest.permission.CALL_PHONE));
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
            ViewGroup view = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            try {
                Snackbar.make(view, activity.getString(R.string.permission_phone_rationale, activity.getString(R.string.app_name)), Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 6);
                            }
                        })
                        .show();
            } catch (Throwable t) {

            }
        } else {
            // Unlike the other checks, the direct request here sits in a try block, so a failure
            // to request is ignored and false is still returned.
            try {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 6);
            } catch (Throwable t) {

            }
        }
        return false;
    }

    /**
     * The two branches return different things. When no rationale is due, this method shows the
     * go-to-settings dialog itself and returns null. Otherwise it returns an unshown builder
     * without a message, which the caller must finish. The branch depends only on the rationale
     * flag, not on whether the permission is currently granted.
     */
    private static AlertDialog.Builder createPermissionDialog(final Activity activity, final String permission, final int requestId, final DialogInterface.OnClickListener listener) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            //no rationale to show (e.g. denied with "Never Ask Again"), so point the user to the app settings
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.permission_dialog_neveragain_message, activity.getString(R.string.app_name)))
                    .setPositiveButton(activity.getString(R.string.permission_dialog_gotosettings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any failure to open the app details screen, such as no activity
                            // handling the intent, is swallowed and the dialog simply closes.
                            try {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The app details screen is addressed by a package URI built from
                                // this app's package name.
                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                intent.setData(uri);
                                activity.startActivity(intent);
                            } catch (Throwable t) {

                            }
                        }
                    })
                    .show();
            // Null tells showPermissionDialog that the settings dialog is already on screen and no
            // builder needs finishing.
            return null;
        } else {
            //the permission was denied before without "Never Ask Again", so explain it and offer to request it again
            return new AlertDialog.Builder(activity)
                    .setTitle(getPermissionTitle(activity, permission))
                    .setCancelable(false)
                    .setPositiveButton(activity.getString(R.string.permission_dialog_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The retry re-requests the single permission with the caller's
                                // requestId, so the result reaches the activity's permission
                                // callback under that code.
                                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
                            } catch (Throwable t) {

                            }
                        }
                    })
                    .setNegativeButton(activity.getString(R.string.permission_dialog_negative), listener);
        }
    }

    /**
     * The caller's listener can fire in two ways. It fires when the negative button is tapped in
     * the retry dialog, or immediately with a null dialog and BUTTON_POSITIVE when the settings
     * dialog is shown instead. It must therefore tolerate a null DialogInterface and can tell the
     * cases apart by the which argument.
     */
    public static void showPermissionDialog(final Activity activity, final String permission, final int requestId, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = createPermissionDialog(activity, permission, requestId, listener);
        if (builder != null) {
            // The message is added here rather than in createPermissionDialog, so the title and
            // message lookups both key off the same permission string.
            builder.setMessage(getPermissionMessage(activity, permission)).create().show();
        } else if (listener != null) {
            // The listener is invoked synchronously, while the settings dialog is still open, not
            // after the user responds to it.
            DialogInterface dummy = null;
            listener.onClick(dummy, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * Maps a permission string to its localized title. Any permission not listed, such as
     * WRITE_EXTERNAL_STORAGE, falls through and returns the initial value. A null permission
     * throws NullPointerException, because switching on a null String does.
     */
    private static String getPermissionTitle(Context context, String permission) {
        String permissionTitle = "";
        switch (permission) {
            case android.Manifest.permission.ACCESS_FINE_LOCATION:
                permissionTitle = context.getString(R.string.permission_location_title);
                break;
            case android.Manifest.permission.GET_ACCOUNTS:
                permissionTitle = context.getString(R.string.permission_contacts_title);
                break;
            case android.Manifest.permission.READ_EXTERNAL_STORAGE:
                permissionTitle = context.getString(R.string.permission_storage_title);
                break;
            case android.Manifest.permission.CAMERA:
                permissionTitle = context.getString(R.string.permission_camera_title);
                break;
            case Manifest.permission.CALL_PHONE:
                permissionTitle = context.getString(R.string.permission_phone_title);
                break;
        }
        return permissionTitle;
    }

    /**
     * Same mapping as getPermissionTitle, but for the message. Each string is formatted with the
     * app name, for example permission_camera_message filled with app_name. Unlisted permissions
     * return the initial value unchanged.
     */
    private static String getPermissionMessage(Context context, String permission) {
        String permissionTitle = "";
        switch (permission) {
            case android.Manifest.permission.ACCESS_FINE_LOCATION:
                permissionTitle = context.getString(R.string.permission_location_message, context.getString(R.string.app_name));
                break;
            case android.Manifest.permission.GET_ACCOUNTS:
                permissionTitle = context.getString(R.string.permission_contacts_message, context.getString(R.string.app_name));
                break;
            case android.Manifest.permission.READ_EXTERNAL_STORAGE:
                permissionTitle = context.getString(R.string.permission_storage_message, context.getString(R.string.app_name));
                break;
            case android.Manifest.permission.CAMERA:
                permissionTitle = context.getString(R.string.permission_camera_message, context.getString(R.string.app_name));
                break;
            case Manifest.permission.CALL_PHONE:
                permissionTitle = context.getString(R.string.permission_phone_message, context.getString(R.string.app_name));
                break;
        }
        return permissionTitle;
    }
}
