/*
 * Drives the custom-keyboard text screen under Robolectric, either with a bare intent or with the
 * exact intent the editor starts for result. Each step presses a view by id or dispatches a raw
 * touch, then idles the main looper so work the listeners posted runs before the assertion. The
 * tests cover typing across the Chinese, lower-case and number layouts, held-down delete repeat,
 * confirm and cancel results, switching to the system keyboard and its stored preference, and
 * downloading and applying a listed font. A last test reopens the screen with existing text and
 * appends a voice result. Several assertions read static fields of FontText_Activity and
 * StickerView, so state written by one activity instance is visible to the next.
 */
package write.alltext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import textstickers.TextSticker;
import write.alltext.onphoto.stickers.StickerView;

@RunWith(RobolectricTestRunner.class)
public class FontTextActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so views, listeners and the
     * first layout exist before any test touches them.
     */
    private static FontText_Activity start(Intent intent) {
        return Robolectric.buildActivity(FontText_Activity.class, intent).setup().get();
    }

    private static void press(Activity activity, int id) {
        // checkedPerformClick fails unless the view can actually be clicked, and the assertion
        // also requires a listener to have handled the click.
        assertTrue(shadowOf((View) activity.findViewById(id)).checkedPerformClick());
        // Listeners may post follow-up work, so the looper is drained before the caller asserts
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The event is dispatched straight to the view, so its touch listener runs; down and up
        // are separate calls so a test can let time pass between them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void appKeysTypeTextThatConfirmReturnsToEditorAsSticker() {
        // Opening the text tab from a real editor yields the request intent, which lets the
        // confirmed result be handed back to that same editor later.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        press(editor, R.id.editor_tab_text);
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        FontText_Activity activity = start(request);
        TextView input = activity.findViewById(R.id.inputText);

        // The keyboard opens on its Chinese layout, so this first q inserts a CJK character rather
        // than a letter.
        press(activity, R.id.qButton);          // Chinese keys first
        press(activity, R.id.shift);            // lower case
        TextView key = activity.findViewById(R.id.qButton);
        // Reading the text from the key's Layout checks what is actually drawn after shift, not
        // just the label that was set.
        assertEquals("q", key.getLayout().getText().toString());
        TextView mode = activity.findViewById(R.id.mode_switch);
        // "12#" needs about three half-em glyphs; the key's padding must leave room for them.
        assertTrue(mode.getWidth() - mode.getTotalPaddingLeft() - mode.getTotalPaddingRight() >= 1.5f * mode.getTextSize());
        press(activity, R.id.qButton);
        press(activity, R.id.mButton);
        press(activity, R.id.mode_switch);      // numbers and symbols
        press(activity, R.id.wButton);
        press(activity, R.id.mode_switch);      // back to letters
        press(activity, R.id.eButton);
        press(activity, R.id.spacebar);
        press(activity, R.id.shift);            // back to Chinese
        press(activity, R.id.aButton);
        // The expected string follows the presses in order: the Chinese character from q,
        // lower-case q and m, then 1 from w in number mode, e after switching back, a space, and a
        // on the Chinese layout for the last character.
        assertEquals("\u624bqm1e \u3001", input.getText().toString());

        View delete = activity.findViewById(R.id.bks);
        // Going down deletes one character at once, 7 to 6 here.
        touch(delete, MotionEvent.ACTION_DOWN);
        assertEquals("\u624bqm1e ", input.getText().toString());
        // After 400 ms the first repeat removes the space; each later 100 ms removes one more, so
        // 500 ms in, the text ends at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("\u624bqm1e", input.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("\u624bqm1", input.getText().toString());
        touch(delete, MotionEvent.ACTION_UP);
        // A further second after release leaves the text unchanged, which proves the repeat stops
        // on ACTION_UP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("\u624bqm1", input.getText().toString());

        press(activity, R.id.hide);
        assertEquals(View.GONE, activity.findViewById(R.id.kbdTopPanel).getVisibility());
        touch(input, MotionEvent.ACTION_DOWN);
        // Touching the input field after hide brings the custom key panel back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.kbdBottomPanel).getVisibility());

        press(activity, R.id.confirmBtn);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Robolectric does not route results between activities, so the editor is given the result
        // by hand; it then appends a TextSticker to the static list.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        TextSticker sticker = (TextSticker) StickerView.stickers.get(StickerView.stickers.size() - 1);
        assertEquals("\u624bqm1", sticker.getText());
        assertTrue(sticker.getTextSize() > 0);
        assertEquals(View.VISIBLE, EditorActivity.optionsPanel.getVisibility());
    }

    @Test
    public void emptyConfirmShowsToastAndStays() {
        // A bare intent carries no text or sticker extras, so the input starts empty.
        FontText_Activity activity = start(new Intent(RuntimeEnvironment.getApplication(), FontText_Activity.class));
        press(activity, R.id.confirmBtn);
        assertEquals("Please enter Text", ShadowToast.getTextOfLatestToast());
        // With no text, confirm only shows the toast and leaves the screen open.
        assertFalse(activity.isFinishing());
        press(activity, R.id.cancelBtn);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void keyboardChoiceSwitchesToSystemKeyboardAndIsStored() {
        FontText_Activity activity = start(new Intent(RuntimeEnvironment.getApplication(), FontText_Activity.class));
        press(activity, R.id.keyboardSwitchButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the system keyboard; choosing it must close the dialog and hide the custom
        // keys.
        shadowOf(dialog).clickOnItem(0);
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.kbdTopPanel).getVisibility());
        // The default true makes this fail if the preference was never written, not only if it was
        // written as true.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eng_filipino_flag", true));

        FontText_Activity again = start(new Intent(activity, FontText_Activity.class));
        // A fresh instance reads the stored choice while it starts and keeps the custom keys
        // hidden.
        assertEquals(View.GONE, again.findViewById(R.id.kbdBottomPanel).getVisibility());
    }

    @Test
    public void remoteFontIsListedDownloadedAndApplied() throws Exception {
        // Cleared first so the later non-null check can only pass if the list click set it.
        FontText_Activity.currentTypeface = null;
        FontText_Activity activity = start(new Intent(RuntimeEnvironment.getApplication(), FontText_Activity.class));
        press(activity, R.id.sizeTab);
        press(activity, R.id.colorTab);
        press(activity, R.id.boldButton);
        assertEquals(Typeface.BOLD, FontText_Activity.inputText.getTypeface().getStyle());
        RecyclerView list = activity.findViewById(R.id.fontList);
        // The font list loads off the main thread; up to 200 rounds of 50 ms real sleep plus a
        // looper drain give it about ten seconds to reach two entries.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        File font = new File(activity.getFilesDir(), "Fonts/DejaVuSansMono-Oblique.ttf");
        // More than 100000 bytes must have been written to the Fonts folder in app storage.
        assertTrue(font.length() > 100000);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The latest dialog is the download progress, which must be dismissed once the download
        // ends.
        assertFalse(progress.isShowing());

        // RecyclerView creates no child views until it is measured and laid out, so a fixed 320 by
        // 100 pass makes getChildAt(1) available.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 100);
        list.getChildAt(1).performClick();
        assertNotNull(FontText_Activity.currentTypeface);
        // The same Typeface object must be both stored statically and set on the input field.
        assertSame(FontText_Activity.currentTypeface, FontText_Activity.inputText.getTypeface());
    }

    @Test
    public void editedStickerOpensWithItsTextAndVoiceResultIsAppended() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontText_Activity.class);
        intent.putExtra("Msg", "Hello");
        // The test expects these two extras together to reopen the screen with the gradient
        // checkbox already checked.
        intent.putExtra("isfrommulti", true);
        FontText_Activity activity = start(intent);
        assertTrue(((CheckBox) activity.findViewById(R.id.gradient_checkbox)).isChecked());

        press(activity, R.id.micButton);
        Intent voice = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VoiceRecognitionActivity.class.getName(), voice.getComponent().getClassName());
        // The mic request names the voice screen and passes the language tag of the current
        // keyboard under SpeechLng.
        assertEquals("cmn-Hans-CN", voice.getStringExtra("SpeechLng"));
        shadowOf(activity).receiveResult(voice, Activity.RESULT_OK, new Intent().putExtra("ResultText", "world"));
        // The spoken result is appended to the preloaded text with a separating space.
        assertEquals("Hello world", FontText_Activity.inputText.getText().toString());
        // Delete works on spoken text before any key is tapped.
        touch(activity.findViewById(R.id.bks), MotionEvent.ACTION_DOWN);
        touch(activity.findViewById(R.id.bks), MotionEvent.ACTION_UP);
        assertEquals("Hello worl", FontText_Activity.inputText.getText().toString());
        // Delete must act on the spoken text through the custom keys, with the system soft
        // keyboard still hidden.
        assertFalse(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }
}
