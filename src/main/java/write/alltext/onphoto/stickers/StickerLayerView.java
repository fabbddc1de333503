/*
 * Draws a list of stickers in list order and turns one-finger touches into changes to the selected
 * sticker's matrix. The list and the border flag belong to the subclass and are handed in, so
 * every view built on the same list shows and edits the same stickers. ACTION_DOWN picks a mode
 * and records the sticker's matrix, centre, distance and angle. Each ACTION_MOVE rebuilds the
 * matrix from that record, and ACTION_UP reports the gesture to one of the listeners from
 * setActions. Those listeners must be set before any sticker is added or touched, since they are
 * called directly.
 */
package write.alltext.onphoto.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

import textstickers.BaseSticker;

/**
 * Shows the stickers of a subclass's static list and lets the user handle them: a tap selects the
 * sticker under the finger, a drag moves it, and the selected sticker's handles delete it (red,
 * left-top), run the subclass's action on it (right-top, in the subclass's colour) or scale and
 * rotate it about its centre (blue, right-bottom). Touches that hit nothing fall through to the
 * views below.
 */
public abstract class StickerLayerView<T extends BaseSticker> extends View {
    /**
     * Gesture modes chosen on ACTION_DOWN: DRAG for a touch on a sticker body, SCALE, DELETE and
     * ACTION for the three handles, and NONE between gestures.
     */
    private static final int NONE = 0, DRAG = 1, SCALE = 2, DELETE = 3, ACTION = 4;
    /**
     * The selected sticker, or null when none is selected; if it is not in the list,
     * isSelectionShown draws no frame for it.
     */
    public T currentSticker;
    private final List<T> list;
    private final int actionColor;
    private boolean locked, constrained;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle circle radius of 12dp in pixels, e.g. 36px at density 3; a touch within twice this
     * radius counts as a hit on the handle.
     */
    private final float handleRadius;
    /**
     * How far a finger may drift before a touch counts as a drag instead of a tap.
     */
    private final int touchSlop;
    /**
     * Matrix recorded on ACTION_DOWN; each move is applied to a copy of it rather than to the
     * previous frame, so small per-event errors do not add up.
     */
    private final Matrix downMatrix = new Matrix();
    private int mode = NONE;
    /**
     * Set once the finger leaves the touch-slop box; an ACTION_UP in DRAG mode without it counts
     * as a tap.
     */
    private boolean moved;
    private float downX, downY, startDistance, startAngle;
    private float[] center;
    private Action<T> added, clicked, deleted, dragFinished, zoomFinished, action;

    protected StickerLayerView(Context context, AttributeSet attrs, List<T> list, int actionColor) {
        super(context, attrs);
        this.list = list;
        this.actionColor = actionColor;
        this.handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.borderPaint.setColor(Color.WHITE);
        this.borderPaint.setStrokeWidth(2);
    }

    /** The subclass's static showBorders. */
    protected abstract boolean isShowBorders();

    protected abstract void setShowBorders(boolean show);

    /** The editor's panel for this kind of sticker, shown as a selection opens it. */
    protected abstract View getPanel();

    /** What a listener is told of a sticker. */
    protected interface Action<T> {
        void run(T sticker);
    }

