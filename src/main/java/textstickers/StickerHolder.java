package textstickers;

import write.alltext.onphoto.stickers.StickerView;

/** Records which StickerView a text sticker was added to and whether it is active. */
public class StickerHolder {
    private StickerView stickerView;
    private boolean active;

    public void setStickerView(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
