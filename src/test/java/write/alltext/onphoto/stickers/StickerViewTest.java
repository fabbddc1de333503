/*
 * Tests the two sticker views by dispatching synthetic down, move and up gestures and checking the
 * sticker geometry and the order of listener events. A dynamic proxy implements both listener
 * interfaces. It records each method name into calls and forwards the call to the editor when one
 * is given. The views keep their stickers in static lists, so each test starts by clearing them.
 * The cases cover dragging, selecting, the delete and flip corners, corner scale and rotate, a
 * constrained drag, and text shrink-to-fit.
 */
package write.alltext.onphoto.stickers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import imagestickers.DrawableSticker;
import textstickers.TextSticker;
import write.alltext.onphoto.EditorActivity;
import write.alltext.onphoto.R;
import write.alltext.onphoto.imagesticker.StickerImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    /**
     * Method names in call order; each test compares the whole list as one string at its end.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // Static lists outlive a single test, so stickers left from an earlier test would change
        // hit tests and emptiness checks.
        StickerView.stickers.clear();
        StickerImageView.stickers.clear();
    }

    // Records each listener call, then hands it on to the target (the editor) when there is one.
    private Object recorder(Object target) {
        return Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{StickerView.Listener.class, StickerImageView.Listener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    // With a null target the proxy only records and returns null.
                    return target == null ? null : method.invoke(target, args);
                });
    }

    private static BitmapDrawable box(Activity activity, int width, int height) {
        // An empty ARGB bitmap gives the sticker an exact pixel size with nothing drawn.
        return new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    private static void touch(View view, float x0, float y0, float x1, float y1) {
        // Down at the first point, one move and up at the second point; equal points make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    // In the editor's picture both sticker views are stacked, text above image: touches that miss
    // the text stickers reach the image stickers below.
    @Test
    public void editorStickersAreDraggedSelectedDeletedAndFlippedByTouch() {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        // Touches go to the capture view, which holds both sticker views stacked.
        View capture = editor.findViewById(R.id.editor_capture);
        StickerView textView = editor.findViewById(R.id.editor_text_stickers);
        StickerImageView imageView = editor.findViewById(R.id.editor_image_stickers);
        textView.setListener((StickerView.Listener) recorder(editor));
        imageView.setListener((StickerImageView.Listener) recorder(editor));
        DrawableSticker image = new DrawableSticker(box(editor, 100, 100));
        imageView.addSticker(image);
        TextSticker text = new TextSticker(editor);
        text.setDrawable(editor.getDrawable(R.drawable.editor_text_sticker_box));
        text.setText("Hi");
        text.setTextSize(20);
        text.setTextHeight(30);
        text.resizeText();
        textView.addSticker(text);
        // Newly added stickers sit at this centre, as the text sticker's unchanged centre y later
        // confirms.
        float cx = capture.getWidth() / 2f;
        float cy = capture.getHeight() / 2f;

        // The down point, 40 below centre, misses the text sticker but lands inside the 100x100
        // image. Only the image moves, by 60: its centre goes from cy to cy + 60.
        touch(capture, cx, cy + 40, cx, cy + 100);
        assertEquals(cy + 60, image.getCenter()[1], 0.5f);
        assertEquals(cy, text.getCenter()[1], 0.5f);
        // A tap at the centre hits the text sticker, which gives onStickerClicked and selects it.
        touch(capture, cx, cy, cx, cy);
        float[] p = text.getCorners();
        // A tap on the first corner (left-top) of the selected text sticker deletes it, which
        // empties the static list.
        touch(capture, p[0], p[1], p[0], p[1]);
        assertTrue(StickerView.stickers.isEmpty());
        p = image.getCorners();
        // A tap on the image's second corner flips it and raises onImageStickerFlipped.
        touch(capture, p[2], p[3], p[2], p[3]);
        assertTrue(image.isFlipped());
        assertEquals("[onImageStickerAdded, onStickerAdded, onImageStickerDragFinished, onStickerClicked,"
                + " onStickerDeleted, onImageStickerFlipped]", calls.toString());
    }

    @Test
    public void cornerHandleScalesAndRotatesAndAConstrainedDragKeepsTheCentreInside() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerImageView view = new StickerImageView(activity, null);
        view.setListener((StickerImageView.Listener) recorder(null));
        // With a 400x600 layout the 100x100 sticker is centred at (200, 300), so its corners span
        // x 150..250 and y 250..350.
        view.layout(0, 0, 400, 600);
        DrawableSticker sticker = new DrawableSticker(box(activity, 100, 100));
        view.addSticker(sticker);
        // The right-bottom corner (250, 350) goes twice as far from the centre, turned by 90 degrees.
        touch(view, 250, 350, 100, 400);
        float[] p = sticker.getCorners();
        // The first edge, from corner 0 to corner 1, is now 200 long: the original 100 doubled.
        assertEquals(200f, Math.hypot(p[2] - p[0], p[3] - p[1]), 0.5f);
        // Corner 0 was at offset (-50, -50) from the centre. Rotation (x, y) -> (-y, x) and
        // doubling give (100, -100), so it lands at (300, 200).
        assertEquals(300f, p[0], 0.5f);
        assertEquals(200f, p[1], 0.5f);
        view.setConstrained(true);
        // The drag moves the centre by (700, -800) to (900, -500). With constraint on, it is held
        // to the view's 400x600 bounds, which gives (400, 0).
        touch(view, 200, 300, 900, -500);
        assertEquals(400f, sticker.getCenter()[0], 0.5f);
        assertEquals(0f, sticker.getCenter()[1], 0.5f);
        // Neither gesture is a tap, so no click event appears between the zoom and drag events.
        assertEquals("[onImageStickerAdded, onImageStickerZoomFinished, onImageStickerDragFinished]", calls.toString());
    }

    @Test
    public void resizeTextShrinksTextToFitItsBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextSticker sticker = new TextSticker(activity);
        // A 200x20 box is far too small for the long line at size 40.
        sticker.setDrawable(box(activity, 200, 20));
        sticker.setText("a long line of words that cannot fit in one small box at this size");
        sticker.setTextSize(40);
        sticker.resizeText();
        // resizeText lowered the size below the starting 40 to fit the box.
        assertTrue(sticker.getTextSize() < 40);
        sticker.setText("Hi");
        sticker.setTextHeight(60);
        sticker.setMaxTextSize(12);
        sticker.resizeText();
        // With a 60-high box and a maximum of 12, the short text ends at exactly 12, not above it.
        assertEquals(12f, sticker.getTextSize(), 0f);
    }
}
