/*
 * Handles a tap on a category cell: it swaps the category grid for the text list, titles the list
 * with the tapped category and fills it with that category's texts. It reaches the activity
 * through the ShowCategoriesTask that created it. It passes itself to ItemClickListener, so later
 * steps reach the same activity.
 */
package write.alltext.onphoto;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.OnItemClickListener;
import app.adapter.TextListAdapter;

class CategoryClickListener implements OnItemClickListener {
    final ShowCategoriesTask task;

    CategoryClickListener(ShowCategoriesTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(int position, View view, String name, boolean isColor) {
        task.activity.categoryGrid.setVisibility(View.GONE);
        task.activity.itemList.setVisibility(View.VISIBLE);
        task.activity.titleText.setText((CharSequence) task.activity.categoryAdapter.getItems().get(position));
        // The item adapter is built on the first tap only and reused afterwards, so its listener
        // and layout manager are attached once.
        if (task.activity.itemAdapter == null) {
            task.activity.itemAdapter = new TextListAdapter(task.activity);

            task.activity.itemAdapter.setListener(new ItemClickListener(this));
            task.activity.itemList.setLayoutManager(new LinearLayoutManager(task.activity, LinearLayoutManager.VERTICAL, false));
            task.activity.itemList.setAdapter(task.activity.itemAdapter);
        }
        if (task.activity.poetryJson != null) {
            task.activity.itemAdapter.clearItems();
            task.activity.itemAdapter.setItemsAndLabel(
                    task.activity.getItemTexts((String) task.activity.categoryAdapter.getItems().get(position)),
                    (String) task.activity.categoryAdapter.getItems().get(position)
            );
        }
        task.activity.itemList.scrollToPosition(0);
    }
}
