/*
 * Displays a grid of PhotoItem thumbnails that Glide loads from each item's URI, with a
 * placeholder shown until loading finishes. Position 0 is reserved: it shows a fixed drawable
 * tinted black instead of a loaded image, though its item still supplies the URI sent on tap and
 * the progress and badge flags. Each cell sizes its thumbnail and badge to the same centered
 * square. It shows a progress bar for unloaded remote items and a badge for items that are not yet
 * downloaded. setItems replaces the whole list and redraws, and taps report the holder's current
 * adapter position with the item's URI.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import write.alltext.onphoto.utils.PhotoItem;

import write.alltext.onphoto.R;

public class PhotoGridAdapter extends RecyclerView.Adapter {
    Context context;
    OnItemClickListener clickListener = null;
    List items = new ArrayList();
    private RequestOptions requestOptions;

    public PhotoGridAdapter(Context context) {
        this.context = context;
        // The placeholder options are built once and reused by every Glide load in bindItem.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.editor_placeholder);
        this.requestOptions = options;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PhotoViewHolder) holder, position);
    }

    public void bindItem(final PhotoViewHolder holder, final int position) {
        PhotoItem mPhoto = (PhotoItem) this.items.get(position);
        final String url = ((PhotoItem) this.items.get(position)).getUri();
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PhotoGridAdapter.this.clickListener != null) {
                    // The position is read when the tap happens, not when the item was bound, so
                    // it follows later inserts and moves. It is RecyclerView.NO_POSITION (-1) if
                    // the holder was removed before the tap.
                    PhotoGridAdapter.this.clickListener.onItemClick(holder.getAdapterPosition(), view, url, false);
                }
            }
        });
        Resources r = Resources.getSystem();
        // 50dp at density 2.0 becomes 100px.
        float lay_height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, r.getDisplayMetrics());
        float lay_width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0f, r.getDisplayMetrics());
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams((int) lay_height, (int) lay_width);
        lp.setMargins(3, 3, 3, 3);
        // Glide loads images only from position 1 onward. Glide replaces any earlier request still
        // pending on the same ImageView, so a recycled holder does not show a stale image.
        if (position > 0) {
            if (((PhotoItem) this.items.get(position)).isLocal()) {
                Glide.with(this.context).load(Uri.parse(url)).apply(this.requestOptions).into(holder.thumbnail);
            } else {
                Glide.with(this.context).load(Uri.parse(url)).apply(this.requestOptions).into(holder.thumbnail);
            }
        }
        // The first cell shows a fixed drawable instead of a loaded image.
        if (position == 0) {
            holder.thumbnail.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.editor_frame_none, null));
        }
        // Badge and thumbnail share one 60dp square (120px at density 2.0), centered in their parent.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, r.getDisplayMetrics());
        android.widget.RelativeLayout.LayoutParams lpthumb = new android.widget.RelativeLayout.LayoutParams(size, size);
        lpthumb.setMargins(0, 0, 0, 0);
        lpthumb.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.badge.setLayoutParams(lpthumb);
        holder.thumbnail.setLayoutParams(lpthumb);
        // FIT_CENTER scales the image to fit inside the square while keeping its aspect ratio, so
        // wide or tall photos are letterboxed rather than cropped.
        holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Only the first cell is tinted black; other positions clear the tint a recycled holder had.
        if (position == 0) {
            // SRC_IN with black keeps the drawable's alpha but paints every visible pixel black,
            // so the fixed drawable shows as a black silhouette.
            holder.thumbnail.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        } else {
            holder.thumbnail.clearColorFilter();
        }
        // Only a remote item that is not loaded shows the progress bar.
        if (!mPhoto.isLoaded()) {
            if (!((PhotoItem) this.items.get(position)).isLocal()) {
                holder.progress.setVisibility(View.VISIBLE);
            } else {
                holder.progress.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.progress.setVisibility(View.INVISIBLE);
        }
        // The badge marks items that are not yet downloaded. It is set to visible or invisible on
        // every bind so a recycled holder does not keep the previous state.
        if (!mPhoto.isDownloaded()) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.editor_item_frame, parent, false);
        final PhotoViewHolder pvh = new PhotoViewHolder(v);
        return pvh;
    }

    /**
     * Stores the caller's list reference rather than a copy, then redraws every cell.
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
    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout container;
        ImageView badge;
        ProgressBar progress;
        ImageView thumbnail;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.ll_row_sentence);
            this.thumbnail = itemView.findViewById(R.id.editor_frame_thumb);
            this.badge = itemView.findViewById(R.id.editor_item_badge);
            this.progress = itemView.findViewById(R.id.editor_item_progress);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
