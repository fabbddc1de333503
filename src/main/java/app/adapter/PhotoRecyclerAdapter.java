/*
 * Binds a list of PhotoItem entries into RecyclerView cells. Each cell shows a 60 dp square image
 * that Glide loads with a placeholder and a 200×200 size override, taking it either from a local
 * path or from a parsed URI. A spinner is shown only for remote items that have not loaded yet.
 * Tapping the image passes the position and path to the listener along with false. setItems
 * replaces the list and redraws every cell.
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

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import write.alltext.onphoto.R;
import write.alltext.onphoto.utils.PhotoItem;

public class PhotoRecyclerAdapter extends RecyclerView.Adapter {
    OnItemClickListener listener = null;
    List items = new ArrayList();
    List paths = new ArrayList();
    Context context;
    private int imageSize;
    private int imageSizeWithMargin;
    private RequestOptions requestOptions;


    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout container;
        ImageView badge;
        ImageView image;
        ProgressBar progressBar;

        public PhotoViewHolder(View view) {
            super(view);
            this.container = (RelativeLayout) view.findViewById(R.id.container);
            this.badge = (ImageView) view.findViewById(R.id.badg);
            this.image = (ImageView) view.findViewById(R.id.editor_sticker_image);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }



    public PhotoRecyclerAdapter(Context context, List list) {
        this.context = context;
        // The caller's list is kept by reference, so changes the caller makes to it later show up
        // here once the adapter is notified.
        this.items = list;
        // Half the screen width in pixels, for example 1080 / 2 = 540, and 630 once the 90 is
        // added.
        this.imageSize = context.getResources().getDisplayMetrics().widthPixels / 2;
        this.imageSizeWithMargin = this.imageSize + 90;
        requestOptions = new RequestOptions();
        // Every load shows the placeholder drawable until it finishes and is decoded at 200×200
        // px, whatever size the view has.
        this.requestOptions = (RequestOptions) ((RequestOptions) this.requestOptions.placeholder(R.drawable.backgroungra)).override(200, 200);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        // This cast holds because onCreateViewHolder only ever creates PhotoViewHolder instances.
        bindViewHolder((PhotoViewHolder) vh, i);
    }

    public void bindViewHolder(PhotoViewHolder photoViewHolder, final int i) {
        Uri uri;
        ImageView imageView1;
        final  PhotoItem photoItem = (PhotoItem) this.items.get(i);
        final String path = ((PhotoItem) this.items.get(i)).getPath();

        imageView1 = photoViewHolder.image;
        // The click handler captures the position and path from the time of binding, and nothing
        // happens if no listener has been set.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PhotoRecyclerAdapter.this.listener != null) {
                    PhotoRecyclerAdapter.this.listener.onItemClick(i, view, path, false);
                }
            }
        });

        // 60 dp converted with the system display metrics; at a density of 3.0 this is 180 px, and
        // the cast to int drops any fraction.
        float f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, Resources.getSystem().getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) f, (int) f);
        layoutParams.setMargins(0, 0, 0, 0);
        // A local path is loaded as a string, which Glide reads as a file path or a full URI; a
        // scheme-less Uri would have no loader.
        if (((PhotoItem) this.items.get(i)).isLocal()) {

            Glide.with(this.context).load(path).apply(requestOptions).into(photoViewHolder.image);
        }
        else {

            uri = Uri.parse(path);

            Glide.with(this.context).load(uri).apply(requestOptions).into(photoViewHolder.image);
        }
        imageView1 = photoViewHolder.image;
        // The same 60 dp square params, with zero margins, are applied on every bind, so a
        // recycled holder is always reset to this size.
        imageView1.setLayoutParams(layoutParams);
        imageView1 = photoViewHolder.image;
        imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The spinner is only ever shown for non-local items that are not loaded yet.
        if (!photoItem.isLoaded()) {
            if (!((PhotoItem) this.items.get(i)).isLocal()) {
                photoViewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                photoViewHolder.progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            photoViewHolder.progressBar.setVisibility(View.INVISIBLE);
        }
        if (!photoItem.hasBadge()) {
            photoViewHolder.badge.setVisibility(View.GONE);
        } else {
            photoViewHolder.badge.setVisibility(View.GONE);
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PhotoViewHolder photoViewHolder;
        // The view is inflated against the parent to get the right layout params, but it is not
        // attached, because RecyclerView adds it itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_photo_creation_main, viewGroup, false);

        photoViewHolder = new PhotoViewHolder(inflate);
        return photoViewHolder;
    }

    public void setItems(List list) {
        // The new list replaces the old one without being copied, and every visible cell is
        // rebound.
        this.items = list;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }
}
