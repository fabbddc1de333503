package imagestickers;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * An image sticker shown by StickerImageView: a box of getWidth() x getHeight() placed on the
 * view by its matrix (move, scale, rotate), drawn mirrored while flipped.
 */
public abstract class ImageSticker {
    private final Matrix matrix = new Matrix();
    private boolean flipped;

    public abstract Drawable getDrawable();

    public int getWidth() {
        return this.getDrawable().getIntrinsicWidth();
    }

    public int getHeight() {
        return this.getDrawable().getIntrinsicHeight();
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    /** Mirrors the sticker left to right, about its own centre. */
    public void flip() {
        this.flipped = !this.flipped;
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(this.matrix);
        if (this.flipped) {
            canvas.scale(-1f, 1f, this.getWidth() / 2f, this.getHeight() / 2f);
        }
        this.getDrawable().setBounds(0, 0, this.getWidth(), this.getHeight());
        this.getDrawable().draw(canvas);
        canvas.restore();
    }

    /** The box corners on the view: left-top, right-top, left-bottom, right-bottom (x, y pairs). */
    public float[] getCorners() {
        float w = this.getWidth();
        float h = this.getHeight();
        float[] points = new float[]{0, 0, w, 0, 0, h, w, h};
        this.matrix.mapPoints(points);
        return points;
    }

    public float[] getCenter() {
        float[] point = new float[]{this.getWidth() / 2f, this.getHeight() / 2f};
        this.matrix.mapPoints(point);
        return point;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!this.matrix.invert(inverse)) {
            return false;
        }
        float[] point = new float[]{x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= this.getWidth() && point[1] >= 0 && point[1] <= this.getHeight();
    }
}
