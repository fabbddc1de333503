package write.alltext.onphoto.utils;

/**
 * One image in the editor's background, sticker, overlay and frame lists. The editor loads
 * imageUrl; the lists show uri. progressHidden is false while the tapped item loads, notSelected
 * is false for the tapped item, and downloaded tells a stored item from a remote one.
 */
public class PhotoItem {
    private String name;
    private String imageUrl;
    private String uri;
    private boolean progressHidden;
    private boolean notSelected;
    private boolean downloaded;

    public PhotoItem(String name, String imageUrl, String uri, boolean progressHidden, boolean notSelected, boolean downloaded) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.uri = uri;
        this.progressHidden = progressHidden;
        this.notSelected = notSelected;
        this.downloaded = downloaded;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUri() {
        return uri;
    }

    public String getPath() {
        return uri;
    }

    public boolean isProgressHidden() {
        return progressHidden;
    }

    public void setProgressHidden(boolean progressHidden) {
        this.progressHidden = progressHidden;
    }

    public boolean isLoaded() {
        return progressHidden;
    }

    public boolean isNotSelected() {
        return notSelected;
    }

    public void setNotSelected(boolean notSelected) {
        this.notSelected = notSelected;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isLocal() {
        return downloaded;
    }

    // No item in these lists is a video or carries a badge.
    public boolean isVideo() {
        return false;
    }

    public boolean hasBadge() {
        return false;
    }
}
