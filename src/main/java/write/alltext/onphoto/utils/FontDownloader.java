/*
 * Downloads each url in turn on a new thread started by each start call, saving each file in the
 * folder under its url's last path segment. Progress, the saved paths and completion are posted to
 * the main looper. As a result, listener methods run on the main thread in the order they were
 * posted.
 */
package write.alltext.onphoto.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Downloads font files into a folder on a worker thread and reports to the listener on the
 * main thread: progress while reading, then the saved paths, then completion.
 */
public class FontDownloader {

    public interface DownloadListener {
        void onProgress(int progress, int downloadCompleteCount, int totalCount, ArrayList fontsAbsolutePathList);

        void onPathsReady(ArrayList fontsAbsolutePathList);

        void onComplete(ArrayList fontsAbsolutePathList);
    }

    private final File folder;
    private final ArrayList urls;
    private final DownloadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FontDownloader(File folder, ArrayList urls, DownloadListener listener) {
        this.folder = folder;
        this.urls = urls;
        this.listener = listener;
    }

    public void start() {
        new Thread(this::download).start();
    }

    private void download() {
        ArrayList paths = new ArrayList<>();
        int total = urls.size();
        for (int i = 0; i < total; i++) {
            try {
                URL url = new URL((String) urls.get(i));
                String path = url.getPath();
                // Names the file after the url's last path segment, so two urls that end in the
                // same name write to the same file.
                File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
                URLConnection connection = url.openConnection();
                // This is -1 when the server sends no length; progress then advances only as whole
                // files finish.
                int length = connection.getContentLength();
                long count = 0;
                int lastProgress = -1;
                try (InputStream input = connection.getInputStream();
                     OutputStream output = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                        count += read;
                        // overall progress: finished files plus the share read of this one
                        int progress = (int) ((i * 100L + (length > 0 ? count * 100 / length : 0)) / total);
                        // Posts only when the whole-number percent changes: with 4 urls, the
                        // second one at 500 of 1000 bytes gives (100 + 50) / 4 = 37.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            postProgress(progress, i, total, paths);
                        }
                    }
                }
                // Only a file read to the end is listed; a url that throws is logged and skipped,
                // and the loop moves on to the next one.
                paths.add(file.getAbsolutePath());
                postProgress((i + 1) * 100 / total, i + 1, total, paths);
            } catch (Exception e) {
                Log.e("FontDownloader", "download failed: " + urls.get(i) + " " + e);
            }
        }
        // Runs once after every url has been tried and passes the same list to both callbacks,
        // even when some or all downloads failed or there were no urls.
        handler.post(() -> {
            listener.onPathsReady(paths);
            listener.onComplete(paths);
        });
    }

    private void postProgress(int progress, int completeCount, int total, ArrayList paths) {
        // Copies the list because the worker keeps adding to it while the posted callback waits on
        // the main thread.
        ArrayList snapshot = new ArrayList<>(paths);
        handler.post(() -> listener.onProgress(progress, completeCount, total, snapshot));
    }
}
