/*
 * Tests the start screen under Robolectric. Its two buttons must launch the editor and the
 * creations list. A first back press shows a rate prompt instead of closing the screen. Accepting
 * that prompt opens the store page and stores a flag, and the next back press then finishes the
 * activity without a new prompt.
 */
package write.alltext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartMainActivityTest {

    @Test
    public void buttonsOpenEditorAndCreations() {
        // setup() drives create, start and resume, so the layout exists and the buttons take
        // clicks.
        StartMain_Activity activity = Robolectric.buildActivity(StartMain_Activity.class).setup().get();
        activity.findViewById(R.id.start_start).performClick();
        // getNextStartedActivity takes the intent off a queue, so the second check sees only the
        // intent from the second click.
        assertEquals(EditorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.start_my_creation).performClick();
        assertEquals(MyCreation_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsRateDialogUntilRated() {
        StartMain_Activity activity = Robolectric.buildActivity(StartMain_Activity.class).setup().get();
        // The activity publishes itself through the static instance field once it is created.
        assertSame(activity, StartMain_Activity.instance);
        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("Rate Write Text on Photo", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the button click posted before the started intent and
        // preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=write.alltext.onphoto", market.getDataString());
        // The default shared preferences now hold true under "dontshowagain". This flag is what
        // lets the second back press skip the prompt.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("dontshowagain", false));
        assertFalse(dialog.isShowing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        // The latest dialog is still the same object, so the second back press built no new
        // prompt.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
    }
}
