package textstickers;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A sticker shown by StickerView or StickerImageView: a box of getWidth() x getHeight() placed
 * on the view by its matrix (move, scale, rotate).
 */
public abstract class BaseSticker {
    private final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker in its own box coordinates; the caller applies the matrix. */
    protected abstract void drawContent(Canvas canvas);

    public Matrix getMatrix() {
        return this.matrix;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(this.matrix);
        this.drawContent(canvas);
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
