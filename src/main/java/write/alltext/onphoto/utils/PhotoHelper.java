/*
 * Static helpers for a photo app: saving bitmaps as JPEG files under the public Pictures folder,
 * combining, cropping and masking bitmaps, checking connectivity, loading remote listings and
 * looking up or deleting MediaStore images. The listing loads run in a fixed order: checkNetwork
 * runs first, and if the device is offline the user is notified and retry calls the same load
 * again. If online, a one-off worker thread parses an HTML table into a JSON string held in a
 * StringBuilder, and a main-looper Handler then posts the delivery, which turns that string into
 * ApiResponseModel objects for the callback. The version fetch follows the same worker-then-post
 * pattern with a plain text file. Shared state lives in public static fields, of which only the
 * overlay offsets are read here, by overlayBitmaps.
 */
package write.alltext.onphoto.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.jsoup.Jsoup;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import org.jsoup.select.Elements;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import write.alltext.onphoto.model.ApiResponseModel;

import write.alltext.onphoto.R;

public abstract class PhotoHelper {


    public static Uri pendingUri;
    public static int permissionDenialCount = 1;

    /**
     * Horizontal pixel offset at which overlayBitmaps draws the overlay on the background; being
     * static it is shared by every caller and keeps its last value, so set it before each
     * composite.
     */
    public static int overlayLeft;

    /**
     * Vertical counterpart of overlayLeft, measured down from the background's top edge.
     */
    public static int overlayTop;

    /**
     * These bitmap slots are static and start as null; they are process-wide state that none of
     * the methods below read or write.
     */
    public static Bitmap loadedBitmap = null;

    public static Bitmap backgroundBitmap = null;

    public static Bitmap frameBitmap = null;

    public static Bitmap overlayBitmap = null;

    public static Bitmap stickerBitmap = null;

    public static Bitmap selectedStickerBitmap = null;

    /**
     * extractName branches on ordinal(), so the order of these constants decides behaviour:
     * reordering them would swap the two results.
     */
    public enum NameMode {
        NameWithExtensions,
        NameWithOutExtensions
    }

    /**
     * Listing results arrive here on the main thread, with onFiles getting the parsed entries
     * minus the first, and onError firing when the fetch, the JSON parse or the header removal
     * fails.
     */
    public interface FileListCallback {
        void onFiles(ArrayList files);

        void onError();
    }

    /**
     * checkNetwork branches on ordinal() (0 shows the dialog, 1 the toast, anything else nothing),
     * so these constants must keep this order.
     */
    public enum NoticeType {
        Dialog,   // show Dialog
        Toast,    // show Toast
        None      // do nothing
    }

    /**
     * Called from the offline dialog's buttons after the dialog is dismissed; the dialog is not
     * cancelable, so the back key does not close it without one of these.
     */
    public interface DialogCallback {
        void onRetry();

        void onExit();
    }

    /**
     * onVersions and onComplete run on the main thread, in that order, only when at least one line
     * was read; onFailure runs on the worker thread, straight from the catch block.
     */
    public interface VersionCallback {
        void onVersions(ArrayList versions);

        void onComplete();
        void onFailure();
    }


    /**
     * A new formatter is built on each call, so callers on different threads never share
     * SimpleDateFormat state; it uses the default locale and time zone, and an invalid pattern
     * throws IllegalArgumentException.
     */
    public static String getFormattedCurrentTime(String format) {
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static File saveTempJpeg(Context context, Bitmap bmp) {

        // The timestamp has one-second resolution, so two saves within the same second get the
        // same name; the existing file is removed first for that case.
        String imageFileName = getFormattedCurrentTime("dd_MM_yy_HH_mm_ss") + "_Temp.jpg";
        File file = null;

        // Both directories must exist or be created, otherwise null is returned; the &&
        // short-circuits, so the temp folder is not tried when the app folder fails.
        if (createAppDirectory(context) && ensureSubDirectory("temp", context)) {
            file = new File(getProjectFolderPath(context) + "/" + "temp" + "/" + imageFileName);
        }

        if (file == null) {
            return null;
        }

        // The delete outcome is only logged; a plain FileOutputStream overwrites an existing file
        // anyway.
        if (file.exists()) {
            if (file.delete()) {
                Log.e("FILE DELETE", "is Delete");
            } else {
                Log.e("FILE DELETE", "not Delete");
            }
        }


        // JPEG quality is 80. Any exception is printed and swallowed, so the returned File may be
        // missing or incomplete.
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return file;
    }

    /**
     * Draws the overlay onto a copy of the background at (overlayLeft, overlayTop).
     */
    public static Bitmap overlayBitmaps(Bitmap background, Bitmap overlay) {
        // The result has the background's size and config; the identity Matrix draws the
        // background at the origin unscaled, and any part of the overlay beyond the edges is
        // clipped.
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, new Matrix(), null);
        canvas.drawBitmap(overlay, overlayLeft, overlayTop, null);
        return result;
    }

