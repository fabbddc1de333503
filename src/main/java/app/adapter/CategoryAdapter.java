/*
 * Binds a list of category names to grid cells, each showing its name as text and a thumbnail
 * decoded from an asset under categorythumb/. The names, flags and assetPaths collections run in
 * parallel and are indexed by adapter position, so each must have an entry for every position
 * below getItemCount, which counts names only. Cell taps go to the single listener set by
 * setListener, which receives the position and that position's name.
 */
package app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

import write.alltext.onphoto.R;

public class CategoryAdapter extends RecyclerView.Adapter {
    Context context;
    List<Boolean> flags;
    OnItemClickListener clickListener = null;
    ImageLoader imageLoader;
    List names = new ArrayList();
    String[] assetPaths;
    private int columnWidth;
    private int itemHeight;

    /**
     * Keeps references to the caller's lists and array without copying them, so later edits by the
     * caller show in the grid once the adapter is notified.
     */
    public CategoryAdapter(Context context, List nm, List fl, ImageLoader imageLoader, String[] assetPaths) {
        this.context = context;
        this.names = nm;
        this.flags = fl;
        this.imageLoader = imageLoader;
        this.assetPaths = assetPaths;
        this.columnWidth = context.getResources().getDisplayMetrics().widthPixels / 5;
        this.itemHeight = this.columnWidth + 90;
    }

    @Override
    public int getItemCount() {
        return this.names.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CategoryViewHolder) holder, position);
    }

    public List getItems() {
        return this.names;
    }

    /**
     * Each bind installs a new click listener that captures this bind's position, replacing the
     * one a recycled holder had. If no listener is set, the tap is dropped. The name is cast to
     * String, so names must hold strings, and the color flag passed is always false.
     */
    public void bindItem(final CategoryViewHolder holder, final int position) {
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CategoryAdapter.this.clickListener != null) {
                    CategoryAdapter.this.clickListener.onItemClick(position, view, (String) CategoryAdapter.this.names.get(position), false);
                }
            }
        });
        if (((Boolean) this.flags.get(position)).booleanValue()) {
            holder.label.setTextSize(14.0f);
        } else {
            holder.label.setTextSize(14.0f);
        }
        holder.label.setText((CharSequence) this.names.get(position));
        InputStream stream = null;
        Log.e("pos=>", "" + position);
        try {
            // If the asset cannot be opened, the exception is only logged and stream stays null.
            // decodeStream then yields no bitmap, so the thumbnail is cleared instead of the bind
            // failing.
            stream = this.context.getAssets().open("categorythumb/" + this.assetPaths[position]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.thumbnail.setImageBitmap(BitmapFactory.decodeStream(stream));
        // The stream is closed only after decodeStream has read it. The null check covers the
        // failed open above.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.poetry_item_category, parent, false);
        final CategoryViewHolder pvh = new CategoryViewHolder(v);
        return pvh;
    }

    public void setListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Finds the label, thumbnail and clickable container in the inflated cell once. Its own
     * onClick does nothing, so taps reach the caller only through the container listener set in
     * bindItem.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;
        ImageView thumbnail;
        RelativeLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.poetry_label);
            this.thumbnail = itemView.findViewById(R.id.poetry_thumb);
            this.container = itemView.findViewById(R.id.poetry_cell);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
