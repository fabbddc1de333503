package imagestickers;

import android.graphics.drawable.Drawable;

/** An image sticker that shows a drawable (a picked sticker bitmap), with its own alpha. */
public class DrawableSticker extends ImageSticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    /** 0 (invisible) to 255 (opaque), as Drawable.setAlpha. */
    public void setAlpha(int alpha) {
        this.drawable.setAlpha(alpha);
    }
}
