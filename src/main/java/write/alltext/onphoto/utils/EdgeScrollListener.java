package write.alltext.onphoto.utils;

/**
 * Told by ScrollEdgeDetector when a list has been scrolled against its first or last item.
 */
public interface EdgeScrollListener {
    void onReachedStart();

    void onReachedEnd();
}
