/*
 * Shows a list of strings as tappable text rows that all share one label string supplied with
 * them. setItemsAndLabel swaps in both at once and redraws. A tap reports the holder's current
 * adapter position and that shared label, not the row's own text.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import write.alltext.onphoto.R;

public class TextListAdapter extends RecyclerView.Adapter {
    Context context;
    OnItemClickListener clickListener = null;
    private int columnWidth;
    private int itemHeight;
    String label;
    ArrayList items = new ArrayList();

    public TextListAdapter(Context context) {
        this.context = context;
        this.columnWidth = context.getResources().getDisplayMetrics().widthPixels / 5;
        this.itemHeight = this.columnWidth + 90;
    }

    /**
     * Takes the caller's list by reference, so the caller and the adapter share one list from here
     * on.
     */
    public void setItemsAndLabel(ArrayList items, String label) {
        this.items = items;
        this.label = label;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LabelViewHolder) holder, position);
    }

    /**
     * Empties the same list object the caller passed in but does not notify RecyclerView, so rows
     * on screen change only after the caller triggers a redraw.
     */
    public void clearItems() {
        if (!this.items.isEmpty()) {
            this.items.clear();
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList getItems() {
        return this.items;
    }

    public void bindItem(final LabelViewHolder holder, final int position) {
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextListAdapter.this.clickListener != null) {
                    // The position is read at tap time, so it reflects later moves. It is -1 if
                    // the holder was removed first.
                    TextListAdapter.this.clickListener.onItemClick(holder.getAdapterPosition(), view, TextListAdapter.this.label, false);
                }
            }
        });
        // Every item must be a String, or the cast throws ClassCastException.
        holder.label.setText(((String) this.items.get(position)).toString());
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.poetry_item_text, parent, false);
        final LabelViewHolder pvh = new LabelViewHolder(v);
        return pvh;
    }

    /**
     * Holds only the text view. Its own onClick does nothing, so taps reach the caller only
     * through the label listener set in bindItem.
     */
    public class LabelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;

        public LabelViewHolder(View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.poetry_label);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
