/*
 * A text-sticker layer backed by static state: the sticker list and the border flag are class
 * fields, so every StickerView and any other code share them, and they outlive any one view.
 */
package write.alltext.onphoto.stickers;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import textstickers.BaseSticker;
import write.alltext.onphoto.EditorActivity;

/** Shows the text stickers of the static list; the green handle (right-top) edits the selected one. */
public class StickerView extends StickerLayerView<BaseSticker> {
    /**
     * Passed by reference to the base class, which adds, replaces and removes stickers directly in
     * this list.
     */
    public static List<BaseSticker> stickers = new ArrayList<>();
    public static boolean showBorders;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs, stickers, Color.GREEN);
    }

    public interface Listener {
        void onStickerAdded(BaseSticker sticker);

        void onStickerClicked(BaseSticker sticker);

        void onStickerDeleted(BaseSticker sticker);

        void onStickerDragFinished(BaseSticker sticker);

        void onStickerZoomFinished(BaseSticker sticker);

        void onStickerEdit(BaseSticker sticker);
    }

    public void setListener(Listener listener) {
        // Maps the six listener methods onto the base class's callbacks in its order; call this
        // before any touch or addSticker, because the base class calls them directly.
        this.setActions(listener::onStickerAdded, listener::onStickerClicked, listener::onStickerDeleted,
                listener::onStickerDragFinished, listener::onStickerZoomFinished, listener::onStickerEdit);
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
        // This may be null, in which case the base class shows no panel.
        return EditorActivity.optionsPanel;
    }
}
