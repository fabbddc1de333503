/*
 * Robolectric tests start EditorActivity on a solid blue 200x100 photo and drive its tabs, the
 * gallery and crop round trip, saving and the back dialog through clicks and dispatched touches.
 * Lists and images load off the main thread, so the tests poll with waitFor, which advances the
 * main looper and sleeps between checks. Screens the editor opens for a result are not run:
 * nextStarted captures the request, the test sets the statics those screens would set and delivers
 * the result with receiveResult. Glide is torn down after each test because its singleton outlives
 * the test instance.
 */
package write.alltext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import imagestickers.DrawableSticker;
import textstickers.TextSticker;
import write.alltext.onphoto.imagesticker.StickerImageView;
import write.alltext.onphoto.stickers.StickerView;
import write.alltext.onphoto.utils.PhotoHelper;
import write.alltext.onphoto.utils.PhotoItem;

/** The editor from its start, with the content stand-in serving media.example. */
@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    private EditorActivity editor;

    @Before
    public void start() throws Exception {
        // Both sticker lists are static, and the size checks below count from zero, so stickers
        // left by an earlier test would break them.
        StickerView.stickers.clear();
        StickerImageView.stickers.clear();
        // Set before setup(), which runs creation through resume; the save test later expects this
        // blue in the middle of the saved PNG.
        PhotoHelper.pendingUri = photo("photo.png", 200, 100, Color.BLUE);
        editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Writes a solid-colour PNG of the given size into the cache folder and returns its file Uri;
     * a reused name overwrites the earlier file.
     */
    private static Uri photo(String name, int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    // Runs the main looper (and its clock) until the condition holds, while worker threads load.
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // At most 300 rounds of 50 ms looper time and 20 ms real sleep: about 15 s of posted work
        // and 6 s for worker threads before the check below fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The type comes from the assignment at the call site, so asking for the wrong view type fails
     * there with a ClassCastException.
     */
    private <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    // Waits for the list to show the item, then taps the item's view with the given id.
    private void tapItem(int listId, int position, int viewId) throws Exception {
        RecyclerView list = view(listId);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        // The holder is looked up again because the wait keeps no result.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    private static String url(RecyclerView list, int position) {
        // Reads the adapter's private items list by reflection, so renaming that field or storing
        // something other than PhotoItem breaks every URL check.
        return ((PhotoItem) ((java.util.List) getField(list.getAdapter(), "items")).get(position)).getImageUrl();
    }

    private static Object getField(Object owner, String name) {
        return org.robolectric.util.ReflectionHelpers.getField(owner, name);
    }

    private static Bitmap shown(ImageView view) {
        // Any other drawable, or none at all, counts as nothing shown, which the clearing checks
        // wait for.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static void touch(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Four moves at quarter steps 10 ms apart, then the up at 50 ms; from x 200 to 20 the
        // moves land at 155, 110, 65 and 20.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    // Drags across the view on screen, from and to points given as fractions of its size.
    private void drag(View view, float x0, float y0, float x1, float y1) {
        // Idling first lets layout finish so position and size are current. Points become
        // window-relative and go to the decor view, so the touch is routed through the hierarchy
        // as a real one; fractions past 0 or 1 end outside the view, e.g. 1.2 of a 300-pixel bar
        // ends 60 pixels beyond its right edge.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float w = view.getWidth(), h = view.getHeight();
        touch(editor.getWindow().getDecorView(), at[0] + w * x0, at[1] + h * y0, at[0] + w * x1, at[1] + h * y1);
    }

    private Intent nextStarted(Class<?> activity, int requestCode) throws Exception {
        // Waits, then pops the request so a later call sees the next one; the returned intent is
        // what receiveResult must be given to match it.
        waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(activity.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    @Test
    public void backgroundTabListsCategoriesAndShowsTheTappedImage() throws Exception {
        RecyclerView categories = view(R.id.editor_background_categories);
        RecyclerView items = view(R.id.editor_background_items);
        // The start opens the background tab: both categories, and the first one's images at once.
        waitFor(() -> categories.getAdapter().getItemCount() == 2 && items.getAdapter().getItemCount() == 2);
        assertTrue(url(items, 0).startsWith("http://media.example/writeall/background/city/"));

        tapItem(R.id.editor_background_items, 1, R.id.image);
        ImageView background = view(R.id.editor_background_image);
        waitFor(() -> shown(background) != null);
        assertEquals(View.VISIBLE, background.getVisibility());
        // Showing a background hides the photo while it keeps its space in the layout.
        assertEquals(View.INVISIBLE, view(R.id.editor_photo).getVisibility());

        tapItem(R.id.editor_background_categories, 1, R.id.editor_category_row);
        // A category tap reloads the image list with that category's images.
        waitFor(() -> url(items, 0).contains("/nature/"));

        view(R.id.editor_background_search).performClick();
        assertEquals(View.VISIBLE, view(R.id.editor_background_search_panel).getVisibility());
        ((EditText) view(R.id.editor_background_search_input)).setText("CIT");
        // The filter applies as the text is set, with no looper run, and leaves one of the two
        // categories.
        assertEquals(1, categories.getAdapter().getItemCount());
    }

    @Test
    public void draggingAgainstTheEndOfTheImagesStepsToTheNextCategory() throws Exception {
        RecyclerView items = view(R.id.editor_background_items);
        // Both images must be laid out as children, so the drag lands on them and nothing is left
        // to scroll.
        waitFor(() -> items.getAdapter().getItemCount() == 2 && items.getChildCount() == 2);
        // A leftward drag across the list, whose last item is already in view.
        touch(items, 200, 30, 20, 30);
        waitFor(() -> url(items, 0).contains("/nature/"));
    }

    @Test
    public void withoutNetworkACategoryTapOnlyToasts() throws Exception {
        RecyclerView items = view(R.id.editor_background_items);
        waitFor(() -> items.getAdapter().getItemCount() == 2);
        RecyclerView categories = view(R.id.editor_background_categories);
        waitFor(() -> categories.findViewHolderForAdapterPosition(1) != null);
        ConnectivityManager cm = (ConnectivityManager) editor.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // A null active network fails the connectivity check, so the tap only toasts and the
        // images stay on the first category.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapItem(R.id.editor_background_categories, 1, R.id.editor_category_row);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(url(items, 0).contains("/city/"));
    }

    @Test
    public void stickerTabAddsTheTappedImageAndTheAlphaBarFadesIt() throws Exception {
        view(R.id.editor_tab_sticker).performClick();
        assertEquals(View.VISIBLE, view(R.id.editor_sticker_list_panel).getVisibility());
        RecyclerView items = view(R.id.editor_sticker_items);
        waitFor(() -> items.getAdapter().getItemCount() == 2);
        assertTrue(url(items, 0).startsWith("http://media.example/stickers/hearts/"));
        tapItem(R.id.editor_sticker_items, 0, R.id.editor_sticker_image);
        waitFor(() -> StickerImageView.stickers.size() == 1);
        assertEquals(View.VISIBLE, view(R.id.editor_sticker_panel).getVisibility());

        SeekBar alpha = view(R.id.editor_sticker_alpha);
        // The listener is called directly rather than dragged: tracking starts, then progress 90
        // from the user, and the sticker drawable's alpha is expected to equal that progress.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(alpha).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(alpha);
        listener.onProgressChanged(alpha, 90, true);
        assertEquals(90, ((DrawableSticker) StickerImageView.stickers.get(0)).getDrawable().getAlpha());
    }

    @Test
    public void overlayTabMasksTheTappedOverlayAndTheBarsSetItsAlpha() throws Exception {
        view(R.id.editor_tab_overlay).performClick();
        RecyclerView items = view(R.id.editor_overlay_list);
        // Three overlays; the first is the none asset, which the last tap of this test uses to
        // clear the overlay.
        waitFor(() -> items.getAdapter().getItemCount() == 3);
        assertEquals("file:///android_asset/none.png", url(items, 0));
        tapItem(R.id.editor_overlay_list, 1, R.id.editor_overlay_thumb);
        ImageView overlay = view(R.id.editor_overlay_image);
        waitFor(() -> shown(overlay) != null);
        Bitmap masked = shown(overlay);
        // mask.png is a disc: the corners are cut away, the middle is kept.
        assertEquals(0, Color.alpha(masked.getPixel(0, 0)));
        assertTrue(Color.alpha(masked.getPixel(masked.getWidth() / 2, masked.getHeight() / 2)) > 0);
        assertEquals(128, overlay.getImageAlpha());

        // Both bars are dragged as a user drags them, end to end.
        drag(view(R.id.editor_overlay_opacity), 0.5f, 0.5f, 1.2f, 0.5f);
        assertEquals(255, overlay.getImageAlpha());
        // The vertical bar lies turned inside its wrapper, which holds its place on screen.
        View vertical = (View) view(R.id.editor_overlay_alpha).getParent();
        // Down past the bottom gives alpha 0 and up past the top gives 255, so the top end of this
        // bar is full opacity.
        drag(vertical, 0.5f, 0.5f, 0.5f, 1.2f);
        assertEquals(0, overlay.getImageAlpha());
        drag(vertical, 0.5f, 0.5f, 0.5f, -0.2f);
        assertEquals(255, overlay.getImageAlpha());

        tapItem(R.id.editor_overlay_list, 0, R.id.editor_overlay_thumb);
        waitFor(() -> shown(overlay) == null);
    }

    @Test
    public void frameTabShowsTheTappedFrameAndNoneClearsIt() throws Exception {
        view(R.id.editor_tab_frame).performClick();
        RecyclerView items = view(R.id.editor_frame_list);
        waitFor(() -> items.getAdapter().getItemCount() == 3);
        tapItem(R.id.editor_frame_list, 2, R.id.editor_frame_thumb);
        ImageView frame = view(R.id.editor_frame_image);
        waitFor(() -> shown(frame) != null);
        tapItem(R.id.editor_frame_list, 0, R.id.editor_frame_thumb);
        waitFor(() -> shown(frame) == null);

        // Scrolled one cell at a time, the black-tinted first cell's holder shows another frame untinted.
        RecyclerView.ViewHolder first = items.findViewHolderForAdapterPosition(0);
        // No view cache and a one-pixel width leave a single holder on screen, so holders leaving
        // it are reused; scrolling to 2 pushes the first holder off, and scrolling back to 1 waits
        // until that same holder is bound there.
        items.setItemViewCacheSize(0);
        items.getLayoutParams().width = 1;
        items.requestLayout();
        waitFor(() -> items.getChildCount() == 1);
        items.scrollToPosition(2);
        waitFor(() -> items.findViewHolderForAdapterPosition(0) == null);
        items.scrollToPosition(1);
        waitFor(() -> items.findViewHolderForAdapterPosition(1) == first);
        assertNull(((ImageView) first.itemView.findViewById(R.id.editor_frame_thumb)).getColorFilter());
    }

    @Test
    public void colourTabTintsPhotoAndBackground() throws Exception {
        view(R.id.editor_tab_color).performClick();
        tapItem(R.id.editor_color_list, 3, R.id.editor_color_thumb);
        PorterDuffColorFilter red = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        // Cell 3 is expected to put the same red MULTIPLY filter on the photo and on the
        // background.
        assertEquals(red, ((ImageView) view(R.id.editor_photo)).getColorFilter());
        assertEquals(red, ((ImageView) view(R.id.editor_background_image)).getColorFilter());
    }

    @Test
    public void textTabAddsTheTypedTextAndItsEditHandleReopensTheTextScreen() throws Exception {
        view(R.id.editor_tab_text).performClick();
        // The text screen is asked for with request code 3; the test fills the statics that screen
        // would leave behind and delivers RESULT_OK without data, which adds one TextSticker.
        Intent request = nextStarted(FontText_Activity.class, 3);
        FontText_Activity.inputText = new EditText(editor);
        FontText_Activity.inputText.setText("Hello");
        FontText_Activity.gradientCheckBox = new CheckBox(editor);
        FontText_Activity.textSize = 30;
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(1, StickerView.stickers.size());
        TextSticker sticker = (TextSticker) StickerView.stickers.get(0);
        assertEquals("Hello", sticker.getText());

        // The edit handle sits on the selected sticker's second corner.
        StickerView stickers = view(R.id.editor_text_stickers);
        float[] corners = sticker.getCorners();
        // Down, moves and up all at one point act as a tap there; it opens the text screen again
        // with request code 4 and the current text in extra Msg.
        touch(stickers, corners[2], corners[3], corners[2], corners[3]);
        Intent edit = nextStarted(FontText_Activity.class, 4);
        assertEquals("Hello", edit.getStringExtra("Msg"));
        FontText_Activity.inputText.setText("Bye");
        shadowOf(editor).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("Bye", ((TextSticker) StickerView.stickers.get(0)).getText());
    }

    // Opens the poetry picker from its tab and hands back the poem, as the picker does.
    private void addPoem(String poem) throws Exception {
        view(R.id.editor_tab_poetry).performClick();
        // Request code 8; the picked poem travels back through the static selectedPoetry.
        Intent request = nextStarted(MainPoetry_Activity.class, 8);
        MainPoetry_Activity.selectedPoetry = poem;
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
    }

    @Test
    public void poetryTabAddsThePickedPoem() throws Exception {
        addPoem("Moon over the river");
        assertEquals("Moon over the river", ((TextSticker) StickerView.stickers.get(0)).getText());
    }

    @Test
    public void galleryButtonReplacesThePhotoThroughTheCropScreen() throws Exception {
        // The media permission and the older storage pair are all granted, so whichever the editor
        // checks is held and the tap goes on to the pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(R.id.editor_gallery).performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = photo("picked.png", 120, 90, Color.GREEN);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked Uri goes to the crop screen through pendingUri, with isFromMain2 so that
        // screen returns a result here.
        waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Crop_Activity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("isFromMain2", false));
        assertEquals(picked, PhotoHelper.pendingUri);

        // The crop screen hands back its result through PhotoHelper.pendingUri.
        PhotoHelper.pendingUri = photo("cropped.png", 60, 40, Color.GREEN);
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
        // The 60x40 size shows the photo was reloaded from pendingUri after the crop, not from the
        // picked 120x90 file.
        assertEquals(60, shown(view(R.id.editor_photo)).getWidth());
        assertEquals(40, shown(view(R.id.editor_photo)).getHeight());
    }

    @Test
    public void saveWritesTheComposedPngAndOpensTheViewer() throws Exception {
        // Layout must run first so the capture size read below is real.
        shadowOf(Looper.getMainLooper()).idle();
        View capture = view(R.id.editor_capture);
        int width = capture.getWidth(), height = capture.getHeight();
        // The capture area, and so the photo under the stickers, keeps its size on every tab.
        for (int tab : new int[] {R.id.editor_tab_sticker, R.id.editor_tab_frame, R.id.editor_tab_color}) {
            view(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(height, capture.getHeight());
        }
        java.util.List<Runnable> worker = new java.util.ArrayList<>();
        // Background tasks are queued in this list rather than run, so the capture can be checked
        // before any file is written; forEach then runs them on the test thread.
        ShadowPausedAsyncTask.overrideExecutor(worker::add);
        view(R.id.editor_save).performClick();
        // The capture is taken on the main thread at the tap; only the file is written on the worker.
        assertNotNull(editor.savedBitmap);
        worker.forEach(Runnable::run);
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(editor).getNextStartedActivity();
        assertEquals(ViewImage_Activity.class.getName(), viewer.getComponent().getClassName());
        String path = viewer.getStringExtra("imgPath");
        assertTrue(path, path.endsWith(".png") && path.startsWith(PhotoHelper.getProjectFolderPath(editor)));
        Bitmap png = BitmapFactory.decodeFile(path);
        // The photo fills the capture height; the transparent side edges are cropped away.
        assertEquals(height, png.getHeight());
        assertTrue(png.getWidth() <= width);
        assertEquals(Color.BLUE, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        assertEquals(View.GONE, view(R.id.editor_tools_panel).getVisibility());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aSaveThatCannotWriteKeepsTheEditorAndItsStickers() throws Exception {
        addPoem("Moon over the river");
        shadowOf(editor).clearNextStartedActivities();
        // A plain file where the creations folder belongs: the PNG cannot be written.
        File folder = new File(PhotoHelper.getProjectFolderPath(editor));
        // Removes the creations folder tree deepest-first: reverse path order puts each child
        // before its parent, and a folder only deletes once empty.
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(folder.toPath())) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        assertTrue(folder.createNewFile());

        view(R.id.editor_save).performClick();
        // The failure is reported by toast while the editor stays open with its one poem sticker
        // and its tools panel as before.
        waitFor(() -> "Saving failed!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).peekNextStartedActivity());
        assertEquals(1, StickerView.stickers.size());
        assertEquals(View.VISIBLE, view(R.id.editor_tools_panel).getVisibility());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        view(R.id.editor_back).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure? You want to go back without saving?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs whatever the click posted before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());

        view(R.id.editor_back).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }
}
