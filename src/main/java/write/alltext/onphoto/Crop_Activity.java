/*
 * Reads the image at PhotoHelper.pendingUri at full size and lets CropView set a rectangle over
 * it. On done, it cuts that rectangle out of the source bitmap, saves it with
 * PhotoHelper.saveTempJpeg and points pendingUri at the new file. CropView keeps the rectangle in
 * view pixels and converts it to bitmap pixels only in getCropRect. What follows depends on the
 * launching intent's extras, and the screen finishes either way.
 */
package write.alltext.onphoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import write.alltext.onphoto.utils.PhotoHelper;

/**
 * Crops the image at PhotoHelper.pendingUri to the rectangle the user sets, saves it as a temp
 * JPEG and points pendingUri at it. "isFromMain" then opens the editor, "isFromMain2" returns
 * RESULT_OK to it. Cancel leaves pendingUri as it was.
 */
public class Crop_Activity extends AppCompatActivity {

    private CropView cropView;
    private Bitmap sourceBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_main);
        cropView = findViewById(R.id.crop_image);
        try {
            // If the Uri can't be opened or decoded, sourceBitmap stays null and the screen closes
            // without touching pendingUri.
            InputStream in = getContentResolver().openInputStream(PhotoHelper.pendingUri);
            sourceBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (sourceBitmap == null) {
            finish();
            return;
        }
        cropView.setImageBitmap(sourceBitmap);
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndHandOn();
            }
        });
    }

    private void cropAndHandOn() {
        Rect r = cropView.getCropRect();
        // r is in bitmap pixels and clamped to the bitmap by getCropRect, so createBitmap gets
        // coordinates inside the source.
        Bitmap cropped = Bitmap.createBitmap(sourceBitmap, r.left, r.top, r.width(), r.height());
        File file = PhotoHelper.saveTempJpeg(this, cropped);
        PhotoHelper.pendingUri = Uri.fromFile(file);
        // isFromMain is checked first, so an intent with both extras opens the editor and sets no
        // result.
        if (getIntent().getBooleanExtra("isFromMain", false)) {
            startActivity(new Intent(this, EditorActivity.class));
        } else if (getIntent().getBooleanExtra("isFromMain2", false)) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Shows the image fitted to the view with a crop rectangle: dragging inside moves it, dragging
     * an edge or corner resizes it. It starts as the whole image.
     */
    public static class CropView extends ImageView {
        /**
         * The crop rectangle in view coordinates, kept inside imageBounds by the touch handling.
         */
        private final RectF crop = new RectF();
        private final Paint border = new Paint();
        private final Paint shade = new Paint();
        /**
         * 24 dp in pixels. It is the touch distance that counts as grabbing an edge, and also the
         * smallest width and height the rectangle can be dragged to.
         */
        private final float handle;
        private Bitmap bitmap;
        private float lastX, lastY;
        private boolean dragLeft, dragTop, dragRight, dragBottom, moving;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            float density = getResources().getDisplayMetrics().density;
            handle = 24 * density;
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2 * density);
            shade.setColor(0x99000000);
            setScaleType(ScaleType.FIT_CENTER);
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            bitmap = bm;
            super.setImageBitmap(bm);
            // Resets to the whole displayed image. Before layout the view size is 0 and so is this
            // rectangle; onLayout sets it again once the size is known.
            crop.set(imageBounds());
        }

        // Where FIT_CENTER draws the bitmap inside the view.
        private RectF imageBounds() {
            // FIT_CENTER scales by the smaller ratio and centres the result. A 2000x1000 bitmap in
            // a 1000x1000 view scales by 0.5 to 1000x500, with top at (1000 - 500) / 2 = 250.
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            float left = (getWidth() - w) / 2;
            float top = (getHeight() - h) / 2;
            return new RectF(left, top, left + w, top + h);
        }

        /**
         * The crop rectangle in the bitmap's pixels.
         */
        public Rect getCropRect() {
            RectF img = imageBounds();
            // Bitmap pixels per view pixel. In the example above this is 2000 / 1000 = 2, so a
            // crop edge 100 view px right of the image's left edge becomes bitmap x 200.
            float scale = bitmap.getWidth() / img.width();
            // Rounding can land just outside the bitmap, so each edge is clamped to it.
            int left = Math.max(0, Math.round((crop.left - img.left) * scale));
            int top = Math.max(0, Math.round((crop.top - img.top) * scale));
            int right = Math.min(bitmap.getWidth(), Math.round((crop.right - img.left) * scale));
            int bottom = Math.min(bitmap.getHeight(), Math.round((crop.bottom - img.top) * scale));
            return new Rect(left, top, right, bottom);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Reset only when the size changed, so a layout pass at the same size keeps the user's
            // rectangle.
            if (changed && bitmap != null) {
                crop.set(imageBounds());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Four bands shade everything outside the rectangle: full width above and below it,
            // then the strips to its left and right.
            canvas.drawRect(0, 0, getWidth(), crop.top, shade);
            canvas.drawRect(0, crop.bottom, getWidth(), getHeight(), shade);
            canvas.drawRect(0, crop.top, crop.left, crop.bottom, shade);
            canvas.drawRect(crop.right, crop.top, getWidth(), crop.bottom, shade);
            canvas.drawRect(crop, border);
        }

        private static float clamp(float value, float min, float max) {
            return Math.max(min, Math.min(max, value));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // A touch within handle of an edge grabs that edge, but only if it is also within
                // handle of the rectangle's span on the other axis. When the rectangle is narrow
                // enough for both edges to be near, left wins over right and top over bottom.
                boolean inY = y > crop.top - handle && y < crop.bottom + handle;
                boolean inX = x > crop.left - handle && x < crop.right + handle;
                dragLeft = inY && Math.abs(x - crop.left) < handle;
                dragRight = inY && !dragLeft && Math.abs(x - crop.right) < handle;
                dragTop = inX && Math.abs(y - crop.top) < handle;
                dragBottom = inX && !dragTop && Math.abs(y - crop.bottom) < handle;
                // Moving only when no edge is grabbed and the touch is inside the rectangle. A
                // touch anywhere else does nothing until the next ACTION_DOWN.
                moving = !(dragLeft || dragRight || dragTop || dragBottom) && crop.contains(x, y);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Deltas are taken from the previous event, which is stored at the end of every
                // call, so each move applies only the step since the last one.
                float dx = x - lastX;
                float dy = y - lastY;
                RectF img = imageBounds();
                if (moving) {
                    // The step is clamped so the whole rectangle stays within the image. At 10 px
                    // from the image's right edge, a dx of 30 moves it only 10.
                    crop.offset(clamp(dx, img.left - crop.left, img.right - crop.right),
                            clamp(dy, img.top - crop.top, img.bottom - crop.bottom));
                }
                if (dragLeft) {
                    // Each edge stays inside the image and at least handle away from the opposite
                    // edge.
                    crop.left = clamp(crop.left + dx, img.left, crop.right - handle);
                }
                if (dragRight) {
                    crop.right = clamp(crop.right + dx, crop.left + handle, img.right);
                }
                if (dragTop) {
                    crop.top = clamp(crop.top + dy, img.top, crop.bottom - handle);
                }
                if (dragBottom) {
                    crop.bottom = clamp(crop.bottom + dy, crop.top + handle, img.bottom);
                }
                invalidate();
            }
            // Updated for every action, including ACTION_DOWN, so the first move measures from the
            // touch-down point.
            lastX = x;
            lastY = y;
            return true;
        }
    }
}
