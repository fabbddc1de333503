/*
 * Reports a tapped item's position, view, value and whether it is a color.
 */
package app.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position, View view, String value, boolean isColor);
}
