/*
 * Tests the saved-creations gallery, the creation preview pager and the saved-image viewer against
 * real PNG files in the app's project folder, which is emptied before each test. The grid fills
 * asynchronously, so start uses waitFor, which drains the main looper with short real sleeps until
 * either the grid or the empty view becomes visible. A fake MediaStore provider records the
 * selection arguments of the last delete and answers provider calls with a PendingIntent. A custom
 * Activity shadow turns startActivityIfNeeded into a recorded startActivityForResult. The tests
 * cover listing order, delete confirmation and screen restart, sharing, preview navigation and its
 * delete flow, the camera and gallery paths into cropping, and the viewer.
 */
package write.alltext.onphoto;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.adapter.PhotoGridAdapter2;
import write.alltext.onphoto.utils.PhotoHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My creations, the creation preview and the saved-image screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /** A device starts the activity through startActivityIfNeeded; Robolectric records nothing for it. */
    @Implements(Activity.class)
    public static class IfNeededShadow extends ShadowActivity {
        @Implementation
        protected boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
            // Routing through startActivityForResult makes ShadowActivity record the intent and
            // request code, which the test then reads back.
            realActivity.startActivityForResult(intent, requestCode, options);
            // True tells the caller that an activity was started.
            return true;
        }
    }

    /** The media provider: hands back createDeleteRequest's PendingIntent, keeps the last delete. */
    public static class FakeMediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; each delete overwrites it, so
         * only the most recent call is visible.
         */
        static String[] deleted;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            // The PendingIntent wraps an empty Intent; Robolectric records the resulting
            // IntentSender request instead of launching anything.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(),
                    PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // The app's selection arguments are kept as given; returning 1 reports one row
            // removed.
            deleted = a;
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * The app's project folder, emptied before each test so only files the test writes are listed.
     */
    private File folder;

    @Before
    public void emptyFolder() {
        folder = new File(PhotoHelper.getProjectFolderPath(RuntimeEnvironment.getApplication()));
        // mkdirs makes the folder exist on the first run, so listFiles below returns an array
        // rather than null.
        folder.mkdirs();
        for (File f : folder.listFiles()) {
            f.delete();
        }
    }

    private File png(String name, int w, int h) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a w by h PNG whatever the name, so the notes.txt case below has image bytes
            // and can be excluded only by its name.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a looper drain plus a 10 ms sleep, about five seconds, before the
        // final assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static MyCreation_Activity start() throws InterruptedException {
        MyCreation_Activity activity = Robolectric.buildActivity(MyCreation_Activity.class).setup().get();
        View empty = activity.findViewById(R.id.creations_empty);
        // Waiting for either view covers both the filled and the empty folder.
        waitFor(() -> activity.imageGrid.getVisibility() == View.VISIBLE || empty.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void assertShares(Intent chooser, File file) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, which must be a SEND carrying the file as a
        // file Uri stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void listsPngsNewestNameFirst() throws Exception {
        // Files are written out of date order, so the expected order must come from the names:
        // 0301, then 0201, then 0101.
        File older = png("IMG_20240101.png", 8, 8);
        File newest = png("IMG_20240301.png", 8, 8);
        File middle = png("IMG_20240201.png", 8, 8);
        // A text file in the same folder must be left out, which keeps the count at three.
        png("notes.txt", 8, 8);
        MyCreation_Activity activity = start();
        ListAdapter adapter = activity.imageGrid.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals(newest.getPath(), adapter.getItem(0));
        assertEquals(middle.getPath(), adapter.getItem(1));
        assertEquals(older.getPath(), adapter.getItem(2));
        assertEquals(View.GONE, activity.findViewById(R.id.creations_empty).getVisibility());
    }

    @Test
    public void emptyFolderShowsEmptyView() throws Exception {
        MyCreation_Activity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.creations_empty).getVisibility());
        assertEquals(View.GONE, activity.imageGrid.getVisibility());
    }

    private static void clickDelete(MyCreation_Activity activity, int button) {
        ListAdapter adapter = activity.imageGrid.getAdapter();
        // getView with a null convertView builds a fresh row for position 0, whose delete button
        // opens the confirmation dialog.
        adapter.getView(0, null, activity.imageGrid).findViewById(R.id.btndelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteOnlyAfterYesAndLastDeleteRestartsScreen() throws Exception {
        File first = png("a1.png", 8, 8);
        File second = png("a2.png", 8, 8);
        // Registering the fake under the MediaStore authority sends the app's media delete to it
        // instead of a real provider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        MyCreation_Activity activity = start();
        PhotoGridAdapter2 adapter = (PhotoGridAdapter2) activity.imageGrid.getAdapter();

        // Position 0 is a2 because names sort newest first; the negative button must leave the
        // file and the adapter unchanged.
        clickDelete(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(second.exists());
        assertEquals(2, adapter.getCount());

        // Yes deletes a2 from disk, leaves a1 alone in the adapter, shows the toast and passes the
        // canonical path to the provider.
        clickDelete(activity, DialogInterface.BUTTON_POSITIVE);
        assertFalse(second.exists());
        assertEquals(1, adapter.getCount());
        assertEquals(first.getPath(), adapter.getItem(0));
        assertEquals("Deleted Successfully..", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{second.getCanonicalPath()}, FakeMediaProvider.deleted);
        // With one image left no new activity is started yet.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Removing the last image starts a fresh MyCreation_Activity and finishes this one.
        clickDelete(activity, DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCreation_Activity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareStartsChooserWithTheFile() throws Exception {
        File file = png("s1.png", 8, 8);
        MyCreation_Activity activity = start();
        activity.imageGrid.getAdapter().getView(0, null, activity.imageGrid)
                .findViewById(R.id.btnshare).performClick();
        assertShares(shadowOf(activity).getNextStartedActivity(), file);
    }

    @Test
    @Config(shadows = IfNeededShadow.class)
    public void tapOpensPreviewAtItWhoseDeleteRescansTheList() throws Exception {
        // Listed newest name first, the order is p3, p2, p1, so position 1 is p2.
        png("p1.png", 8, 8);
        File tapped = png("p2.png", 8, 8);
        png("p3.png", 8, 8);
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        MyCreation_Activity activity = start();
        ListAdapter listed = activity.imageGrid.getAdapter();
        listed.getView(1, null, activity.imageGrid).findViewById(R.id.grid_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CreationPreviewActivity.class.getName(), open.intent.getComponent().getClassName());
        // The preview is opened for result with request code 3 and the tapped file's path in
        // imgPath.
        assertEquals(3, open.requestCode);
        assertEquals(tapped.getPath(), open.intent.getStringExtra("imgPath"));

        CreationPreviewActivity preview = Robolectric.buildActivity(CreationPreviewActivity.class, open.intent)
                .setup().get();
        // The pager opens on index 1 of three, matching the tapped file's position in the list.
        assertEquals(1, preview.pager.getCurrentItem());
        assertEquals(3, preview.pager.getAdapter().getCount());
        preview.findViewById(R.id.creations_preview_share).performClick();
        assertShares(shadowOf(preview).getNextStartedActivity(), tapped);

        preview.findViewById(R.id.creations_preview_delete).performClick();
        // Delete in the preview goes through an IntentSender request, which Robolectric records
        // instead of showing a system dialog.
        ShadowActivity.IntentSenderRequest request = shadowOf(preview).getLastIntentSenderRequest();
        // The user confirms: the system deletes the image and answers RESULT_OK.
        assertTrue(tapped.delete());
        // The recorded request code is fed back with RESULT_OK, after which the preview finishes
        // with RESULT_OK.
        shadowOf(preview).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, null);
        // On that result the gallery rescans the folder into a new adapter, so the test waits
        // until the adapter object changes and then expects the two remaining files.
        waitFor(() -> activity.imageGrid.getAdapter() != listed);
        assertEquals(2, activity.imageGrid.getAdapter().getCount());
    }

    @Test
    public void createAsksCameraPermissionThenCropsCameraOrGalleryPhoto() throws Exception {
        MyCreation_Activity activity = start();
        activity.findViewById(R.id.creations_create).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.creations_camera).performClick();
        // Without a granted camera permission the camera button only requests CAMERA.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // Robolectric records the permission request as the single started intent, so nothing else
        // may follow it.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Request code 2100 is the code the test expects the app to match in its permission
        // callback.
        activity.onRequestPermissionsResult(2100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Once permission is granted the camera is started for result with request code 1.
        assertEquals(1, camera.requestCode);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Crop_Activity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("isFromMain", false));
        // The crop screen must get the same Uri the camera was told to write to, via
        // PhotoHelper.pendingUri.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), PhotoHelper.pendingUri);
        // On the camera path the gallery stays open after handing off to cropping.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.creations_create).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.creations_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick uses request code 2; its returned data Uri becomes the pending Uri.
        assertEquals(2, pick.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Crop_Activity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("isFromMain", false));
        assertEquals(picked, PhotoHelper.pendingUri);
        // Unlike the camera path, a gallery pick finishes this activity after starting the crop.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedImageScreenShowsTheSavedPngSharesAndGoesBack() throws Exception {
        // A 30 by 20 image lets the size check confirm that the shown bitmap was decoded from this
        // exact file.
        File saved = png("saved.png", 30, 20);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImage_Activity.class)
                .putExtra("imgPath", saved.getAbsolutePath()).putExtra("isfromcreation", false);
        ViewImage_Activity view = Robolectric.buildActivity(ViewImage_Activity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.creations_view_image))
                .getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(20, shown.getHeight());
        view.findViewById(R.id.creations_view_share).performClick();
        assertShares(shadowOf(view).getNextStartedActivity(), saved);
        view.findViewById(R.id.creations_view_back).performClick();
        // The back button finishes the viewer.
        assertTrue(view.isFinishing());
    }
}
