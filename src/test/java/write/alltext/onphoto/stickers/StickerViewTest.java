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
import write.alltext.onphoto.imagesticker.StickerImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        StickerView.stickers.clear();
        StickerImageView.stickers.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Object recorder() {
        return Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{StickerView.Listener.class, StickerImageView.Listener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
    }

    private BitmapDrawable box(int width, int height) {
        return new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    private static boolean touch(View view, float x0, float y0, float x1, float y1) {
        boolean handled = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
        return handled;
    }

    @Test
    public void textStickerIsDraggedTappedEditedAndDeleted() {
        StickerView view = new StickerView(activity, null);
        view.setListener((StickerView.Listener) recorder());
        view.layout(0, 0, 400, 600);
        TextSticker sticker = new TextSticker(activity);
        sticker.setDrawable(box(200, 100));
        sticker.setText("Hello");
        sticker.setTextSize(20);
        sticker.resizeText();
        view.addSticker(sticker);
        assertEquals(200f, sticker.getCenter()[0], 0.5f);
        assertEquals(300f, sticker.getCenter()[1], 0.5f);

        assertFalse(touch(view, 10, 10, 10, 10));
        touch(view, 200, 300, 250, 380);
        assertEquals(250f, sticker.getCenter()[0], 0.5f);
        assertEquals(380f, sticker.getCenter()[1], 0.5f);
        touch(view, 250, 380, 250, 380);
        float[] p = sticker.getCorners();
        touch(view, p[2], p[3], p[2], p[3]);
        assertEquals(sticker, view.currentSticker);
        touch(view, p[0], p[1], p[0], p[1]);
        assertTrue(StickerView.stickers.isEmpty());
        assertEquals("[onStickerAdded, onStickerDragFinished, onStickerClicked, onStickerEdit, onStickerDeleted]", calls.toString());
    }

    @Test
    public void imageStickerIsFlippedScaledAndDeleted() {
        StickerImageView view = new StickerImageView(activity, null);
        view.setListener((StickerImageView.Listener) recorder());
        view.layout(0, 0, 400, 600);
        DrawableSticker sticker = new DrawableSticker(box(100, 100));
        view.addSticker(sticker);
        float[] p = sticker.getCorners();
        touch(view, p[2], p[3], p[2], p[3]);
        assertTrue(sticker.isFlipped());
        touch(view, p[6], p[7], p[6] + 50, p[7] + 50);
        p = sticker.getCorners();
        assertEquals(200f, p[2] - p[0], 0.5f);
        assertEquals(200f, sticker.getCenter()[0], 0.5f);
        touch(view, p[0], p[1], p[0], p[1]);
        assertTrue(StickerImageView.stickers.isEmpty());
        assertEquals("[onImageStickerAdded, onImageStickerFlipped, onImageStickerZoomFinished, onImageStickerDeleted]", calls.toString());
    }

    @Test
    public void resizeTextShrinksTextToFitItsBox() {
        TextSticker sticker = new TextSticker(activity);
        sticker.setDrawable(box(200, 60));
        sticker.setText("a long line of words that cannot fit in one small box at this size");
        sticker.setTextSize(40);
        sticker.resizeText();
        assertTrue(sticker.getTextSize() < 40);
        sticker.setText("Hi");
        sticker.setMaxTextSize(12);
        sticker.resizeText();
        assertEquals(12f, sticker.getTextSize(), 0f);
    }
}
