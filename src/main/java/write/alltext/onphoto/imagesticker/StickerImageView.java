package write.alltext.onphoto.imagesticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import imagestickers.ImageSticker;
import write.alltext.onphoto.EditorActivity;

/**
 * Shows the image stickers of the static list and lets the user handle them: a tap selects the
 * sticker under the finger, a drag moves it, and the selected sticker's handles delete it (red,
 * left-top), flip it (orange, right-top) or scale and rotate it about its centre (blue,
 * right-bottom). Touches that hit nothing fall through to the views below.
 */
public class StickerImageView extends View {
    public static List<ImageSticker> stickers = new ArrayList<>();
    public static boolean showBorders;
    private static final int NONE = 0, DRAG = 1, SCALE = 2, DELETE = 3, FLIP = 4;
    public ImageSticker currentSticker;
    private Listener listener;
    private boolean locked, constrained;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final int touchSlop;
    private final Matrix downMatrix = new Matrix();
    private int mode = NONE;
    private boolean moved;
    private float downX, downY, startDistance, startAngle;
    private float[] center;

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.borderPaint.setColor(Color.WHITE);
        this.borderPaint.setStrokeWidth(2);
    }

    public interface Listener {
        void onImageStickerAdded(ImageSticker sticker);

        void onImageStickerClicked(ImageSticker sticker);

        void onImageStickerDeleted(ImageSticker sticker);

        void onImageStickerDragFinished(ImageSticker sticker);

        void onImageStickerZoomFinished(ImageSticker sticker);

        void onImageStickerFlipped(ImageSticker sticker);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** When constrained, a dragged sticker's centre stays inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Adds the sticker in the middle of the view, scaled down to fit, and selects it. */
    public void addSticker(ImageSticker sticker) {
        float scale = Math.min(1f, Math.min(this.getWidth() / (float) sticker.getWidth(), this.getHeight() / (float) sticker.getHeight()));
        sticker.getMatrix().reset();
        sticker.getMatrix().postScale(scale, scale);
        sticker.getMatrix().postTranslate((this.getWidth() - sticker.getWidth() * scale) / 2f, (this.getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        this.currentSticker = sticker;
        showBorders = true;
        this.showPanel();
        this.listener.onImageStickerAdded(sticker);
        this.invalidate();
    }

    /** Puts the sticker in the current sticker's place, keeping its position, size and angle. */
    public void replaceSticker(ImageSticker sticker) {
        int index = stickers.indexOf(this.currentSticker);
        if (index >= 0) {
            sticker.getMatrix().set(this.currentSticker.getMatrix());
            stickers.set(index, sticker);
            this.currentSticker = sticker;
        }
        this.invalidate();
    }

    /** Shows the editor's panel for this kind of sticker (EditorActivity.stickerPanel), as a selection opens it. */
    private void showPanel() {
        if (EditorActivity.stickerPanel != null) {
            EditorActivity.stickerPanel.setVisibility(View.VISIBLE);
        }
    }

    private boolean isSelectionShown() {
        return showBorders && this.currentSticker != null && stickers.contains(this.currentSticker);
    }

    private boolean isNear(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= this.handleRadius * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ImageSticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (this.isSelectionShown()) {
            float[] p = this.currentSticker.getCorners();
            canvas.drawLine(p[0], p[1], p[2], p[3], this.borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], this.borderPaint);
            canvas.drawLine(p[6], p[7], p[4], p[5], this.borderPaint);
            canvas.drawLine(p[4], p[5], p[0], p[1], this.borderPaint);
            this.handlePaint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], this.handleRadius, this.handlePaint);
            this.handlePaint.setColor(0xFFFF9800);
            canvas.drawCircle(p[2], p[3], this.handleRadius, this.handlePaint);
            this.handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(p[6], p[7], this.handleRadius, this.handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.mode = NONE;
                this.moved = false;
                this.downX = x;
                this.downY = y;
                if (this.isSelectionShown()) {
                    float[] p = this.currentSticker.getCorners();
                    if (this.isNear(x, y, p[0], p[1])) {
                        this.mode = DELETE;
                    } else if (this.isNear(x, y, p[2], p[3])) {
                        this.mode = FLIP;
                    } else if (this.isNear(x, y, p[6], p[7])) {
                        this.mode = SCALE;
                    }
                }
                if (this.mode == NONE) {
                    this.currentSticker = null;
                    for (int i = stickers.size() - 1; i >= 0 && this.currentSticker == null; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            this.currentSticker = stickers.get(i);
                        }
                    }
                    this.invalidate();
                    if (this.currentSticker == null) {
                        return false;
                    }
                    showBorders = true;
                    this.mode = DRAG;
                }
                this.downMatrix.set(this.currentSticker.getMatrix());
                this.center = this.currentSticker.getCenter();
                this.startDistance = (float) Math.hypot(x - this.center[0], y - this.center[1]);
                this.startAngle = (float) Math.toDegrees(Math.atan2(y - this.center[1], x - this.center[0]));
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - this.downX) > this.touchSlop || Math.abs(y - this.downY) > this.touchSlop) {
                    this.moved = true;
                }
                if (this.mode == DRAG && this.moved) {
                    Matrix matrix = this.currentSticker.getMatrix();
                    matrix.set(this.downMatrix);
                    matrix.postTranslate(x - this.downX, y - this.downY);
                    if (this.constrained) {
                        float[] c = this.currentSticker.getCenter();
                        matrix.postTranslate(Math.min(Math.max(c[0], 0), this.getWidth()) - c[0], Math.min(Math.max(c[1], 0), this.getHeight()) - c[1]);
                    }
                    this.invalidate();
                } else if (this.mode == SCALE) {
                    float scale = (float) Math.hypot(x - this.center[0], y - this.center[1]) / this.startDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(y - this.center[1], x - this.center[0]));
                    Matrix matrix = this.currentSticker.getMatrix();
                    matrix.set(this.downMatrix);
                    matrix.postScale(scale, scale, this.center[0], this.center[1]);
                    matrix.postRotate(angle - this.startAngle, this.center[0], this.center[1]);
                    this.invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                ImageSticker sticker = this.currentSticker;
                if (this.mode == DRAG) {
                    if (this.moved) {
                        this.listener.onImageStickerDragFinished(sticker);
                    } else {
                        this.showPanel();
                        this.listener.onImageStickerClicked(sticker);
                    }
                } else if (this.mode == SCALE) {
                    this.listener.onImageStickerZoomFinished(sticker);
                } else if (this.mode == DELETE) {
                    stickers.remove(sticker);
                    this.currentSticker = null;
                    this.listener.onImageStickerDeleted(sticker);
                } else if (this.mode == FLIP) {
                    sticker.flip();
                    this.listener.onImageStickerFlipped(sticker);
                }
                this.mode = NONE;
                this.invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                this.mode = NONE;
                return true;
            default:
                return true;
        }
    }
}
