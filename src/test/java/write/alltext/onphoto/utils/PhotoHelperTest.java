/*
 * Tests PhotoHelper's network listing and bitmap helpers. Listings load in the background and
 * report through FileListCallback. waitFor polls for the outcome and idles the main looper so
 * posted callbacks can run. A listing becomes ApiResponseModel rows whose image URL is the base
 * plus the listed name and whose title drops a trailing slash. The parent row is left out. A
 * missing listing and a page without rows both end in onError. When offline, the dialog notice
 * offers retry and exit buttons, and the toast notice just returns false.
 */
package write.alltext.onphoto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import write.alltext.onphoto.model.ApiResponseModel;

/**
 * PhotoHelper against the content stand-in (bash stubs/content/server.sh start).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoHelperTest {

    /**
     * A new activity is built per test in setUp.
     */
    private Activity activity;

    /** Records what a FileListCallback received. */
    private static class Result implements PhotoHelper.FileListCallback {
        /**
         * Non-null once onFiles has run; together with error, this tells done() the load has
         * finished.
         */
        ArrayList files;
        boolean error;

        @Override
        public void onFiles(ArrayList files) {
            this.files = files;
        }

        @Override
        public void onError() {
            error = true;
        }

        /**
         * Either outcome ends the wait in waitFor.
         */
        boolean done() {
            return files != null || error;
        }
    }

    private interface Condition {
        boolean met();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Idles the main looper until the condition holds, at most 20 s. */
    private static void waitFor(Condition condition) throws InterruptedException {
        // Callbacks posted to the main looper run only when it is idled, so each round sleeps for
        // the background work and then idles. A timeout exits silently, and the following
        // assertions then fail.
        for (int i = 0; i < 400 && !condition.met(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void assertEntries(List files, String base, String... names) {
        // Rows are matched one by one, so both their count and their order are checked.
        assertEquals(names.length, files.size());
        for (int i = 0; i < names.length; i++) {
            ApiResponseModel model = (ApiResponseModel) files.get(i);
            assertEquals(names[i], model.getName());
            // The image URL is the base joined to the name as listed, trailing slash included for
            // folders.
            assertEquals(base + names[i], model.getImageUrl());
        }
    }

    @Test
    public void folderListGivesCategoriesWithoutParentRow() throws Exception {
        Result result = new Result();
        PhotoHelper.loadFolderList(activity, "http://media.example/writeall/background/", result);
        waitFor(result::done);

        assertFalse(result.error);
        // Only the two folder rows come back: the listing's parent row is dropped.
        assertEntries(result.files, "http://media.example/writeall/background/", "city/", "nature/");
        // The title drops the folder's trailing slash: "city/" becomes "city".
        assertEquals("city", ((ApiResponseModel) result.files.get(0)).getTitle());
    }

    @Test
    public void fileListGivesCategoryImagesAndClosesProgress() throws Exception {
        ProgressDialog dialog = new ProgressDialog(activity);
        Result result = new Result();
        PhotoHelper.loadFileListWithProgress(activity, "http://media.example/stickers/hearts/", dialog, result);
        // The progress dialog is already showing before the background load completes.
        assertTrue(dialog.isShowing());
        waitFor(result::done);

        assertEntries(result.files, "http://media.example/stickers/hearts/", "pink_heart.png", "red_heart.png");
        // For files the title keeps the full name with its extension.
        assertEquals("red_heart.png", ((ApiResponseModel) result.files.get(1)).getTitle());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unreadableListingAndPageWithoutRowsAreErrors() throws Exception {
        ProgressDialog dialog = new ProgressDialog(activity);
        Result missing = new Result();
        PhotoHelper.loadFileListWithProgress(activity, "http://media.example/missing/", dialog, missing);
        waitFor(missing::done);
        assertTrue(missing.error);
        // The dialog is closed on failure as well as on success.
        assertFalse(dialog.isShowing());

        Result notListing = new Result();
        PhotoHelper.loadFolderList(activity, "http://media.example/index.html", notListing);
        waitFor(notListing::done);
        assertTrue(notListing.error);
        // A page without listing rows reports onError and never calls onFiles.
        assertNull(notListing.files);
    }

    @Test
    public void fetchVersionsDeliversTheLines() throws Exception {
        // One-element arrays let the anonymous callback store values that the test reads
        // afterwards.
        ArrayList[] versions = new ArrayList[1];
        boolean[] completed = new boolean[1];
        PhotoHelper.fetchVersions(new PhotoHelper.VersionCallback() {
            @Override
            public void onVersions(ArrayList lines) {
                versions[0] = lines;
            }

            @Override
            public void onComplete() {
                completed[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        // The wait is for onComplete. The versions are then expected to have arrived through
        // onVersions already.
        waitFor(() -> completed[0]);

        // Three lines arrive in listed order, first "1.0" and last "1.2".
        assertEquals(3, versions[0].size());
        assertEquals("1.0", versions[0].get(0));
        assertEquals("1.2", versions[0].get(2));
    }

    @Test
    public void offlineShowsRetryExitDialogOrToast() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the shadow connectivity manager reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Result result = new Result();

        PhotoHelper.loadFolderList(activity, "http://media.example/writeall/background/", result);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Retry re-enters the load, which is still offline: a fresh dialog comes up.
        dialog.findViewById(2131231007).performClick();
        assertFalse(dialog.isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        // The other button dismisses the dialog and finishes the activity. The load callback never
        // receives a result.
        again.findViewById(2131231005).performClick();
        assertFalse(again.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(result.done());

        // The toast notice returns false, shows the message and needs no callback.
        assertFalse(PhotoHelper.checkNetwork(activity, PhotoHelper.NoticeType.Toast, null));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void cropTransparentEdgesKeepsEdgeContent() {
        Bitmap full = solid(8, 6, Color.RED);
        // A fully opaque bitmap has no transparent edge, so its size stays 8x6.
        Bitmap same = PhotoHelper.cropTransparentEdges(full);
        assertEquals(8, same.getWidth());
        assertEquals(6, same.getHeight());

        // Content in columns 0..2 and rows 3..4 of a transparent 10x10.
        Bitmap partial = solid(10, 10, Color.TRANSPARENT);
        for (int x = 0; x <= 2; x++) {
            for (int y = 3; y <= 4; y++) {
                partial.setPixel(x, y, Color.BLUE);
            }
        }
        // The bounds cover columns 0..2 and rows 3..4, which gives 3 wide and 2 high. Content
        // touching column 0 is kept.
        Bitmap cropped = PhotoHelper.cropTransparentEdges(partial);
        assertEquals(3, cropped.getWidth());
        assertEquals(2, cropped.getHeight());
        // Cropped pixel (0, 0) is original (0, 3), and (2, 1) is original (2, 4); both are blue.
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(2, 1));
    }
}
