/*
 * Runs on the main thread once the download has been parsed. It builds the category adapter from
 * the activity's names, flags, image loader and thumbnails, shows it as a two-column grid and
 * hides the loading dialog.
 */
package write.alltext.onphoto;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.CategoryAdapter;

class ShowCategoriesTask implements Runnable {
    final MainPoetry_Activity activity;

    ShowCategoriesTask(MainPoetry_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.categoryAdapter = new CategoryAdapter(activity, activity.categoryNames, activity.categoryChecked, activity.imageLoader, activity.thumbNames);
        activity.categoryAdapter.setListener(new CategoryClickListener(this));
        activity.categoryGrid.setLayoutManager(new GridLayoutManager(activity, 2));
        activity.categoryGrid.setAdapter(activity.categoryAdapter);

        activity.mProgressDialog.dismiss();
    }
}
