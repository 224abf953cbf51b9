/*
 * Runs a runtime-permission flow for external storage read, storage write and camera that other
 * activities can inherit. getMultiplePermissions uses addPermission to collect the permissions not
 * yet granted and asks for them in one request under code 124. onRequestPermissionsResult handles
 * that code. When any of the three is still denied, it either shows an OK dialog through
 * showDialogOK that starts the request again, or shows a toast pointing to the system settings.
 */
package com.dalbenia.edify.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalbenia.edify.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class BaseActivity extends AppCompatActivity{

    /**
     * Links the request made in getMultiplePermissions to its case in onRequestPermissionsResult,
     * so both places must use this same value.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 124;

    /**
     * Every permission that is not granted goes into permissionsList; permissionsNeeded only
     * gathers labels for those where addPermission returns false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getMultiplePermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();

        List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Storage");
        if (!addPermission(permissionsList, READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, CAMERA))
            permissionsNeeded.add("Camera");
        // No request is made when all three are already granted, so in that case no result
        // callback follows.
        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Returns false only when the permission is not granted and the system offers no rationale. A
     * granted permission, or an ungranted one that has a rationale, returns true. Both ungranted
     * cases are still appended to the list.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull  int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:

                // Prefilled as granted so that a permission absent from the result arrays does not
                // count as denied. The results then overwrite these defaults. For example, if only
                // CAMERA was requested and refused, CAMERA maps to PERMISSION_DENIED while both
                // storage entries stay granted, and the denied branch is still taken.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check that camera and storage permissions are granted
                if (perms.get(CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // Permission Denied
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE)) {
                        // The dialog appears only while the system still offers a rationale for a
                        // storage permission. A refusal of the camera alone, or one the system no
                        // longer asks about, goes to the settings toast instead.
                        showDialogOK("Storage Permission required for this app to download attachments. Please grant permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Tapping OK reruns the full request, which can
                                                // bring control back here again until the
                                                // permissions are granted or the rationale stops
                                                // being offered.
                                                getMultiplePermissions();
                                                break;
                                        }
                                    }
                                });
                    }else {
                        Toast.makeText(this, "Go to settings-->Apps-->"+
                                getResources().getString(R.string.app_name)+" and enable permissions", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Builds a dialog themed through MyDialogTheme with only an OK button, so the listener
     * receives BUTTON_POSITIVE as which.
     */
    public final void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialogTheme))
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .create()
                .show();
    }

}
