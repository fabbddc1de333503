package write.alltext.onphoto.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Watches a horizontal list: when a scroll by the user comes to rest at the end or the start,
 * it tells the listener.
 */
public class ScrollEdgeDetector extends RecyclerView.OnScrollListener {
    private final EdgeScrollListener listener;

    public ScrollEdgeDetector(EdgeScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (!recyclerView.canScrollHorizontally(1)) {
            listener.onReachedEnd();
        } else if (!recyclerView.canScrollHorizontally(-1)) {
            listener.onReachedStart();
        }
    }
}
