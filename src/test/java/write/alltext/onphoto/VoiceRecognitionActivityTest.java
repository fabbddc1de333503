/*
 * Tests the speech-input screen. It asks for RECORD_AUDIO with request code 100 and, once granted,
 * starts a speech recognizer in the language given by the "SpeechLng" extra. A recognition result
 * finishes the activity with RESULT_OK and the text under "ResultText". An error shows its message
 * and finishes with RESULT_CANCELED. grantAndListen is the shared path through the grant: it
 * checks the request, grants the permission, hands the answer to the activity and returns the
 * newest recognizer after checking its language. Repeated denials are counted through
 * PhotoHelper.permissionDenialCount and AppPrefs, and the third one opens a settings dialog.
 */
package write.alltext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import app.ads2.AppPrefs;
import write.alltext.onphoto.utils.PhotoHelper;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecognitionActivityTest {

    /**
     * The same one-element array serves as the expected request and as the permissions argument
     * passed back to the activity.
     */
    private static final String[] RECORD = {Manifest.permission.RECORD_AUDIO};

    // opened as FontText_Activity's mic button opens it
    private static ActivityController<VoiceRecognitionActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceRecognitionActivity.class);
        // grantAndListen later checks that this tag reaches the recognizer intent under the
        // android.speech.extra.LANGUAGE key.
        intent.putExtra("SpeechLng", "cmn-Hans-CN");
        return Robolectric.buildActivity(VoiceRecognitionActivity.class, intent).setup();
    }

    private static VoiceRecognitionActivity start() {
        // open() keeps the controller for tests that drive lifecycle steps themselves; start()
        // suits tests that only need the resumed activity.
        return open().get();
    }

    private static ShadowSpeechRecognizer grantAndListen(VoiceRecognitionActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertTrue(Arrays.equals(RECORD, request.requestedPermissions));
        // Granting at application level before the callback means any permission check the
        // activity makes afterwards agrees with the GRANTED result passed in.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(100, RECORD, new int[]{PackageManager.PERMISSION_GRANTED});
        // The latest recognizer is the one the grant path just created and started listening with.
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals("cmn-Hans-CN", recognizer.getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        return recognizer;
    }

    @Test
    public void grantListensAndResultIsReturned() {
        VoiceRecognitionActivity activity = start();
        ShadowSpeechRecognizer recognizer = grantAndListen(activity);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("ni hao")));
        // The activity reacts inside this call, because isFinishing and the result are checked
        // without idling the looper.
        recognizer.triggerOnResults(results);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ni hao", shadowOf(activity).getResultIntent().getStringExtra("ResultText"));
    }

    @Test
    public void listensAgainAfterTheScreenWasStopped() {
        ActivityController<VoiceRecognitionActivity> controller = open();
        // This recognizer is captured before the stop and restart. assertNotSame below proves that
        // listening afterwards builds a new one.
        SpeechRecognizer destroyedAtStop = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        controller.pause().stop().restart().start().resume();
        ToggleButton toggle = controller.get().findViewById(R.id.toggleButton);
        // setChecked notifies its listener only on a real change. Switching off and then on makes
        // the listener see true even if the toggle was already checked.
        toggle.setChecked(false);
        toggle.setChecked(true);
        ShadowSpeechRecognizer recognizer = grantAndListen(controller.get());
        assertNotSame(destroyedAtStop, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("zai jian")));
        recognizer.triggerOnResults(results);
        assertEquals("zai jian", shadowOf(controller.get()).getResultIntent().getStringExtra("ResultText"));
    }

    @Test
    public void errorShowsItsMessageAndCloses() {
        VoiceRecognitionActivity activity = start();
        // ERROR_NETWORK must show up as the text "Network error" in resultTextView before the
        // screen closes.
        grantAndListen(activity).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        assertEquals("Network error", ((TextView) activity.findViewById(R.id.resultTextView)).getText().toString());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void thirdDenialOpensSettingsDialog() {
        // The shared counter starts at 1 before three denials. The first two give only the toast
        // and no visible dialog; the third opens the settings dialog.
        PhotoHelper.permissionDenialCount = 1;
        int[] denied = {PackageManager.PERMISSION_DENIED};
        for (int i = 1; i <= 2; i++) {
            start().onRequestPermissionsResult(100, RECORD, denied);
            assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
        // After the two loop denials, the score stored in AppPrefs reads 2.
        assertEquals(2, AppPrefs.getScore(RuntimeEnvironment.getApplication()));
        start().onRequestPermissionsResult(100, RECORD, denied);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The toast count stays at 2, so the third denial shows the dialog instead of a third
        // toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