    /**
     * Crops the bitmap to the bounds of its non-transparent pixels.
     */
    public static Bitmap cropTransparentEdges(Bitmap bitmap) {
        // Needs at least one non-zero pixel: with none, left and top stay -1 and createBitmap
        // rejects the negative origin. Each edge reads pixels one by one with getPixel, up to
        // width × height reads.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Each bound stops scanning once it is set (left and top start at -1, not found). Any pixel
        // value other than 0, meaning not fully transparent black, counts as content.
        int left = -1;
        for (int x = 0; x < width && left == -1; x++) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    left = x;
                    break;
                }
            }
        }
        // right and bottom use 0 as "not found"; content first met in column or row 0 is met on
        // the last pass anyway, so that sentinel never stops a scan early.
        int right = 0;
        for (int x = width - 1; x >= 0 && right == 0; x--) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    right = x;
                    break;
                }
            }
        }
        int top = -1;
        for (int y = 0; y < height && top == -1; y++) {
            for (int x = 0; x < width; x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    top = y;
                    break;
                }
            }
        }
        int bottom = 0;
        for (int y = height - 1; y >= 0 && bottom == 0; y--) {
            for (int x = 0; x < width; x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    bottom = y;
                    break;
                }
            }
        }
        // The width and height include both found edges. For example, with left=2 and right=9 the
        // width is 8.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Keeps the overlay's pixels where the mask (scaled to the overlay's size) is opaque.
     */
    public static Bitmap applyMask(Bitmap mask, Bitmap overlay) {
        // The result is always a new ARGB_8888 bitmap of the overlay's size; neither input is
        // changed.
        int width = overlay.getWidth();
        int height = overlay.getHeight();
        int[] pixels = new int[width * height];
        int[] maskPixels = new int[width * height];
        overlay.getPixels(pixels, 0, width, 0, 0, width, height);
        // The mask is scaled with filtering to the overlay's size, so a mask of any size lines up
        // pixel for pixel with the overlay.
        Bitmap.createScaledBitmap(mask, width, height, true).getPixels(maskPixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // The unsigned shift >>> keeps each alpha in 0..255 even when the top bit is set. For
            // example, overlay alpha 200 under mask alpha 128 gives 200*128/255 = 100 with integer
            // division, and mask alpha 0 makes the pixel fully transparent.
            int alpha = (pixels[i] >>> 24) * (maskPixels[i] >>> 24) / 255;
            // Only alpha changes; the low 24 colour bits are copied as they are.
            pixels[i] = (alpha << 24) | (pixels[i] & 0xFFFFFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Returns true when a network is available, otherwise notifies the user as requested.
     */
    public static boolean checkNetwork(Activity activity, NoticeType noticeType, DialogCallback callback) {
        // When online it returns true at once and shows nothing.
        if (isNetworkAvailable(activity)) {
            return true;
        }
        // Whatever notice is chosen, every offline path ends by returning false, so callers must
        // not start the work.
        int ordinal = noticeType.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                Toast.makeText(activity, R.string.content_no_internet, Toast.LENGTH_SHORT).show();
            }
        } else {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.content_offline_dialog, null));
            // Not cancelable, with a transparent window background so that only the inflated
            // layout shows.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            CardView card = dialog.findViewById(R.id.content_offline_card);
            CardView exitButton = dialog.findViewById(R.id.content_offline_exit);
            TextView title = dialog.findViewById(R.id.content_offline_title);
            TextView message = dialog.findViewById(R.id.content_offline_message);
            CardView retryButton = dialog.findViewById(R.id.content_offline_retry);
            TextView retryLabel = dialog.findViewById(R.id.content_offline_retry_label);
            // Each button routes through a helper that dismisses the dialog before invoking the
            // callback.
            retryButton.setOnClickListener(v -> dismissAndRetry(dialog, callback, v));
            exitButton.setOnClickListener(v -> dismissAndExit(dialog, callback, v));
            dialog.show();
        }
        return false;
    }

    /**
     * The folder is Pictures/<app_name>; true means it already existed or mkdirs created it, false
     * means creation failed.
     */
    public static boolean createAppDirectory(Context context) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + context.getResources().getString(R.string.app_name));
        Log.d("createAppDirectory", "image:" + file.getAbsolutePath());
        if (!file.exists()) {
            if (file.mkdirs()) {
                Log.d("createAppDirectory", "image: true");
                return true;
            }
            Log.d("createAppDirectory", "image: false");
            return false;
        }
        return true;
    }

    public static boolean ensureSubDirectory(String name, Context context) {
        // Builds on getProjectFolderPath, which first tries to create the app folder; mkdirs would
        // also create any missing parents.
        File file = new File(getProjectFolderPath(context) + File.separator + name);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable with a bitmap hands back the bitmap it holds instead of drawing a new
        // one.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables without an intrinsic size (colour drawables report -1) are drawn into a 1×1
        // bitmap.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's own bounds, which stay set after this method returns.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void loadFolderList(Activity activity, String url, FileListCallback callback) {
        // When offline, retry re-enters this whole method, so the network is checked again and the
        // dialog may appear again; exit finishes the activity.
        if (checkNetwork(activity, NoticeType.Dialog, new DialogCallback() {
            @Override
            public void onRetry() {
                PhotoHelper.loadFolderList(activity, url, callback);
            }

            @Override
            public void onExit() {
                activity.finish();
            }
        })) {
            // A new single-thread executor is created on each call and shut down once its task is
            // queued. The builder collects the JSON text on the worker thread, and the main thread
            // reads it only after the posted delivery.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            StringBuilder builder = new StringBuilder();
            executor.execute(() -> fetchFolderList(url, builder, handler, callback));
            executor.shutdown();
        }
    }

    public static void loadFileListWithProgress(Activity activity, String url, ProgressDialog dialog,
            FileListCallback callback) {
        if (checkNetwork(activity, NoticeType.Dialog, new DialogCallback() {
            @Override
            public void onRetry() {
                PhotoHelper.loadFileListWithProgress(activity, url, dialog, callback);
            }

            @Override
            public void onExit() {
                activity.finish();
            }
        })) {
            // Shown only if not already visible, so a retry after a failed check does not show it
            // twice; the worker dismisses it when it finishes.
            if (!dialog.isShowing()) {
                dialog.show();
            }
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            StringBuilder builder = new StringBuilder();
            // The worker needs the activity only to run the dialog dismissal on the UI thread.
            executor.execute(() -> fetchFileListWithProgress(url, builder, dialog, activity, handler, callback));
            executor.shutdown();
        }
    }

    public static long getImageIdByPath(String path, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        String[] selectionArgs = {path};
        // Matches rows whose DATA column equals the path exactly, on the external volume's Files
        // collection.
        Cursor cursor = contentResolver.query(contentUri, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", selectionArgs, null);
        long id = 0L;
        if (cursor != null) {
            // If several rows match, the last one's id wins; no match or a null cursor leaves 0.
            while (cursor.moveToNext()) {
                id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
            }
            cursor.close();
        }
        return id;
    }

    public static String extractName(String path, NameMode mode) {
        // A null or empty path is returned unchanged in every mode.
        if (path != null && !path.isEmpty()) {
            int ordinal = mode.ordinal();
            // Ordinal 0 (NameWithExtensions) keeps the text after the last '/', so
            // "/a/b/photo.jpg" gives "photo.jpg"; a path with no '/' comes back whole, since -1 +
            // 1 is 0.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    return path;
                }
                String withoutExtension;
                // For "/a/b/photo.v2.jpg", the result is "photo.v2". A name with no dot yields "",
                // even in a folder with a dot, and so does a bare ".jpg".
                if (path.lastIndexOf(".") > path.lastIndexOf("/")) {
                    withoutExtension = path.substring(0, path.lastIndexOf("."));
                } else {
                    withoutExtension = "";
                }
                return !withoutExtension.isEmpty()
                        ? withoutExtension.substring(withoutExtension.lastIndexOf("/") + 1) : "";
            }
            path = path.substring(path.lastIndexOf("/") + 1);
        }
        return path;
    }

    public static String getProjectFolderPath(Context context) {
        // The path is returned even when creating the folder fails, so callers cannot tell from it
        // whether the folder exists.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/"
                + context.getResources().getString(R.string.app_name));
        if (!file.exists()) {
            createAppDirectory(context);
        }
        Log.d("TAG", "getProjectFolderPath: " + file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    public static ArrayList getRequiredPermissions() {
        ArrayList permissions = new ArrayList<>();
        // From Android 13 only image read access is requested; older versions get both legacy
        // storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(PermissionHelper.Permission.READ_MEDIA_IMAGES);
        } else {
            permissions.add(PermissionHelper.Permission.READ_EXTERNAL_STORAGE);
            permissions.add(PermissionHelper.Permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions;
    }

    public static void fetchVersions(VersionCallback callback) {
        // The list is filled on the worker thread and read on the main thread only after the
        // posted delivery; shutdown lets the queued task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        ArrayList versions = new ArrayList<>();
        executor.execute(() -> fetchVersionList(versions, callback, handler));
        executor.shutdown();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // When nothing has focus, a new View stands in so that a window token can still be
        // requested.
        inputMethodManager.hideSoftInputFromWindow((currentFocus == null ? new View(activity) : currentFocus)
                .getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // False when there is no active network or it is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private static void fetchVersionList(ArrayList versions, VersionCallback callback, Handler handler) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL("http://versions.example/writeall/write_app_versions.txt").openConnection();
            // Connecting and each read of the body are bounded, at 60000 ms each.
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while (true) {
                String inputLine = in.readLine();
                if (inputLine == null) {
                    break;
                }
                // Each line is trimmed and kept, so a blank line becomes an empty string in the
                // list.
                versions.add(inputLine.trim());
            }
            in.close();
        } catch (Exception e) {
            // Lines read before the failure stay in the list and are still delivered through the
            // post in finally.
            callback.onFailure();
            Log.d("MyTag", e.toString());
        } finally {
            // disconnecting also closes the body's stream after a failure
            if (conn != null) {
                conn.disconnect();
            }
            // Posted from finally, so delivery is attempted after success and after failure alike.
            handler.post(() -> deliverVersionList(versions, callback));
        }
    }

    private static void deliverVersionList(ArrayList versions, VersionCallback callback) {
        // An empty list calls nothing, so a file with no lines and no error reaches the caller
        // through no callback at all.
        if (!versions.isEmpty()) {
            callback.onVersions(versions);
            callback.onComplete();
        }
    }

    private static void deliverFileList(StringBuilder arrayListStr, FileListCallback callback) {
        // An empty builder means the fetch failed, which is reported through onError. A non-empty
        // builder always holds a JSON array. If the array is empty, remove(0) throws, which is
        // reported through onError too.
        if (arrayListStr.toString().isEmpty()) {
            callback.onError();
        } else {
            try {
                // Gson maps the JSON keys written by the fetch methods onto ApiResponseModel
                // fields.
                ArrayList images = new Gson().fromJson(arrayListStr.toString(),
                        new TypeToken<ArrayList<ApiResponseModel>>() {
                        }.getType());
                // the first table row is the listing's header
                images.remove(0);
                callback.onFiles(images);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError();
            }
        }
    }

    private static void hideProgress(ProgressDialog progressDialog) {
        // Runs on the UI thread via runOnUiThread; the isShowing check makes a second dismissal do
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the rows of the HTML directory listing at the given URL into a JSON array.
     */
    private static void fetchFileListWithProgress(String gl_url, StringBuilder arrayListStr, ProgressDialog dialog, Activity activity, Handler handler, FileListCallback callback) {
        try {
            Document doc = Jsoup.connect(gl_url).get();
            JSONArray img_Array = new JSONArray();
            // Every table and every row is scanned; rows without td cells, such as header-only
            // rows, are skipped.
            Iterator it = doc.body().select("table").iterator();
            while (it.hasNext()) {
                Iterator it2 = ((Element) it.next()).select("tr").iterator();
                while (it2.hasNext()) {
                    Elements tds = ((Element) it2.next()).select("td");
                    if (tds != null && !tds.isEmpty()) {
                        // Each row needs at least five cells; a shorter row throws, and since the
                        // array is appended only after the loop, the whole listing is lost and
                        // onError fires.
                        String name = tds.get(1).text();
                        // The URL is plain concatenation, so the base must end in '/': "dir/" plus
                        // "a.jpg" gives "dir/a.jpg".
                        String url = gl_url + name;
                        String lastModified = tds.get(2).text();
                        String size = tds.get(3).text();
                        String description = tds.get(4).text();
                        JSONObject entry = new JSONObject();
                        entry.put("Name", name);
                        entry.put("ImageUrl", url);
                        // NameWithExtensions keeps the text after the last '/', so the title keeps
                        // the file extension.
                        entry.put("Title", extractName(name, NameMode.NameWithExtensions));
                        entry.put("Last modified", lastModified);
                        entry.put("Size", size);
                        entry.put("Description", description);
                        img_Array.put(entry);
                    }
                }
            }
            // Appended only after every row parsed, so the builder holds either a full JSON array
            // or nothing.
            arrayListStr.append(img_Array);
        } catch (Exception e) {
            // hideProgress here and hideProgressSafely in finally both check isShowing, so on
            // failure the later call does nothing.
            activity.runOnUiThread(() -> hideProgress(dialog));
            Log.e("MyTag", e.toString());
        } finally {
            // The finally block runs on success and on failure alike. The dialog is dismissed and
            // delivery is posted in both cases; on failure the builder stays empty, so onError
            // fires.
            activity.runOnUiThread(() -> hideProgressSafely(dialog));
            handler.post(() -> deliverFileList(arrayListStr, callback));
        }
    }

    private static void hideProgressSafely(ProgressDialog dialog) {
        // Same check as hideProgress; runs on the UI thread through runOnUiThread.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reads the rows of the HTML directory listing at the given URL into a JSON array.
     */
    private static void fetchFolderList(String gl_url, StringBuilder arrayListStr, Handler handler, FileListCallback callback) {
        try {
            Document doc = Jsoup.connect(gl_url).get();
            JSONArray folder_Array = new JSONArray();
            Iterator it = doc.body().select("table").iterator();
            while (it.hasNext()) {
                Element table = (Element) it.next();
                Iterator it2 = table.select("tr").iterator();
                while (it2.hasNext()) {
                    Elements tds = ((Element) it2.next()).select("td");
                    if (tds != null && tds.size() > 0) {
                        String name = tds.get(1).text();
                        String url = gl_url + name;
                        String lastModified = tds.get(2).text();
                        String size = tds.get(3).text();
                        String description = tds.get(4).text();
                        JSONObject entry = new JSONObject();
                        entry.put("Name", name);
                        entry.put("ImageUrl", url);
                        // All slashes are removed, so a folder row named "cats/" gets the title
                        // "cats".
                        entry.put("Title", name.replace("/", ""));
                        entry.put("Last modified", lastModified);
                        entry.put("Size", size);
                        entry.put("Description", description);
                        folder_Array.put(entry);
                    }
                }
            }
            // As in the file variant, the builder is filled only after every row parsed.
            arrayListStr.append(folder_Array);
        } catch (Exception e) {
            Log.e("MyTag", e.toString());
        } finally {
            // Unlike the file variant, no progress dialog is involved here. A failed fetch leaves
            // the builder empty, so the callback gets onError.
            handler.post(() -> deliverFolderList(arrayListStr, callback));
        }
    }

    private static void deliverFolderList(StringBuilder arrayListStr, FileListCallback callback) {
        // Mirrors deliverFileList: an empty builder gives onError, and otherwise the parsed list
        // loses its first entry before onFiles.
        if (arrayListStr.toString().isEmpty()) {
            callback.onError();
        } else {
            try {
                ArrayList images = new Gson().fromJson(arrayListStr.toString(),
                        new TypeToken<ArrayList<ApiResponseModel>>() {
                        }.getType());
                // the first table row is the listing's header
                images.remove(0);
                callback.onFiles(images);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError();
            }
        }
    }

    /**
     * Asks the user (Android 11+) to confirm deleting the image at the given path.
     */
    public static void requestDelete(Activity activity, int mode, int requestCode, String filePath) {
        // Below Android 11 the call does nothing at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            List<Uri> uris = new ArrayList<>();
            // The image's MediaStore id from getImageIdByPath is appended to the Images collection
            // URI of the external volume.
            uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), getImageIdByPath(filePath, activity)));
            PendingIntent deleteRequest = MediaStore.createDeleteRequest(activity.getContentResolver(), uris);
            try {
                // The user's answer comes back to the activity's onActivityResult under
                // requestCode; SendIntentException is printed and swallowed.
                activity.startIntentSenderForResult(deleteRequest.getIntentSender(), requestCode, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }


    private static void dismissAndRetry(Dialog dialog, DialogCallback callback, View view) {
        // Dismissing before the callback means a retry that finds the device still offline shows a
        // new dialog instead of stacking on this one.
        dialog.dismiss();
        callback.onRetry();
    }

    private static void dismissAndExit(Dialog dialog, DialogCallback callback, View view) {
        // The dialog is dismissed before onExit, so it is already gone when the exit action runs.
        dialog.dismiss();
        callback.onExit();
    }

}
