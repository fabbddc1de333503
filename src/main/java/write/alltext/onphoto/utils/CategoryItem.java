package write.alltext.onphoto.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One content category (a folder on the content server): its shown name, its folder url, its
 * item list once fetched, and two flags that are false for the tapped category. The lists read
 * notSelected as isLoaded and notHighlighted as isPlain.
 */
public class CategoryItem {
    private String text;
    private String url;
    private boolean notSelected;
    private boolean notHighlighted;
    private List items = new ArrayList();

    public CategoryItem(String text, String url, boolean notSelected, boolean notHighlighted) {
        this.text = text;
        this.url = url;
        this.notSelected = notSelected;
        this.notHighlighted = notHighlighted;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public boolean isNotSelected() {
        return notSelected;
    }

    public void setNotSelected(boolean notSelected) {
        this.notSelected = notSelected;
    }

    public boolean isLoaded() {
        return notSelected;
    }

    public boolean isNotHighlighted() {
        return notHighlighted;
    }

    public void setNotHighlighted(boolean notHighlighted) {
        this.notHighlighted = notHighlighted;
    }

    public boolean isPlain() {
        return notHighlighted;
    }

    @Override
    public String toString() {
        return text;
    }
}
