/*
 * Adapts a growing list of FontModel entries for a RecyclerView, where each row shows the font's
 * name drawn in that font and highlights the selected entry. Callers append data with addItems,
 * which reports only the new range, and call refresh after changing selection flags on the models,
 * since those changes are not reported any other way. bindFont fills each recycled holder and
 * installs a click handler that passes the row's current position and font path to the
 * FontClickListener given at construction.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import write.alltext.onphoto.R;
import write.alltext.onphoto.model.FontModel;

public class FontAdapter extends RecyclerView.Adapter {
    private final FontClickListener clickListener;
    Context context;
    /**
     * Raw list, so every element must be a FontModel; bindFont casts each element it reads and
     * would throw ClassCastException on any other type.
     */
    List items = new ArrayList();
    OnItemClickListener listener = null;
    private int photoSize;
    private int photoSizeWithMargin;
    private RequestOptions requestOptions;

    public interface FontClickListener {
        void onFontSelected(int i, String str);
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView name;
        RelativeLayout container;
        ImageView thumbnail;

        public FontViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.name);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            this.container = (RelativeLayout) view.findViewById(R.id.mainContainer);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FontViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fonts_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        bindFont((FontViewHolder) baseViewHolder, i);
    }

    public FontAdapter(Context context, FontClickListener fontClickListener) {
        this.context = context;
        this.clickListener = fontClickListener;
        // Half the screen width in pixels, for example 1080 px wide gives 540, and 630 once the 90
        // px margin is added.
        this.photoSize = context.getResources().getDisplayMetrics().widthPixels / 2;
        this.photoSizeWithMargin = this.photoSize + 90;
        this.requestOptions = new RequestOptions();
        this.requestOptions = this.requestOptions.placeholder(R.drawable.photo_full_9_colors);
    }

    public void bindFont(final FontViewHolder fontViewHolder, int i) {
        final FontModel fontModel = (FontModel) this.items.get(i);
        // The position is read when the click happens rather than when the row is bound, so it
        // follows later inserts; it can be RecyclerView.NO_POSITION if the row is being removed.
        // The font path is captured at bind time.
        fontViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FontAdapter.this.clickListener != null) {
                    FontAdapter.this.clickListener.onFontSelected(fontViewHolder.getAdapterPosition(), fontModel.getFontPath());
                }
            }
        });
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the highlight of the row it showed before.
        if (fontModel.isSelected()) {
            fontViewHolder.container.setBackgroundResource(R.drawable._gradient_grade_svg);
            fontViewHolder.name.setTextColor(ContextCompat.getColor(this.context, R.color.white));
        } else {
            fontViewHolder.container.setBackgroundResource(0);
            fontViewHolder.name.setTextColor(ContextCompat.getColor(this.context, R.color.colorHint));
        }
        // Typeface.createFromFile throws on a missing or unreadable file. The exception is only
        // logged, and the label keeps whatever typeface the holder already had.
        try {
            fontViewHolder.name.setTypeface(Typeface.createFromFile(fontModel.getFontPath()));
        } catch (Exception e) {
            Log.w("msg", "Exception: " + e.getMessage());
        }
    }

    public void addItems(ArrayList arrayList) {
        // The size is read before addAll so that it marks where the new rows begin; for example,
        // 10 existing plus 5 new logs 10, then "10 15".
        int size = this.items.size();
        Log.e("filepath", "setDataList:: " + size);
        this.items.addAll(arrayList);
        Log.e("filepath", "setDataList addAll:: " + size + " " + this.items.size());
        // Notifies the appended range: from the old size, as many rows as were added.
        notifyItemRangeInserted(size, arrayList.size());
    }

    /**
     * Rebinds every visible row, which is needed after isSelected changes on models already in the
     * list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
