/*
 * Shows a row of color swatches. Each swatch is made by reading one shared template image from
 * assets, making a mutable copy and tinting it with the color at that position. The colors and
 * selected lists run in parallel, so selected needs a Boolean for every color index. A selected
 * swatch is sized to a tenth of the screen's width and height and an unselected one to an eighth.
 * Taps report the position with an empty value and the color flag set, and refresh rebinds every
 * swatch after the caller edits either list.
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
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import write.alltext.onphoto.R;

public class ColorFilterAdapter extends RecyclerView.Adapter {
    Context context;
    List colors = new ArrayList();
    OnItemClickListener clickListener = null;
    List selected;

    public ColorFilterAdapter(Context context, List colors, List sel) {
        this.context = context;
        this.colors = colors;
        this.selected = sel;
    }

    // Recolors the bitmap in place, using its top-left pixel as the multiply color.
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        // Canvas can only wrap a mutable bitmap, so callers must pass one, such as the ARGB_8888
        // copy made in bindItem.
        Canvas mCanvas = new Canvas(bitmap);
        int newCol = bitmap.getPixel(0, 0);
        // LightingColorFilter multiplies each RGB channel by the first color and then adds the
        // second. With a corner red of 128, a pixel red of 200 becomes about 100 before the swatch
        // color's red is added, clamped at 255.
        paint.setColorFilter(new LightingColorFilter(newCol, color));
        // Drawing the bitmap onto a canvas backed by itself rewrites its pixels in place, so the
        // returned bitmap is the same object that was passed in.
        mCanvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return bitmap;
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ColorFilterViewHolder) holder, position);
    }

    public void bindItem(ColorFilterViewHolder holder, final int position) {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // New LayoutParams are built on every bind so a recycled holder takes the size of its new
        // position's state. On a 1080x1920 screen, a selected swatch is 108x192 and an unselected
        // one is 135x240.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (((Boolean) this.selected.get(position)).booleanValue()) {
            lp.width = displayMetrics.widthPixels / 10;
            lp.height = displayMetrics.heightPixels / 10;
            holder.thumbnail.setLayoutParams(lp);
        } else {
            lp.width = displayMetrics.widthPixels / 8;
            lp.height = displayMetrics.heightPixels / 8;
            holder.thumbnail.setLayoutParams(lp);
        }
        // The listener captures this bind's position and does nothing when no listener has been
        // set.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ColorFilterAdapter.this.clickListener != null) {
                    ColorFilterAdapter.this.clickListener.onItemClick(position, view, "", true);
                }
            }
        });
        // The same asset is read for every bind; the stream is closed after decoding.
        try (InputStream is = this.context.getAssets().open("1_color-for-change.png")) {
            // decodeStream returns an immutable bitmap, so the mutable copy is what lets
            // tintBitmap draw into it. The colors list must hold Integer values.
            holder.thumbnail.setImageBitmap(tintBitmap(BitmapFactory.decodeStream(is).copy(Bitmap.Config.ARGB_8888, true), ((Integer) this.colors.get(position)).intValue()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ColorFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_color_swatch_item, parent, false);
        final ColorFilterViewHolder pvh = new ColorFilterViewHolder(v);
        return pvh;
    }

    public void setListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Holds only the swatch image. Its own onClick does nothing, so taps reach the caller only
     * through the thumbnail listener set in bindItem.
     */
    public class ColorFilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnail;

        public ColorFilterViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.imgColor);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
