package write.alltext.onphoto;

import android.widget.Toast;

/**
 * Shown when the download fails or has no "chineseFlavor" object: hides the loading dialog and
 * shows a short toast.
 */
class ShowLoadErrorTask implements Runnable {
    final MainPoetry_Activity activity;

    ShowLoadErrorTask(MainPoetry_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mProgressDialog.dismiss();
        Toast.makeText(
                activity,
                activity.getResources().getString(R.string.poetry_load_error),
                Toast.LENGTH_SHORT
        ).show();
    }
}
