/*
 * Runs when the interstitial step completes and finishes the poetry activity with RESULT_OK and an
 * empty intent; the chosen text travels in MainPoetry_Activity.selectedPoetry instead.
 */
package write.alltext.onphoto;

import android.app.Activity;
import android.content.Intent;

import ads.AdCallback;

class ReturnResultCallback implements AdCallback {
    final ItemClickListener itemListener;

    ReturnResultCallback(ItemClickListener itemListener)
    {
        this.itemListener = itemListener;
    }

    @Override
    public void onComplete()
    {
        Intent intent = new Intent();
        itemListener.categoryListener.task.activity.setResult(Activity.RESULT_OK, intent);
        itemListener.categoryListener.task.activity.finish();
    }
}
