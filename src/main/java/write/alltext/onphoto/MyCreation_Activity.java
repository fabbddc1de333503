/*
 * Lists the PNG images in the project folder as a grid, or an empty view when there are none, and
 * lets the user start a new image from the camera or the gallery. ImageLoadTask scans the folder
 * off the main thread and builds the grid adapter afterwards. Tapping a cell shows an interstitial
 * and then opens CreationPreviewActivity with request code 3; an OK result rescans the folder. The
 * create button opens a picker dialog. A camera or gallery result is stored in
 * PhotoHelper.pendingUri before Crop_Activity is started.
 */
package write.alltext.onphoto;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.adapter.PhotoGridAdapter2;
import ads.AdCallback;
import app.ads2.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import write.alltext.onphoto.utils.PermissionHelper;
import write.alltext.onphoto.utils.PhotoHelper;

public class MyCreation_Activity extends AppCompatActivity {
    GridView imageGrid;
    ImageView backButton;
    /**
     * Each ImageLoadTask run rebuilds this as a new list and shares it with the grid adapter it
     * creates.
     */
    ArrayList imagePaths;
    private LinearLayout emptyView;
    Button createButton;
    ImageLoader imageLoader;
    /**
     * Holds the MediaStore row the camera writes into, read back when request 1 returns.
     */
    private Uri cameraUri = null;
    private File tempFile;
    private Uri galleryUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.creations_my_creation);
        // Back simply finishes; the header back button routes here too.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
        // Replaces the VM policy with one built without any detections, so no VM-level StrictMode
        // checks apply to the process from here on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        getWindow().setStatusBarColor(getResources().getColor(R.color.statusBarColor));
        initImageLoader();

        RelativeLayout bannerRootView = findViewById(R.id.bannerHolder);
        AdManager.loadBanner(this, bannerRootView, true);
        AdManager.loadInterstitial(this);

        // Scanning starts before the views below are looked up. onPostExecute runs later on the
        // main thread, after onCreate has returned, so the fields are set by then.
        new ImageLoadTask().execute();

        // When external storage is mounted, the temporary file goes in the public Pictures folder;
        // otherwise it goes in the app's internal files folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tempBackgroung.jpg");
        } else {
            this.tempFile = new File(getFilesDir(), "tempBackgroung.jpg");
        }

        imageGrid = findViewById(R.id.creations_grid);
        backButton = findViewById(R.id.creations_back);
        createButton = findViewById(R.id.creations_create);
        emptyView = findViewById(R.id.creations_empty);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerDialog();
            }
        });
    }

    private void showPickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog's content comes from a layout resource, so its views exist only after show();
        // the lookups below therefore follow the first show.
        builder.setView(R.layout.creations_picker_dialog);
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.windowAnimations = R.style.creations_DialogAnimation;
        // Cleared so the screen behind is not dimmed.
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Dialog width is the screen width minus 100 pixels (a 1080 px screen gives 980 px),
        // centered, with wrap-content height.
        attributes.width = screenWidth - 100;
        window.setAttributes(attributes);
        final ImageView cameraButton = alertDialog.findViewById(R.id.creations_camera);
        final ImageView galleryButton = alertDialog.findViewById(R.id.creations_gallery);
        final Button cancelButton = alertDialog.findViewById(R.id.creations_cancel);
        alertDialog.show();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {

            // Forwards each permission status that PermissionHelper reports to its handleStatus
            // for this activity.
            private void onPermissionStatus(PermissionHelper.PermissionResult.Status status) {
                PermissionHelper.handleStatus(MyCreation_Activity.this, status);
            }

            // When permission is granted, this inserts an empty image row into MediaStore to get a
            // target URI, asks the camera app to write into it and starts it with request code 1.
            // A denial shows PermissionHelper's denied message and leaves the dialog open.
            private void handleCameraPermission(AlertDialog dialog, boolean isGranted) {
                if (!isGranted) {
                    PermissionHelper.showPermissionDenied(MyCreation_Activity.this);
                } else {
                    // Set before leaving for the camera app; the gallery path sets the same flag.
                    AppController.getInstance().isAppVisible = true;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.TITLE, "New Picture");
                    contentValues.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(intent, 1);
                    dialog.dismiss();
                }
            }

            @Override
            public void onClick(View v) {
                // Request code 2100 tags this request; onRequestPermissionsResult below forwards
                // the system's answer to PermissionHelper.
                PermissionHelper.builder()
                        .setRequestCode(2100)
                        .setPermission(PermissionHelper.Permission.CAMERA)
                        .setRationaleEnabled(true)
                        .setStatusListener(status -> onPermissionStatus(status))
                        .setResultListener(isGranted -> handleCameraPermission(alertDialog, isGranted))
                        .request(MyCreation_Activity.this);
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppController.getInstance().isAppVisible = true;
                // Picks one image from the shared image collection; its URI comes back in the
                // result intent under request code 2.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 2);
                Log.d("alfafa", "RESULT_FROM_GALLERY");
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    class ImageLoadTask extends AsyncTask<Void, Void, Boolean> {
        PhotoGridAdapter2 adapter;
        Cursor cursor = null;
        /**
         * Collects the full path of each file whose name ends in "png" (no dot is required), then
         * sorts the paths in reverse string order, so "b.png" comes before "a.png". A missing
         * folder leaves the list empty.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            String folderPath = PhotoHelper.getProjectFolderPath(MyCreation_Activity.this);
            Log.d("imgList", "doInBackground: " + folderPath);
            imagePaths = new ArrayList<>();

            File folder = new File(folderPath);
            if (folder.exists()) {
                for (String name : folder.list()) {
                    File file = new File(folder.getPath() + "/" + name);
                    Log.d("imgList", "doInBackground: " + file.getPath());
                    if (file.getName().endsWith("png")) {
                        Log.d("imgList", "doInBackground: " + file.getPath());
                        imagePaths.add(file.getPath());
                    }
                }
                Collections.sort(imagePaths, Collections.reverseOrder());
            }

            return true;
        }

        /**
         * Runs on the main thread: a non-empty list shows the grid with a new adapter, and an
         * empty one shows emptyView instead.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            Log.d("imgList", "onPostExecute: " + imagePaths.size());
            if (!imagePaths.isEmpty()) {
                imageGrid.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter = new PhotoGridAdapter2(MyCreation_Activity.this, imagePaths, imageLoader);
                imageGrid.setAdapter(adapter);
                adapter.setListener(new PhotoGridAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String path) {
                        // The preview opens only from the ad callback, so it waits until the
                        // interstitial step completes.
                        AdManager.showInterstitial(MyCreation_Activity.this, false, new AdCallback() {
                            @Override
                            public void onComplete() {
                                Intent intent = new Intent(MyCreation_Activity.this, CreationPreviewActivity.class);
                                intent.putExtra("imgPath", path);
                                intent.putExtra("isfromcreation", true);
                                intent.putExtra("position", position);
                                Log.i(">>>Path>>", "  " + path);
                                // Request code 3 lets onActivityResult rescan the folder when the
                                // preview returns RESULT_OK.
                                startActivityIfNeeded(intent, 3);
                            }
                        });
                    }
                });
            } else {
                imageGrid.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the process-wide loader with memory and disk caching on; resetViewBeforeLoading clears
     * a recycled grid cell's image before the new one loads.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions  cfg = new DisplayImageOptions
                .Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(cfg)
                .build();
        imageLoader.init(config);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the camera permission request started through PermissionHelper
        // can complete.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK, such as a cancelled camera or picker, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The camera wrote into cameraUri, so that URI is handed on; this screen stays
                    // open after starting the crop screen.
                    PhotoHelper.pendingUri = cameraUri;
                    Intent cropIntent = new Intent(this, Crop_Activity.class);
                    cropIntent.putExtra("isFromMain", true);
                    startActivity(cropIntent);
                    break;
                case 2:
                    // The picker returns the chosen image's URI in the result intent; unlike the
                    // camera path, this screen finishes after starting the crop screen.
                    this.galleryUri = intent.getData();
                    PhotoHelper.pendingUri = galleryUri;
                    Intent galleryCropIntent = new Intent(this, Crop_Activity.class);
                    galleryCropIntent.putExtra("isFromMain", true);
                    startActivity(galleryCropIntent);
                    finish();
                    break;
                case 3:
                    // Back from the preview: rescan the folder and rebuild the grid.
                    new ImageLoadTask().execute();
                    break;
                default:
            }
        }
    }
}
