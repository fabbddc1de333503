/*
 * Shows a rate prompt whose three buttons store the user's choice through the SharedPreferences
 * editor the caller passes. Rating opens the market page via marketUris and sets dontshowagain.
 * The neutral button restarts the stored launch count and first-launch time and sets
 * remindmelater. The negative button sets dontshowagain and also restarts them. The neutral and
 * negative buttons then end the process with System.exit(0).
 */
package app.rate;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import write.alltext.onphoto.R;
import write.alltext.onphoto.StartMain_Activity;

public abstract class RateDialog {

    /**
     * Neither flag is changed in this class, so the dialog is always cancelable and always has the
     * negative button.
     */
    private static boolean cancelable = true;
    private static boolean skipNegativeButton = false;
    /**
     * Supplies the Uri opened by openMarket.
     */
    private static UriProvider marketUris = new PlayStoreUriProvider();

    // Written at once, because the "later" and "no thanks" buttons end the process right after.
    private static void applyEdits(SharedPreferences.Editor editor) {
      editor.commit();
    }


    // Opens the market Uri of this app directly on the device.

    public static void openMarket(final Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, marketUris.getMarketUri(context)));
        } catch (final ActivityNotFoundException exception) {
            // Without an app for the market Uri only a log line is written, and the positive
            // button still records the rating.
            Log.e(RateDialog.class.getSimpleName(), "Market Intent not found");
        }
    }

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // Loaded only for the app label, which is passed to the title format string.
        final AppInfo appInfo = AppInfo.load(context);
        // Set title text
        builder.setTitle(String.format(context.getString(R.string.rate__alert__title), appInfo.getAppName()));
        // Set message text
        builder.setMessage("If you enjoy using this app ,would you mind taking a moment to rate it? It won't take more than a minute. Thanks for Support!");
        // Set 'cancelable'
        builder.setCancelable(cancelable);
        // Set 'Rate Now' button / initialize button click listener
        builder.setPositiveButton(context.getString(R.string.app_ratepos), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openMarket(context);
                // Set in memory even when no market app was found, and lost when the process ends.
                RateState.rated = true;
                // Update shared preferences
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    applyEdits(editor);
                }
                // Dismiss alert dialog
                dialog.dismiss();
            }
        });

        builder.setNeutralButton(context.getString(R.string.app_rateneu), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Update shared preferences
                if (editor != null) {
                    final long currentTime = System.currentTimeMillis();
                    // Launch count goes back to 0 and the first-launch time to now, stored as
                    // epoch milliseconds.
                    editor.putLong("date_firstlaunch", currentTime);
                    editor.putLong("launch_count", 0);
                    editor.putBoolean("remindmelater", true);
                    editor.putBoolean("dontshowagain", false);
                    applyEdits(editor);
                }
                // Dismiss alert dialog
                dialog.dismiss();

                // StartMain_Activity.instance must be non-null here; the activity is finished
                // before the process exits.
                StartMain_Activity.instance.finish();
                System.exit(0);
            }
        });

        if (!skipNegativeButton) {
            builder.setNegativeButton(context.getString(R.string.app_ratedd),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Update shared preferences
                            if (editor != null) {
                                editor.putBoolean("dontshowagain", true);
                                editor.putBoolean("remindmelater", false);
                                final long currentTime = System.currentTimeMillis();
                                editor.putLong("date_firstlaunch", currentTime);
                                editor.putLong("launch_count", 0);
                                applyEdits(editor);
                            }
                            // Dismiss alert dialog
                            dialog.dismiss();

                            // Exits without finishing StartMain_Activity first, unlike the neutral
                            // button.
                            System.exit(0);
                        }
                    });
        }
        builder.show();
    }

}
