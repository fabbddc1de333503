/*
 * Shows a filterable list of CategoryItem phrases, each with a sentence-cased label and a colour
 * that depends on whether the item is plain. The adapter keeps two lists: items, which is the
 * caller's list and is what the rows show, and allItems, a snapshot copy taken at construction or
 * in setItems. filter clears items in place and refills it from that snapshot, so the caller's
 * list changes too. Clicks and setSelectedPosition both hand the listener an index into the list
 * as it is currently filtered, together with that item's raw text.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import write.alltext.onphoto.R;
import write.alltext.onphoto.utils.CategoryItem;

public class SentenceAdapter extends RecyclerView.Adapter {
    /**
     * The snapshot is never changed by filter, so it is the only source from which a cleared list
     * can be rebuilt; it is refreshed only by the constructor and setItems.
     */
    List allItems;
    Context context;
    /**
     * Must be a mutable list: filter calls clear and add on it, and an unmodifiable list would
     * throw UnsupportedOperationException.
     */
    List items;
    OnItemClickListener listener = null;
    private View selectedView;

    public SentenceAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
        this.allItems = new ArrayList();
        this.allItems.addAll(this.items);
    }

    /**
     * Upper-cases the first character and the first non-space character after each '.', '?' or
     * '!', and lower-cases everything else. For example, "hello. WORLD!" gives "Hello. World!":
     * the '.' sets the flag, the space is copied as is, 'W' is upper-cased and clears the flag,
     * and "ORLD" is lower-cased. An empty string returns "", and a null string throws.
     */
    public static String capitalizeSentences(String str) {
        if (str.length() == 0) {
            return "";
        }
        String result = "" + Character.toUpperCase(str.charAt(0));
        char[] terminators = {'.', '?', '!'};
        boolean capitalizeNext = false;
        for (int i = 1; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (capitalizeNext) {
                if (charAt == ' ') {
                    result = result + charAt;
                } else {
                    result = result + Character.toUpperCase(charAt);
                    capitalizeNext = false;
                }
            } else {
                result = result + Character.toLowerCase(charAt);
            }
            // The terminator check runs after the character has been appended, so the terminator
            // itself keeps its place and only the next non-space character is capitalized.
            // Characters such as quotes or line breaks also clear the flag.
            int i2 = 0;
            while (true) {
                if (i2 >= 3) {
                    break;
                } else if (charAt == terminators[i2]) {
                    capitalizeNext = true;
                    break;
                } else {
                    i2++;
                }
            }
        }
        return result;
    }

    public class SentenceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout container;
        ImageView icon;
        TextView label;
        ProgressBar progressBar;

        public SentenceViewHolder(View view) {
            super(view);
            this.container = (RelativeLayout) view.findViewById(R.id.ll_row_sentence);
            this.label = (TextView) view.findViewById(R.id.label_text);
            this.icon = (ImageView) view.findViewById(R.id.icon_play_video);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    @Override
    public SentenceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SentenceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sentence, viewGroup, false));
    }

    public void setItems(List list) {
        this.items = list;
        this.allItems = new ArrayList();
        this.allItems.addAll(this.items);
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        bindText((SentenceViewHolder) baseViewHolder, i);
    }

    /**
     * The query and each item's text are lower-cased with the default locale and matched as
     * substrings. For example, "GOOD" keeps "Good Morning" and "good night" but drops "Hello"; an
     * empty query restores every item from the snapshot.
     */
    public void filter(String str) {
        String lowerCase = str.toLowerCase(Locale.getDefault());
        this.items.clear();
        Log.e("chartext..", "..." + lowerCase.length());
        if (lowerCase.length() == 0) {
            this.items.addAll(this.allItems);
        } else {
            for (CategoryItem categoryItem : (List<CategoryItem>) this.allItems) {
                if (categoryItem.getText().toLowerCase(Locale.getDefault()).contains(lowerCase)) {
                    this.items.add(categoryItem);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Calls the listener without a null check, so setListener must have been called first. The
     * view passed along is whichever container was bound or clicked most recently, which may not
     * be row i.
     */
    public void setSelectedPosition(int i) {
        this.listener.onItemClick(i, this.selectedView, ((CategoryItem) this.items.get(i)).getText(), false);
    }

    public void bindText(SentenceViewHolder sentenceViewHolder, final int i) {
        CategoryItem categoryItem = (CategoryItem) this.items.get(i);
        String text = ((CategoryItem) this.items.get(i)).getText();
        // Overwritten on every bind, so scrolling changes which view setSelectedPosition will
        // later report.
        this.selectedView = sentenceViewHolder.container;
        sentenceViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SentenceAdapter sentenceAdapter = SentenceAdapter.this;
                if (sentenceAdapter.listener != null) {
                    // The clicked view is recorded before the listener runs, so a later
                    // setSelectedPosition reports this row's container.
                    sentenceAdapter.selectedView = view;
                    SentenceAdapter.this.listener.onItemClick(i, view, text, false);
                }
            }
        });
        Resources system = Resources.getSystem();
        DisplayMetrics displayMetrics = system.getDisplayMetrics();
        // Converts dp to pixels with the system display metrics and truncates with (int); at
        // density 2.0 the sizes become 140 by 92 px and 96 px square.
        float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0f, displayMetrics);
        float applyDimension2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46.0f, displayMetrics);
        float applyDimension3 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, system.getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) applyDimension3, (int) applyDimension3);
        layoutParams.setMargins(3, 3, 3, 3);
        // The label shows the sentence-cased text, while click callbacks send the original
        // unformatted text.
        sentenceViewHolder.label.setText(capitalizeSentences(text));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) applyDimension, (int) applyDimension2);
        layoutParams2.setMargins(5, 5, 5, 5);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Only loaded items change the progress bar; for any other item it keeps the visibility
        // the recycled holder already had.
        if (categoryItem.isLoaded()) {
            sentenceViewHolder.progressBar.setVisibility(View.INVISIBLE);
        }
        // Non-plain items get a teal label and icon tint, and plain items a black label and a
        // white icon; both paths set both colours, so recycled rows never keep an earlier colour.
        if (!categoryItem.isPlain()) {
            sentenceViewHolder.label.setTextColor(Color.parseColor("#10A4A8"));
            sentenceViewHolder.icon.setColorFilter(Color.parseColor("#10A4A8"));
            return;
        }
        sentenceViewHolder.label.setTextColor(Color.parseColor("#000000"));
        sentenceViewHolder.icon.setColorFilter(Color.parseColor("#ffffff"));
    }
}
