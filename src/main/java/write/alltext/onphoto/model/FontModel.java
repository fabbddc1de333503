package write.alltext.onphoto.model;

/**
 * A downloaded font file shown in the fonts list, with its selected flag.
 */
public class FontModel {

    private final String fontPath;
    private boolean selected;

    // The first and third values (name and url) are passed empty by the caller and not kept.
    public FontModel(String name, String fontPath, String url, boolean selected) {
        this.fontPath = fontPath;
        this.selected = selected;
    }

    public String getFontPath() {
        return fontPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
