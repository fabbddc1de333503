/*
 * Handles a tap on a text: stores it in the static selectedPoetry, then shows an interstitial
 * whose callback closes the activity with RESULT_OK.
 */
package write.alltext.onphoto;

import android.view.View;

import app.adapter.OnItemClickListener;
import app.ads2.AdManager;

class ItemClickListener implements OnItemClickListener {
    final CategoryClickListener categoryListener;
    
    ItemClickListener(CategoryClickListener categoryListener)
    {
        this.categoryListener = categoryListener;
    }

    @Override
    public void onItemClick(int position, View view, String value, boolean isColor) {
        // colorMode stays 0 until a color is picked, so without a pick the gradient start resets
        // to this fixed value.
        if (categoryListener.task.activity.colorMode == 0){
            FontText_Activity.gradientStartColor = 0xffff000f;
        }
        MainPoetry_Activity.selectedPoetry = (String) categoryListener.task.activity.itemAdapter.getItems().get(position);

        AdManager.showInterstitial(categoryListener.task.activity, false, new ReturnResultCallback(this));
    }
}
