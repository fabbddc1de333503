package imagestickers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import textstickers.BaseSticker;

/**
 * An image sticker shown by StickerImageView: its drawable's box placed on the view by its
 * matrix (move, scale, rotate), drawn mirrored while flipped.
 */
public abstract class ImageSticker extends BaseSticker {
    private boolean flipped;

    public abstract Drawable getDrawable();

    @Override
    public int getWidth() {
        return this.getDrawable().getIntrinsicWidth();
    }

    @Override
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

    @Override
    protected void drawContent(Canvas canvas) {
        if (this.flipped) {
            canvas.scale(-1f, 1f, this.getWidth() / 2f, this.getHeight() / 2f);
        }
        this.getDrawable().setBounds(0, 0, this.getWidth(), this.getHeight());
        this.getDrawable().draw(canvas);
    }
}
