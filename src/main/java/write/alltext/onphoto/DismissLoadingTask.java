/*
 * Hides the loading dialog on the main thread when the downloaded body can't be parsed as JSON.
 */
package write.alltext.onphoto;

class DismissLoadingTask implements Runnable {
    final MainPoetry_Activity activity;

    DismissLoadingTask(MainPoetry_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mProgressDialog.dismiss();
    }
}
