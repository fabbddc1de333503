/*
 * Builds a row of tinted color swatches of one fixed size, a tenth of the screen's width and
 * height. Each swatch is drawn by tinting a mutable copy of a shared asset with that position's
 * color. The selected list runs in parallel with colors and decides for each position whether an
 * overlay image is hidden (selected) or shown (unselected). Position 0 is handled apart from the
 * rest: it always shows a marker and hides the overlay, whatever its selection flag. Taps go to
 * the listener with the position, an empty value and the color flag set.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import write.alltext.onphoto.R;

public class ColorOverlayAdapter extends RecyclerView.Adapter {
    Context context;
    OnItemClickListener clickListener = null;
    List colors = new ArrayList();
    List selected;

    public ColorOverlayAdapter(Context context, List colors, List selected) {
        this.selected = selected;
        this.context = context;
        this.colors = colors;
    }

    // Recolors the bitmap in place, using its top-left pixel as the multiply color.
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        // Because the first filter color multiplies and the second adds, a white corner pixel
        // leaves each channel unchanged before the swatch color is added on top.
        Paint paint = new Paint();
        Canvas mCanvas = new Canvas(bitmap);
        int newCol = bitmap.getPixel(0, 0);
        paint.setColorFilter(new LightingColorFilter(newCol, color));
        mCanvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return bitmap;
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ColorOverlayViewHolder) holder, position);
    }

    public void bindItem(ColorOverlayViewHolder holder, final int position) {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // On a 1080x1920 screen, this gives every swatch 108x192 pixels, so swatches are square
        // only on a square screen.
        lp.width = displayMetrics.widthPixels / 10;
        lp.height = displayMetrics.heightPixels / 10;
        holder.thumbnail.setLayoutParams(lp);
        // The listener captures this bind's position and ignores taps while no listener is set.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ColorOverlayAdapter.this.clickListener != null) {
                    ColorOverlayAdapter.this.clickListener.onItemClick(position, view, "", true);
                }
            }
        });
        try (InputStream is = this.context.getAssets().open("1_color-for-change.png")) {
            // The copy is needed because tintBitmap draws into the bitmap and decoded bitmaps are
            // immutable. The try-with-resources closes the asset stream once decoding is done.
            holder.thumbnail.setImageBitmap(tintBitmap(BitmapFactory.decodeStream(is).copy(Bitmap.Config.ARGB_8888, true), ((Integer) this.colors.get(position)).intValue()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Overlay visibility is set on every bind so a recycled holder does not keep the previous
        // position's state.
        if (((Boolean) this.selected.get(position)).booleanValue()) {
            lp.width = displayMetrics.widthPixels / 10;
            lp.height = displayMetrics.heightPixels / 10;
            holder.overlay.setVisibility(View.INVISIBLE);
            holder.thumbnail.setLayoutParams(lp);
        } else {
            lp.width = displayMetrics.widthPixels / 10;
            lp.height = displayMetrics.heightPixels / 10;
            holder.overlay.setVisibility(View.VISIBLE);
            holder.thumbnail.setLayoutParams(lp);
        }
        // This check runs after the selection branch so that position 0 overrides it, hiding the
        // overlay even when the position is unselected. The early return skips the marker-hiding
        // line below.
        if (position == 0) {
            holder.marker.setVisibility(View.VISIBLE);
            holder.overlay.setVisibility(View.INVISIBLE);
            return;
        }
        // Every position other than 0 hides the marker explicitly, because a holder recycled from
        // position 0 would otherwise still show it.
        holder.marker.setVisibility(View.GONE);
    }

    @Override
    public ColorOverlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.editor_item_color, parent, false);
        final ColorOverlayViewHolder pvh = new ColorOverlayViewHolder(v);
        return pvh;
    }

    public void setListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Finds the thumbnail, overlay and marker images once per inflated cell. Its own onClick does
     * nothing, so taps reach the caller only through the thumbnail listener.
     */
    public class ColorOverlayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView marker;
        ImageView overlay;
        ImageView thumbnail;

        public ColorOverlayViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.editor_color_thumb);
            this.overlay = itemView.findViewById(R.id.editor_color_overlay);
            this.marker = itemView.findViewById(R.id.editor_color_marker);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
