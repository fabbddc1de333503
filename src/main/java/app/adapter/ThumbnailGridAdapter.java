/*
 * Shows every PhotoItem in a grid as a thumbnail that Glide loads from the item's URI, with a
 * placeholder until the image arrives. Each cell also shows a badge for items that are not yet
 * downloaded and a progress bar for remote items that are not yet loaded. Every position,
 * including 0, gets its image from its own item. The list comes in through the constructor and can
 * be swapped with setItems, which redraws all cells. A tap reports the position captured at bind
 * time together with the item's URI.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import write.alltext.onphoto.utils.PhotoItem;

import write.alltext.onphoto.R;

public class ThumbnailGridAdapter extends RecyclerView.Adapter {
    Context context;
    OnItemClickListener clickListener = null;
    private int columnWidth;
    List items = new ArrayList();
    private int itemSize;
    List pendingItems = new ArrayList();
    private RequestOptions requestOptions;
    List selectedItems = new ArrayList();
    List cachedItems = new ArrayList();

    /**
     * Keeps the caller's list reference. The placeholder options are built once here and reused by
     * every load.
     */
    public ThumbnailGridAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.columnWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        this.itemSize = this.columnWidth + 90;
        RequestOptions options = new RequestOptions().placeholder(R.drawable.editor_placeholder);
        this.requestOptions = options;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ThumbnailViewHolder) holder, position);
    }

    public void bindItem(final ThumbnailViewHolder holder, final int position) {
        PhotoItem mPhoto = (PhotoItem) this.items.get(position);
        final String url = ((PhotoItem) this.items.get(position)).getUri();
        // The listener captures the position given to this bind, so if items move without a
        // rebind, the reported position and URI stay those of the last bind. Taps are dropped
        // while no listener is set.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ThumbnailGridAdapter.this.clickListener != null) {
                    ThumbnailGridAdapter.this.clickListener.onItemClick(position, view, url, false);
                }
            }
        });
        Resources r = Resources.getSystem();
        float lay_height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, r.getDisplayMetrics());
        float lay_width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0f, r.getDisplayMetrics());
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams((int) lay_height, (int) lay_width);
        lp.setMargins(3, 3, 3, 3);
        if (((PhotoItem) this.items.get(position)).isLocal()) {
            // Glide shows the placeholder until the image from the URI arrives. It cancels any
            // request still pending on this ImageView, so a recycled holder does not later show a
            // stale image.
            Glide.with(this.context).load(Uri.parse(url)).apply(this.requestOptions).into(holder.thumbnail);
        } else {
            Glide.with(this.context).load(Uri.parse(url)).apply(this.requestOptions).into(holder.thumbnail);
        }
        // Resources.getSystem supplies the system display metrics. At density 3.0, 60dp becomes a
        // 180px square that both the badge and the thumbnail share, centered in the cell, so the
        // badge sits directly over the image.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, r.getDisplayMetrics());
        android.widget.RelativeLayout.LayoutParams lpthumb = new android.widget.RelativeLayout.LayoutParams(size, size);
        lpthumb.setMargins(0, 0, 0, 0);
        lpthumb.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.badge.setLayoutParams(lpthumb);
        holder.thumbnail.setLayoutParams(lpthumb);
        // FIT_CENTER keeps the photo's aspect ratio inside the square instead of cropping it.
        holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The progress bar is shown only for remote items still loading.
        if (!mPhoto.isLoaded()) {
            if (!((PhotoItem) this.items.get(position)).isLocal()) {
                holder.progress.setVisibility(View.VISIBLE);
            } else {
                holder.progress.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.progress.setVisibility(View.INVISIBLE);
        }
        // Badge visibility is set in both branches so a recycled holder does not keep the previous
        // item's badge.
        if (!mPhoto.isDownloaded()) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.editor_item_overlay, parent, false);
        final ThumbnailViewHolder pvh = new ThumbnailViewHolder(v);
        return pvh;
    }

    /**
     * Stores the caller's list reference rather than a copy and redraws every cell.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Looks up the container, thumbnail, badge and progress views once per inflated cell. Its own
     * onClick does nothing, so taps reach the caller only through the thumbnail listener set in
     * bindItem.
     */
    public class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout container;
        ImageView badge;
        ProgressBar progress;
        ImageView thumbnail;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.ll_row_sentence);
            this.thumbnail = itemView.findViewById(R.id.editor_overlay_thumb);
            this.badge = itemView.findViewById(R.id.editor_item_badge);
            this.progress = itemView.findViewById(R.id.editor_item_progress);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
