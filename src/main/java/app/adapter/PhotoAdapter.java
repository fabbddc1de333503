/*
 * Shows a list of PhotoItem thumbnails whose URI strings are loaded into fixed 60 dp square image
 * views through Glide. setItems swaps in a new list and rebinds every row; bindPhoto then loads
 * the image, sets the progress bar from the item's loaded and downloaded flags, and wires a click
 * on the image to the OnItemClickListener set through setListener. Each click reports the bound
 * index, the view, the URI and false.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import write.alltext.onphoto.R;
import write.alltext.onphoto.utils.PhotoItem;

public class PhotoAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * setItems stores the caller's list itself rather than a copy, so later edits to that list
     * show up in the adapter without any notify call.
     */
    List items = new ArrayList();
    OnItemClickListener listener = null;
    private int photoSize;
    private int photoSizeWithMargin;
    private RequestOptions requestOptions;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_flow, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        bindPhoto((PhotoViewHolder) baseViewHolder, i);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout container;
        ImageView icon;
        ImageView photo;
        ProgressBar progressBar;

        public PhotoViewHolder(View view) {
            super(view);
            this.container = (RelativeLayout) view.findViewById(R.id.container_image);
            this.icon = (ImageView) view.findViewById(R.id.icon_play_video);
            this.photo = (ImageView) view.findViewById(R.id.image);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    public PhotoAdapter(Context context) {
        this.context = context;
        this.photoSize = context.getResources().getDisplayMetrics().widthPixels / 2;
        this.photoSizeWithMargin = this.photoSize + 90;
        // override(200, 200) makes Glide decode at 200 by 200 pixels whatever the source size; at
        // density 3.0 the 60 dp view is 180 px, so the decoded image is slightly larger than the
        // view.
        this.requestOptions = new RequestOptions().placeholder(R.drawable.photo_full_9_colors).override(200, 200);
    }

    public void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * The index is fixed when the row is bound; it stays accurate because setItems always calls
     * notifyDataSetChanged, which rebinds every row.
     */
    public void bindPhoto(PhotoViewHolder photoViewHolder, final int i) {
        PhotoItem photoItem = (PhotoItem) this.items.get(i);
        final String uri = photoItem.getUri();
        photoViewHolder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so a listener set after binding
                // still receives clicks on rows that are already shown.
                OnItemClickListener onItemClickListener = PhotoAdapter.this.listener;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(i, view, uri, false);
                }
            }
        });
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // 60 dp becomes pixels via system metrics, e.g. 180 px at density 3.0.
        int applyDimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, displayMetrics);
        // These parameters replace the image view's layout parameters from XML on every bind,
        // giving a square of the computed size with zero margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(applyDimension, applyDimension);
        layoutParams.setMargins(0, 0, 0, 0);
        if (((PhotoItem) this.items.get(i)).isDownloaded()) {
            Glide.with(this.context).load(Uri.parse(uri)).apply(this.requestOptions).into(photoViewHolder.photo);
        } else {
            Glide.with(this.context).load(Uri.parse(uri)).apply(this.requestOptions).into(photoViewHolder.photo);
        }
        photoViewHolder.photo.setLayoutParams(layoutParams);
        ImageView imageView = photoViewHolder.photo;
        // FIT_CENTER keeps the photo's aspect ratio inside the square, so non-square photos get
        // empty bands instead of being cropped.
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        imageView.setScaleType(scaleType);
        // Progress is shown only for items neither loaded nor downloaded, and hidden otherwise.
        if (!photoItem.isLoaded()) {
            if (!((PhotoItem) this.items.get(i)).isDownloaded()) {
                photoViewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                photoViewHolder.progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            photoViewHolder.progressBar.setVisibility(View.INVISIBLE);
        }
        if (!photoItem.isVideo()) {
            photoViewHolder.icon.setVisibility(View.GONE);
            return;
        }
        photoViewHolder.icon.setVisibility(View.GONE);
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }
}
