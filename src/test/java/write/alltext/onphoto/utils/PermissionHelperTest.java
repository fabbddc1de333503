/*
 * Tests the builder-based permission helper against a bare AppCompatActivity, using request code
 * 2100. requestCamera mirrors the app's camera flow: the status listener records the status and
 * passes it to handleStatus, and the result listener records the boolean and shows the denial
 * message on refusal. answer plays the system's reply back through the helper's
 * onRequestPermissionsResult. If the permission is already held, both listeners fire at once with
 * no system request. Otherwise the request goes out first and the listeners fire only on the
 * answer. A rationale flag puts an explaining dialog before the request, and it also decides
 * whether a denial counts as DENIED or PERMANENTLY_DENIED.
 */
package write.alltext.onphoto.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import write.alltext.onphoto.utils.PermissionHelper.PermissionResult.Status;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private AppCompatActivity activity;
    /**
     * Statuses and booleans are interleaved in the order the two listeners fire, so one list
     * checks both values and their order.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    // Asks as EditorActivity's camera button does: the status goes to handleStatus, a refusal to
    // showPermissionDenied.
    private void requestCamera() {
        PermissionHelper.builder().setRequestCode(2100)
                .setPermission(PermissionHelper.Permission.CAMERA)
                .setRationaleEnabled(true)
                .setStatusListener(status -> {
                    answers.add(status);
                    PermissionHelper.handleStatus(activity, status);
                })
                .setResultListener(isGranted -> {
                    answers.add(isGranted);
                    if (!isGranted) {
                        PermissionHelper.showPermissionDenied(activity);
                    }
                })
                .request(activity);
    }

    // The activity's onRequestPermissionsResult hands the answer on.
    private void answer(int result) {
        // The code must match the 2100 given to the builder, or the helper would not route the
        // answer to these listeners.
        PermissionHelper.onRequestPermissionsResult(activity, 2100,
                new String[]{Manifest.permission.CAMERA}, new int[]{result});
    }

    @Test
    public void cameraGrantedReachesResultListener() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        requestCamera();
        // With the permission already held, no system request is made, and both listeners have
        // already fired synchronously.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(List.of(Status.GRANTED, true), answers);

        // Revoking the permission forces the second requestCamera to go through a real request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        answers.clear();
        requestCamera();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2100, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // Nothing is reported until the answer arrives.
        assertTrue(answers.isEmpty());
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of(Status.GRANTED, true), answers);
    }

    @Test
    public void cameraDeniedShowsMessageAndSettingsDialog() {
        requestCamera();
        // With no rationale flag set, a denial comes back as PERMANENTLY_DENIED.
        // rationaleIsExplainedBeforeAsking shows the same denial as DENIED when the flag is set.
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(List.of(Status.PERMANENTLY_DENIED, false), answers);
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());

        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        // The permission prompt's intent is popped from the queue first, so the next read gets the
        // intent started by the dialog button.
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, so the settings intent has been started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings screen is opened for this app through a "package:" URI with the activity's
        // package name.
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void rationaleIsExplainedBeforeAsking() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        requestCamera();
        // No system request yet: the rationale dialog comes before any request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button of the rationale dialog issues the request with the same code 2100.
        assertEquals(2100, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Denied while the system may still ask again: the message, but no settings dialog.
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(List.of(Status.DENIED, false), answers);
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        assertEquals(rationale, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void galleryAsksForTheMediaPermissionList() {
        PermissionHelper.builder().setRequestCode(2100)
                .setPermissions(PhotoHelper.getRequiredPermissions())
                .request(activity);
        // getRequiredPermissions yields exactly READ_MEDIA_IMAGES here, and the helper passes the
        // whole list in one request without any listeners set.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
