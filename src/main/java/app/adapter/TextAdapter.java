/*
 * Backs a searchable list of CategoryItem texts bound into item_text rows, laid out like
 * SentenceAdapter. The caller's list is shown directly as items, while a copy in allItems lets
 * filter narrow items in place and later widen it again. Binding sentence-cases the label, picks
 * colours from the item's plain flag, and installs a click handler that records the container and
 * reports the index and raw text to the OnItemClickListener. setSelectedPosition fires that same
 * callback for a chosen index without a tap.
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

import com.bumptech.glide.request.RequestOptions;
import write.alltext.onphoto.R;
import write.alltext.onphoto.utils.CategoryItem;

public class TextAdapter extends RecyclerView.Adapter {
    /**
     * A copy made at construction and in setItems; filter reads from it but never writes to it.
     */
    List allItems;
    Context context;
    private int imageHeight;
    private int imageWidth;
    List items;
    OnItemClickListener listener = null;
    private RequestOptions requestOptions;
    private View selectedView;

    public TextAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
        this.allItems = new ArrayList();
        // For example, a 720 px wide screen gives an imageWidth of 360 and an imageHeight of 450.
        this.imageWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        this.imageHeight = this.imageWidth + 90;
        this.requestOptions = new RequestOptions();
        this.requestOptions = this.requestOptions.placeholder(R.drawable.photo_full_9_colors);
        // The copy is taken after items is assigned, so it holds exactly the elements the caller
        // passed in.
        this.allItems.addAll(this.items);
    }

    /**
     * Capitalizes the first letter of the text and of each sentence, and lower-cases the rest. For
     * example, "what? NO way" becomes "What? No way": '?' raises the flag, the space passes
     * through, 'N' is upper-cased, and "O way" is lower-cased. A space is not required after the
     * terminator, so "hi.there" becomes "Hi.There".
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
            // Runs after the character is appended, so a terminator raises the flag for the
            // characters that follow it. Two terminators in a row, such as "..", keep the flag
            // raised.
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

    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout container;
        ImageView icon;
        TextView label;
        ProgressBar progressBar;

        public TextViewHolder(View view) {
            super(view);
            // Same container role as the SentenceAdapter holder, under another id.
            this.container = view.findViewById(R.id.editor_category_row);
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
    public TextViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_text, viewGroup, false));
    }

    public void setItems(List list) {
        // The new list becomes the shown list itself, so it must allow clear and add for filter to
        // work.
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
        bindText((TextViewHolder) baseViewHolder, i);
    }

    public void filter(String str) {
        // Lower-casing both sides makes the match case-insensitive; for example, "MORN" finds
        // "Good morning". The list is cleared first, so an empty query ends up with a full copy of
        // the snapshot.
        String lowerCase = str.toLowerCase(Locale.getDefault());
        this.items.clear();
        Log.e("chartext..", "..." + lowerCase.length());
        if (lowerCase.length() == 0) {
            this.items.addAll(this.allItems);
        } else {
            // The raw snapshot is cast here, so every element must be a CategoryItem.
            for (CategoryItem categoryItem : (List<CategoryItem>) this.allItems) {
                if (categoryItem.getText().toLowerCase(Locale.getDefault()).contains(lowerCase)) {
                    this.items.add(categoryItem);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int i) {
        // The listener is used without a null check, so setListener must come first, and i is an
        // index into the list as it is currently filtered.
        this.listener.onItemClick(i, this.selectedView, ((CategoryItem) this.items.get(i)).getText(), false);
    }

    public void bindText(TextViewHolder textViewHolder, final int i) {
        CategoryItem categoryItem = (CategoryItem) this.items.get(i);
        String text = ((CategoryItem) this.items.get(i)).getText();
        // Tracks the most recently bound container, so setSelectedPosition uses whichever row was
        // bound last.
        this.selectedView = textViewHolder.container;
        textViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextAdapter textAdapter = TextAdapter.this;
                // The listener is checked at click time, and selectedView is updated only when a
                // listener exists.
                if (textAdapter.listener != null) {
                    textAdapter.selectedView = view;
                    TextAdapter.this.listener.onItemClick(i, view, text, false);
                }
            }
        });
        Resources system = Resources.getSystem();
        DisplayMetrics displayMetrics = system.getDisplayMetrics();
        // The 70 by 46 dp and 48 dp sizes come from the system display metrics; at density 3.0
        // they become 210 by 138 px and 144 px.
        float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0f, displayMetrics);
        float applyDimension2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46.0f, displayMetrics);
        float applyDimension3 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, system.getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) applyDimension3, (int) applyDimension3);
        layoutParams.setMargins(3, 3, 3, 3);
        // The label is sentence-cased for display only; the click callback gets the unchanged
        // text.
        textViewHolder.label.setText(capitalizeSentences(text));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) applyDimension, (int) applyDimension2);
        layoutParams2.setMargins(5, 5, 5, 5);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The progress bar is hidden for loaded items and left as it was for all others.
        if (categoryItem.isLoaded()) {
            textViewHolder.progressBar.setVisibility(View.INVISIBLE);
        }
        // Non-plain items are drawn in teal; plain items get black text and a white icon tint.
        if (!categoryItem.isPlain()) {
            textViewHolder.label.setTextColor(Color.parseColor("#10A4A8"));
            textViewHolder.icon.setColorFilter(Color.parseColor("#10A4A8"));
            return;
        }
        textViewHolder.label.setTextColor(Color.parseColor("#000000"));
        textViewHolder.icon.setColorFilter(Color.parseColor("#ffffff"));
    }
}
