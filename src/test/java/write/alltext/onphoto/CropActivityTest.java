/*
 * Robolectric tests build Crop_Activity on a 200x100 PNG of four coloured quarters, drag the crop
 * rectangle with synthetic touches, press done or cancel and check the saved image through
 * PhotoHelper.pendingUri. The extra passed to start picks the outcome checked: with isFromMain the
 * editor is started, with isFromMain2 a result is set. Each expected crop is exactly one quarter,
 * so assertCrop checks for a 100x50 image of a single colour.
 */
package write.alltext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import write.alltext.onphoto.utils.PhotoHelper;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /**
     * Uri of the test photo, also the object pendingUri must still hold after cancel.
     */
    private Uri photo;

    // A 200x100 photo in four coloured quarters: red, green / blue, yellow.
    @Before
    public void makePhoto() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        int[] pixels = new int[200 * 100];
        for (int i = 0; i < pixels.length; i++) {
            // i / 200 is the row and i % 200 the column; dividing them by 50 and 100 picks the
            // half. For i = 12150, row 60 gives 1 * 2 and column 150 gives 1, so index 3, yellow.
            pixels[i] = colors[i / 200 / 50 * 2 + i % 200 / 100];
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 200, 100, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        photo = Uri.fromFile(file);
        // Set before each start; the tests then read the crop's output back from this same static.
        PhotoHelper.pendingUri = photo;
    }

    private Crop_Activity start(String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crop_Activity.class);
        intent.putExtra(extra, true);
        return Robolectric.buildActivity(Crop_Activity.class, intent).setup().get();
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // All events share one down time and come 10 ms apart, with a midpoint move so the drag
        // arrives in steps.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    // The saved crop: its size and the colour of its corners and centre.
    private static void assertCrop(int color) {
        assertNotNull(PhotoHelper.pendingUri);
        Bitmap cropped = BitmapFactory.decodeFile(PhotoHelper.pendingUri.getPath());
        assertEquals(100, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        // Points sit 3 pixels inside each corner plus the centre, and each channel may differ by
        // under 40, so small colour shifts from encoding still pass.
        int[][] points = {{3, 3}, {96, 3}, {50, 25}, {3, 46}, {96, 46}};
        for (int[] p : points) {
            int pixel = cropped.getPixel(p[0], p[1]);
            assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(color)) < 40
                    && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                    && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40);
        }
    }

    @Test
    public void cornerResizeCutsQuarterAndOpensEditor() {
        Crop_Activity activity = start("isFromMain");
        View cropView = activity.findViewById(R.id.crop_image);
        // Photo pixels are mapped to view pixels as a centred fit: for a 400x300 view the scale is
        // min(2, 3) = 2, so the photo spans 400x200 with left 0 and top 50.
        float scale = Math.min(cropView.getWidth() / 200f, cropView.getHeight() / 100f);
        float left = (cropView.getWidth() - 200 * scale) / 2;
        float top = (cropView.getHeight() - 100 * scale) / 2;
        // Top-left corner dragged to the middle: the bottom-right (yellow) quarter stays.
        drag(cropView, left, top, left + 100 * scale, top + 50 * scale);
        activity.findViewById(R.id.crop_done).performClick();

        assertCrop(Color.YELLOW);
        assertTrue(PhotoHelper.pendingUri.getPath().endsWith("_Temp.jpg"));
        assertEquals(EditorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void movedRectangleIsReturnedToEditor() {
        Crop_Activity activity = start("isFromMain2");
        View cropView = activity.findViewById(R.id.crop_image);
        float scale = Math.min(cropView.getWidth() / 200f, cropView.getHeight() / 100f);
        float left = (cropView.getWidth() - 200 * scale) / 2;
        float top = (cropView.getHeight() - 100 * scale) / 2;
        // Bottom-right corner to the middle leaves the red quarter; moving it right gives green.
        drag(cropView, left + 200 * scale, top + 100 * scale, left + 100 * scale, top + 50 * scale);
        // In photo pixels this drag runs from (50, 25), the red quarter's centre, to (150, 25),
        // moving the 100x50 rectangle exactly one quarter.
        drag(cropView, left + 50 * scale, top + 25 * scale, left + 150 * scale, top + 25 * scale);
        activity.findViewById(R.id.crop_done).performClick();

        assertCrop(Color.GREEN);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelKeepsPickedPhoto() {
        Crop_Activity activity = start("isFromMain2");
        activity.findViewById(R.id.crop_cancel).performClick();
        assertSame(photo, PhotoHelper.pendingUri);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