    /** The listener calls: added, clicked, deleted, drag finished, zoom finished, right-top handle. */
    protected void setActions(Action<T> added, Action<T> clicked, Action<T> deleted,
            Action<T> dragFinished, Action<T> zoomFinished, Action<T> action) {
        this.added = added;
        this.clicked = clicked;
        this.deleted = deleted;
        this.dragFinished = dragFinished;
        this.zoomFinished = zoomFinished;
        this.action = action;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** When constrained, a dragged sticker's centre stays inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Adds the sticker in the middle of the view, scaled down to fit, and selects it. */
    public void addSticker(T sticker) {
        // Fits the sticker in the view without enlarging it: a 2000x1000 sticker in a 1080x1920
        // view gives min(0.54, 1.92) = 0.54, while a 500x500 one keeps scale 1. The view must
        // already be laid out, because a zero width gives scale 0.
        float scale = Math.min(1f, Math.min(this.getWidth() / (float) sticker.getWidth(), this.getHeight() / (float) sticker.getHeight()));
        sticker.getMatrix().reset();
        sticker.getMatrix().postScale(scale, scale);
        // Centres the scaled sticker: with the numbers above, the x offset is (1080 - 1080) / 2 =
        // 0 and the y offset is (1920 - 540) / 2 = 690.
        sticker.getMatrix().postTranslate((this.getWidth() - sticker.getWidth() * scale) / 2f, (this.getHeight() - sticker.getHeight() * scale) / 2f);
        this.list.add(sticker);
        this.currentSticker = sticker;
        this.setShowBorders(true);
        this.showPanel();
        this.added.run(sticker);
        this.invalidate();
    }

    /** Puts the sticker in the current sticker's place, keeping its position, size and angle. */
    public void replaceSticker(T sticker) {
        // If the current sticker is not in the list, nothing is replaced and the view only
        // redraws.
        int index = this.list.indexOf(this.currentSticker);
        if (index >= 0) {
            // The new sticker takes the old one's transform, and the old sticker drops out of the
            // list.
            sticker.getMatrix().set(this.currentSticker.getMatrix());
            this.list.set(index, sticker);
            this.currentSticker = sticker;
        }
        this.invalidate();
    }

    private void showPanel() {
        if (this.getPanel() != null) {
            this.getPanel().setVisibility(View.VISIBLE);
        }
    }

    private boolean isSelectionShown() {
        // The frame is drawn and the handles are hit-tested only when all three conditions hold,
        // so hiding borders through the subclass also turns the handles off.
        return this.isShowBorders() && this.currentSticker != null && this.list.contains(this.currentSticker);
    }

    private boolean isNear(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= this.handleRadius * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // List order is paint order, so later stickers lie on top; this is why the touch hit test
        // walks the list from the end.
        for (T sticker : this.list) {
            sticker.draw(canvas);
        }
        if (this.isSelectionShown()) {
            float[] p = this.currentSticker.getCorners();
            canvas.drawLine(p[0], p[1], p[2], p[3], this.borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], this.borderPaint);
            canvas.drawLine(p[6], p[7], p[4], p[5], this.borderPaint);
            canvas.drawLine(p[4], p[5], p[0], p[1], this.borderPaint);
            // One paint is shared by all three handles, so its colour is set just before each
            // circle.
            this.handlePaint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], this.handleRadius, this.handlePaint);
            this.handlePaint.setColor(this.actionColor);
            canvas.drawCircle(p[2], p[3], this.handleRadius, this.handlePaint);
            this.handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(p[6], p[7], this.handleRadius, this.handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes the whole gesture to the views below, so a locked layer neither
        // selects nor moves stickers.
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
                // Handles are checked before sticker bodies and in this order, so where handles
                // overlap on a small sticker, delete wins over the action handle and the action
                // handle wins over scaling.
                if (this.isSelectionShown()) {
                    float[] p = this.currentSticker.getCorners();
                    if (this.isNear(x, y, p[0], p[1])) {
                        this.mode = DELETE;
                    } else if (this.isNear(x, y, p[2], p[3])) {
                        this.mode = ACTION;
                    } else if (this.isNear(x, y, p[6], p[7])) {
                        this.mode = SCALE;
                    }
                }
                // No handle was hit: the topmost sticker under the finger becomes the selection
                // and replaces any earlier one.
                if (this.mode == NONE) {
                    this.currentSticker = null;
                    for (int i = this.list.size() - 1; i >= 0 && this.currentSticker == null; i--) {
                        if (this.list.get(i).contains(x, y)) {
                            this.currentSticker = this.list.get(i);
                        }
                    }
                    this.invalidate();
                    // Nothing is under the finger, so the selection is already cleared; returning
                    // false means this view gets no more events of this gesture.
                    if (this.currentSticker == null) {
                        return false;
                    }
                    this.setShowBorders(true);
                    this.mode = DRAG;
                }
                // Starting values for the moves; the distance and angle are measured from the
                // sticker's centre to the finger.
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
                    // Rebuilds the matrix from the down record plus the whole offset since
                    // ACTION_DOWN, instead of adding each step.
                    matrix.set(this.downMatrix);
                    matrix.postTranslate(x - this.downX, y - this.downY);
                    if (this.constrained) {
                        float[] c = this.currentSticker.getCenter();
                        // Pulls the new centre back inside the view with a second translate: a
                        // centre at (-30, 500) in a 1080-wide view is shifted by +30 in x and left
                        // alone in y.
                        matrix.postTranslate(Math.min(Math.max(c[0], 0), this.getWidth()) - c[0], Math.min(Math.max(c[1], 0), this.getHeight()) - c[1]);
                    }
                    this.invalidate();
                } else if (this.mode == SCALE) {
                    // Scale is the finger's current distance from the centre divided by the
                    // starting distance: 100px at down and 150px now gives 1.5. Rotation is the
                    // change in the finger's angle around the same centre, e.g. from 0° to 90°
                    // turns the sticker 90°. Neither waits for the slop check.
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
                // Each mode reports once to its listener; a DRAG that never left the slop box is
                // treated as a tap and reopens the panel.
                T sticker = this.currentSticker;
                if (this.mode == DRAG) {
                    if (this.moved) {
                        this.dragFinished.run(sticker);
                    } else {
                        this.showPanel();
                        this.clicked.run(sticker);
                    }
                } else if (this.mode == SCALE) {
                    this.zoomFinished.run(sticker);
                } else if (this.mode == DELETE) {
                    // The sticker is removed from the shared list and the selection is cleared
                    // before the deleted listener runs.
                    this.list.remove(sticker);
                    this.currentSticker = null;
                    this.deleted.run(sticker);
                } else if (this.mode == ACTION) {
                    this.action.run(sticker);
                }
                this.mode = NONE;
                this.invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture just ends: the sticker keeps the matrix from its last move,
                // and no listener runs.
                this.mode = NONE;
                return true;
            default:
                return true;
        }
    }
}
