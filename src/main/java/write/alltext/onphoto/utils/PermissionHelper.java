/*
 * Collects permissions and listeners on a builder. request then either answers at once when all
 * are granted, or stores itself in a single static pending slot and asks the system. The activity
 * must pass its onRequestPermissionsResult to the static method of the same name. That method
 * matches the request code, clears the slot and turns the grant array into GRANTED, DENIED or
 * PERMANENTLY_DENIED. Only one request can be pending; a later request replaces an earlier one.
 */
package write.alltext.onphoto.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests built step by step; the answer comes back through the activity's
 * onRequestPermissionsResult, which hands it to the pending request.
 */
public class PermissionHelper {

    /**
     * Each constant carries the manifest permission string that is checked and requested.
     */
    public enum Permission {
        CAMERA(Manifest.permission.CAMERA),
        READ_MEDIA_IMAGES(Manifest.permission.READ_MEDIA_IMAGES),
        READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        private final String manifestName;

        Permission(String manifestName) {
            this.manifestName = manifestName;
        }
    }

    public static class PermissionResult {
        public enum Status {
            GRANTED,
            DENIED,
            // Denied and the system will not ask again: only the app settings can grant it.
            PERMANENTLY_DENIED
        }
    }

    public interface StatusListener {
        void onStatus(PermissionResult.Status status);
    }

    public interface ResultListener {
        void onResult(boolean isGranted);
    }

    /**
     * The one request awaiting a system answer; request sets it, and it is cleared when the answer
     * is delivered or the rationale dialog is cancelled.
     */
    private static PermissionHelper pending;

    private int requestCode;
    private final List<Permission> permissions = new ArrayList<>();
    private boolean rationaleEnabled;
    private StatusListener statusListener;
    private ResultListener resultListener;

    private PermissionHelper() {
    }

    public static PermissionHelper builder() {
        return new PermissionHelper();
    }

    public PermissionHelper setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Appends to any permissions set earlier; every element must be a Permission value, since each
     * one is cast as it is added.
     */
    public PermissionHelper setPermissions(List list) {
        for (Object permission : list) {
            this.permissions.add((Permission) permission);
        }
        return this;
    }

    public PermissionHelper setPermission(Permission permission) {
        this.permissions.add(permission);
        return this;
    }

    public PermissionHelper setRationaleEnabled(boolean rationaleEnabled) {
        this.rationaleEnabled = rationaleEnabled;
        return this;
    }

    public PermissionHelper setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public PermissionHelper setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    /**
     * Answers at once when everything is granted; otherwise asks the system, first explaining why
     * when rationale is enabled and the system says an explanation is due.
     */
    public void request(final Activity activity) {
        // Only permissions not yet granted are requested; explain becomes true if the system wants
        // a rationale for any of them.
        final List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (Permission permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission.manifestName) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission.manifestName);
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.manifestName);
            }
        }
        // When nothing is missing, including when no permissions were set, both listeners hear
        // GRANTED at once and the pending slot is not used.
        if (missing.isEmpty()) {
            deliver(PermissionResult.Status.GRANTED, true);
            return;
        }
        // Set before asking, so the static result handler can find this request.
        pending = this;
        final String[] names = missing.toArray(new String[0]);
        // The rationale dialog appears only when both conditions hold. OK sends the same request
        // as the else branch, and Cancel ends it as DENIED without asking the system.
        if (rationaleEnabled && explain) {
            new AlertDialog.Builder(activity)
                    .setTitle("Permission needed")
                    .setMessage("This permission is needed to use this feature.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, names, requestCode);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pending = null;
                            deliver(PermissionResult.Status.DENIED, false);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, names, requestCode);
        }
    }

    /**
     * Either listener may be null; the status listener is told first.
     */
    private void deliver(PermissionResult.Status status, boolean isGranted) {
        if (statusListener != null) {
            statusListener.onStatus(status);
        }
        if (resultListener != null) {
            resultListener.onResult(isGranted);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper request = pending;
        // An answer for another request code, or one that arrives with nothing pending, is ignored
        // and leaves the slot as it is.
        if (request == null || request.requestCode != requestCode) {
            return;
        }
        pending = null;
        // An empty result array, which the system gives when the request is interrupted, starts as
        // not granted.
        boolean granted = grantResults.length > 0;
        boolean askAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // After a denial, a false rationale answer means the system will not show the
                // request again for that permission.
                askAgain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (granted) {
            request.deliver(PermissionResult.Status.GRANTED, true);
        } else {
            // For example, with two permissions where one is denied but a rationale is still
            // offered, the result is DENIED. If no denied permission offers a rationale, the
            // result is PERMANENTLY_DENIED, and an empty array gives DENIED.
            request.deliver(askAgain || grantResults.length == 0 ? PermissionResult.Status.DENIED
                    : PermissionResult.Status.PERMANENTLY_DENIED, false);
        }
    }

    public static void handleStatus(Activity activity, PermissionResult.Status status) {
        // Only a permanent denial needs action here, because the settings page is then the only
        // place to grant the permission.
        if (status == PermissionResult.Status.PERMANENTLY_DENIED) {
            showSettingsDialog(activity);
        }
    }

    public static void showPermissionDenied(Activity activity) {
        Toast.makeText(activity, "Permission Denied!", Toast.LENGTH_SHORT).show();
    }

    public static void showSettingsDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Need Permissions")
                .setMessage("This app needs permission to use this feature. You can grant it in the app settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Opens this app's details page in the system settings, where the user can
                        // turn the permission on.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
