/*
 * Binds StickerLayerView to the image-sticker model. The sticker list and the border flag are
 * static, so every StickerImageView shares them, and the handle colour is passed to the base
 * class. setListener hands the base class six callbacks, the last of which flips the sticker
 * before reporting it.
 */
package write.alltext.onphoto.imagesticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import imagestickers.ImageSticker;
import write.alltext.onphoto.EditorActivity;
import write.alltext.onphoto.stickers.StickerLayerView;

/** Shows the image stickers of the static list; the orange handle (right-top) flips the selected one. */
public class StickerImageView extends StickerLayerView<ImageSticker> {
    public static List<ImageSticker> stickers = new ArrayList<>();
    public static boolean showBorders;

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs, stickers, 0xFFFF9800);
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
        // The flip callback changes the sticker itself before the listener hears of it, so
        // onImageStickerFlipped sees the new state.
        this.setActions(listener::onImageStickerAdded, listener::onImageStickerClicked, listener::onImageStickerDeleted,
                listener::onImageStickerDragFinished, listener::onImageStickerZoomFinished, sticker -> {
                    sticker.flip();
                    listener.onImageStickerFlipped(sticker);
                });
    }

    @Override
    protected boolean isShowBorders() {
        return showBorders;
    }

    @Override
    protected void setShowBorders(boolean show) {
        showBorders = show;
    }

    @Override
    protected View getPanel() {
        // Read from EditorActivity's static field on each call, not kept by this view.
        return EditorActivity.stickerPanel;
    }
}
