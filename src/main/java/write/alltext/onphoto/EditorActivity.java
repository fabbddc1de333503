/*
 * Runs a photo editing screen that layers a replaceable background picture, a color-multiply tint,
 * a masked overlay, a frame image, movable image stickers and styled text stickers over a base
 * photo, then saves the composed layout as a PNG. onCreate sets up the window and ads. initScreen
 * loads the starting photo from PhotoHelper.pendingUri, bindViews finds views and builds adapters,
 * setupListeners wires the controls, and a programmatic click on the background tab fetches the
 * first remote category list. Every list adapter reports taps to onItemClick, which switches on
 * the tapped view's id and loads the chosen item from assets or through Glide. Camera and gallery
 * picks pass through a crop screen whose result reloads the photo, and the text screens hand
 * styling back through static fields of FontText_Activity and MainPoetry_Activity. Saving captures
 * the layout on the UI thread, writes the file on a worker thread and opens the viewer screen.
 */
package write.alltext.onphoto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

import app.adapter.ColorOverlayAdapter;
import app.adapter.OnItemClickListener;
import app.adapter.PhotoAdapter;
import app.adapter.PhotoGridAdapter;
import app.adapter.PhotoRecyclerAdapter;
import app.adapter.SentenceAdapter;
import app.adapter.TextAdapter;
import app.adapter.ThumbnailGridAdapter;

import ads.AdCallback;
import app.ads2.AdManager;

import bitmaps.FileBitmapLoader;
import bitmaps.UriBitmapLoader;

import imagestickers.DrawableSticker;
import imagestickers.ImageSticker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import textstickers.BaseSticker;
import textstickers.StickerHolder;
import textstickers.TextSticker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import write.alltext.onphoto.imagesticker.StickerImageView;
import write.alltext.onphoto.model.ApiResponseModel;
import write.alltext.onphoto.stickers.StickerView;
import write.alltext.onphoto.utils.CategoryItem;
import write.alltext.onphoto.utils.ColorPalette;
import write.alltext.onphoto.utils.EdgeScrollListener;
import write.alltext.onphoto.utils.PermissionHelper;
import write.alltext.onphoto.utils.PhotoHelper;
import write.alltext.onphoto.utils.PhotoItem;
import write.alltext.onphoto.utils.ScrollEdgeDetector;
import write.alltext.onphoto.utils.TouchImageView;

/**
 * Implementing OnItemClickListener lets every list adapter here call back into onItemClick. Of the
 * sticker listener callbacks implemented below, only onStickerEdit has a body; the others do
 * nothing.
 */
public class EditorActivity extends AppCompatActivity implements OnItemClickListener, StickerView.Listener, StickerImageView.Listener {
    /**
     * Static and raw-typed, so it is shared by every instance of this screen. addTextSticker and
     * addTextStickerFromInput append each new TextSticker here as well as adding it to
     * stickerView.
     */
    public static ArrayList textStickers = new ArrayList();
    /**
     * Gets one StickerHolder per added text sticker, each pointing at stickerView and marked
     * active. The two text-sticker add methods are the only writers in this class.
     */
    public static ArrayList stickerHolders = new ArrayList();
    /**
     * Set in onCreate before initScreen and bindViews run. bindViews passes it as the context of
     * the loading ProgressDialog, so it must already be assigned at that point.
     */
    public static EditorActivity instance;
    /**
     * Static handles to the font apply and done buttons, assigned in bindViews. setupListeners
     * attaches handlers to them that restyle the current text sticker from FontText_Activity's
     * static fields.
     */
    public static ImageView fontApplyButton;
    public static ImageView fontDoneButton;
    /**
     * Static panel references assigned in bindViews. Several handlers hide stickerPanel with GONE,
     * and optionsPanel starts INVISIBLE.
     */
    public static RelativeLayout stickerPanel;
    public static RelativeLayout optionsPanel;
    /**
     * A fixed set of eight framework color constants.
     */
    private final int[] colorValues = new int[]{
            Color.BLUE,
            Color.GREEN,
            Color.RED,
            Color.LTGRAY,
            Color.MAGENTA,
            Color.CYAN,
            Color.YELLOW,
            Color.WHITE
    };
    /**
     * Holds Boolean flags where false marks the chosen entry. The asset background, asset frame
     * and asset overlay cases of onItemClick all share this one list.
     */
    private final List frameSelection = new ArrayList();
    /**
     * PhotoItem lists backing the sticker, background, overlay and frame pickers. Each is refilled
     * from a remote file list and read by position in onItemClick, so a tapped position has to
     * index into the list the adapter currently shows.
     */
    private final List stickerItems = new ArrayList();
    private final ArrayList backgroundItems = new ArrayList();
    private final List overlayItems = new ArrayList();
    private final List frameItems = new ArrayList();
    /**
     * originalBitmap is the photo that comes back when background position 0 is chosen.
     * workingBitmap receives the crop result before it becomes the new originalBitmap.
     */
    private Bitmap workingBitmap, originalBitmap;
    /**
     * Filled by captureEditorBitmap in SaveImageTask.onPreExecute, then cropped and written by
     * saveEditorImage on the worker thread.
     */
    Bitmap savedBitmap;
    TouchImageView editorImageView;
    ImageView overlayImage;
    ImageView backgroundImageView;
    StickerView stickerView;
    StickerImageView stickerImageView;
    Uri imageUri;
    private Uri cameraImageUri, savedImageUri;
    /**
     * tempBackgroundFile is located in initScreen and decoded by cropLauncher when no pending Uri
     * is set. savedImageFile is the PNG written by saveEditorImage and handed to the viewer.
     */
    File tempBackgroundFile, savedImageFile;
    /**
     * Pixel sizes read from the crop result (bitmapWidth, bitmapHeight) and from the first loaded
     * photo (loadedWidth, loadedHeight).
     */
    int bitmapWidth, bitmapHeight, loadedWidth, loadedHeight;
    private DisplayMetrics screenMetrics;
    String savedImagePath;
    private String appName;
    /**
     * Becomes true only when a drag on the sticker alpha bar starts while an image sticker is
     * current, as set in onStartTrackingTouch. onProgressChanged ignores changes while it is
     * false.
     */
    private boolean stickerTracking;
    private SeekBar stickerAlphaSeekBar;
    SeekBar overlayOpacitySeekBar;
    VerticalSeekBar overlayAlphaBar;
    RecyclerView stickerCategoryRecycler, stickerItemRecycler, overlayRecycler, frameRecycler, backgroundCategoryRecycler, backgroundItemRecycler;
    private PhotoRecyclerAdapter stickerPickerAdapter;
    private SentenceAdapter stickerAdapter;
    private TextAdapter backgroundAdapter;
    ThumbnailGridAdapter overlayAdapter;
    PhotoGridAdapter frameAdapter;
    LinearLayout fontTabButton, stickerTabButton, backgroundTabButton, poetryTabButton, overlayTabButton, frameTabButton, colorTabButton;
    LinearLayout backgroundSearchPanel, stickerSearchPanel;
    EditText backgroundSearchInput, stickerSearchInput;
    LinearLayout backgroundListPanel, overlayPanel, framePanel, stickerListPanel, menuPanel;
    private LinearLayout toolsPanel;
    ImageView backgroundSearchClose, backgroundSearchButton, stickerSearchButton, stickerSearchClose;
    private ImageView stickerOptionsButton, closeOptionsButton, toggleMenuButton, closeStickerPanel, frameImageView;
    ImageView cameraButton, galleryButton, saveButton, backButton;
    FrameLayout captureLayout;
    private LinearLayout stickerEditPanel;
    ImageView textTabIcon, stickerTabIcon, backgroundTabIcon, poetryTabIcon, overlayTabIcon, frameTabIcon, colorTabIcon;
    ColorOverlayAdapter colorAdapter;
    private String[] assetPaths;
    ProgressDialog loadingDialog;
    private RecyclerView toolbarRecycler;
    private RecyclerView colorRecycler;
    private LinearLayout colorPanel;
    /**
     * Derived in initScreen from the display size by fixed ratios; a worked example is given
     * there.
     */
    private int toolIconWidth, toolIconHeight, screenWidth, screenHeight;
    /**
     * Index of the category whose items are on show, in the background and sticker category lists.
     * The edge-scroll handlers in bindViews step it by one to move between categories.
     */
    private int currentBackgroundPos, currentStickerPos;
    private PhotoAdapter backgroundItemAdapter;
    /**
     * Set false when a sticker category is tapped, and back to true once the user drags the item
     * list. This way only a user drag, not the list reset after a tap, can move to the neighboring
     * category at an edge.
     */
    boolean stickerScrollEnabled = true;
    int frameSelectedPos = 0;
    /**
     * Mirrors the vertical overlay alpha bar's last user value, from 0 to 255.
     */
    int overlayAlpha = 255;
    /**
     * Set to 3 when the sticker or background tab finds its category list empty and fetches it.
     */
    int stickerSelectedPos = 1;
    int backgroundSelectedPos = 1;
    boolean backgroundScrollEnabled = true;
    /**
     * One Boolean per palette color, with false marking the chosen color, in the same swap scheme
     * as frameSelection.
     */
    List colorSelected = new ArrayList();
    /**
     * Runs after the crop screen closes, whatever its result code. If PhotoHelper.pendingUri is
     * set, it decodes that Uri; otherwise it decodes tempBackgroundFile scaled against the screen
     * size and corrected for orientation. In both cases the bitmap becomes originalBitmap and the
     * photo view is shown in place of any background image.
     */
    ActivityResultLauncher cropLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
        @Override
        public void onActivityResult(Object result) {
            handleResult((ActivityResult) result);
        }

        public void handleResult(ActivityResult result) {

            if (PhotoHelper.pendingUri != null) {
                imageUri = PhotoHelper.pendingUri;

                try {
                    workingBitmap = UriBitmapLoader.load(getContentResolver(), imageUri);
                    bitmapWidth = workingBitmap.getWidth();
                    bitmapHeight = workingBitmap.getHeight();
                    // Scaling to the bitmap's own width and height keeps its size. copy with
                    // ARGB_8888 and true then yields a mutable 32-bit bitmap that becomes the
                    // editor's photo.
                    workingBitmap = Bitmap.createScaledBitmap(workingBitmap, bitmapWidth, bitmapHeight, false);
                    workingBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    originalBitmap = workingBitmap;
                    editorImageView.setImageBitmap(originalBitmap);
                    editorImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } catch (Exception e) {
                    // After a failed decode the photo view keeps its previous bitmap, but the
                    // visibility swap below still runs.
                    e.printStackTrace();
                }
            } else {
                // Decodes the temp file against the screen height and width; fixOrientation
                // receives the file and the decoded bitmap, and its result replaces the bitmap.
                workingBitmap = FileBitmapLoader.decodeScaled(tempBackgroundFile, screenHeight, screenWidth);
                workingBitmap = FileBitmapLoader.fixOrientation(tempBackgroundFile, workingBitmap);
                bitmapWidth = workingBitmap.getWidth();
                bitmapHeight = workingBitmap.getHeight();
                workingBitmap = Bitmap.createScaledBitmap(workingBitmap, bitmapWidth, bitmapHeight, false);
                workingBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                originalBitmap = workingBitmap;
                editorImageView.setImageBitmap(originalBitmap);
            }

            // Both branches end here, so a newly cropped photo replaces a background picked in the
            // background tab until another background is chosen.
            editorImageView.setVisibility(View.VISIBLE);
            backgroundImageView.setVisibility(View.INVISIBLE);
        }
    });

    /**
     * Camera result. The captured image's content Uri (cameraImageUri,
     * created before launch) is handed to the crop screen through PhotoHelper.pendingUri.
     */
    ActivityResultLauncher cameraLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
        @Override
        public void onActivityResult(Object result) {
            handleResult((ActivityResult) result);
        }

        public void handleResult(ActivityResult result) {
            // Only RESULT_OK continues. The output Uri was prepared before the camera started, so
            // the result Intent's data is not read.
            if (result.getResultCode() == RESULT_OK) {
                AppController.getInstance().isAppVisible = true;
                PhotoHelper.pendingUri = cameraImageUri;
                Intent intent = new Intent(EditorActivity.this, Crop_Activity.class);
                intent.putExtra("isFromMain2", true);
                cropLauncher.launch(intent);
            }
        }
    });
    /**
     * Gallery result: only RESULT_OK with a non-null data Intent is handled. The picked Uri is
     * stored in both imageUri and PhotoHelper.pendingUri before the crop screen starts, and
     * cropLauncher's handler reads pendingUri back afterwards.
     */
    ActivityResultLauncher pickLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
        @Override
        public void onActivityResult(Object result) {
            handleResult((ActivityResult) result);
        }

        public void handleResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                AppController.getInstance().isAppVisible = true;
                imageUri = result.getData().getData();
                PhotoHelper.pendingUri = imageUri;
                Intent intent = new Intent(getApplicationContext(), Crop_Activity.class);
                intent.putExtra("isFromMain2", true);
                cropLauncher.launch(intent);
            }
        }
    });
    private List stickerCategories = new ArrayList();
    private List backgroundCategories = new ArrayList();
    private List colorList = new ArrayList();

    /**
     * Decodes an image from the app's assets, closing the stream through try-with-resources. A
     * missing or unreadable asset returns null, and a stream that decodes to nothing also returns
     * null after a log line. Every open that succeeds stores the decode result, even null, in
     * PhotoHelper.loadedBitmap.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        AssetManager assetManager = context.getAssets();

        try (InputStream stream = assetManager.open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            PhotoHelper.loadedBitmap = bitmap;
            if (bitmap == null) {
                Log.e("null", "null");
            }
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Prepares screen-level state before bindViews runs. It keeps the screen on, reads the display
     * size, chooses where the temporary background file lives, and loads the starting photo from
     * PhotoHelper.pendingUri into originalBitmap.
     */
    private void initScreen() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.screenMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(this.screenMetrics);
        this.screenHeight = this.screenMetrics.heightPixels;
        this.screenWidth = this.screenMetrics.widthPixels;
        // Integer math multiplies before dividing. A 1080 by 1920 screen gives toolIconWidth 1920
        // * 702 / 1280 = 1053 and toolIconHeight 1080 * 698 / 720 = 1047.
        this.toolIconWidth = this.screenHeight * 702 / 1280;
        this.toolIconHeight = this.screenWidth * 698 / 720;
        this.appName = this.getResources().getString(R.string.app_name);
        // With shared storage mounted the file goes in the public Pictures folder; otherwise it
        // goes in the app's private files folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.tempBackgroundFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tempBackgroung.jpg");
        } else {
            this.tempBackgroundFile = new File(this.getFilesDir(), "tempBackgroung.jpg");
        }

        // Without a pending Uri, originalBitmap stays null and bindViews then sets a null bitmap
        // on the photo view. The toast in the else branch only shows the temp file's path.
        if (PhotoHelper.pendingUri != null) {
            this.imageUri = PhotoHelper.pendingUri;

            try {
                this.originalBitmap = UriBitmapLoader.load(this.getContentResolver(), this.imageUri);
                this.loadedWidth = this.originalBitmap.getWidth();
                this.loadedHeight = this.originalBitmap.getHeight();
                // Same-size scale followed by a mutable ARGB_8888 copy, as in cropLauncher's
                // handler.
                this.originalBitmap = Bitmap.createScaledBitmap(this.originalBitmap, this.loadedWidth, this.loadedHeight, false);
                this.originalBitmap = this.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                this.originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, this.tempBackgroundFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forwards each status the gallery permission request reports to
     * PermissionHelper.handleStatus.
     */
    private void onGalleryPermissionStatus(PermissionHelper.PermissionResult.Status resultStatus) {
        PermissionHelper.handleStatus(this, resultStatus);
    }

    private void pickImageFromGallery(boolean isGranted) {
        if (isGranted) {
            AppController.getInstance().isAppVisible = true;
            Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickPhotoIntent.setType("image/*");
            this.pickLauncher.launch(pickPhotoIntent);
        } else {
            PermissionHelper.showPermissionDenied(this);
        }

    }

    /**
     * Asks for the permissions PhotoHelper.getRequiredPermissions returns, with rationale enabled
     * and request code 2100, the same code the camera button uses. The system's answer reaches
     * PermissionHelper through onRequestPermissionsResult.
     */
    private void requestGalleryAccess(View anchorView) {
        PermissionHelper.builder().setRequestCode(2100)
                .setPermissions(PhotoHelper.getRequiredPermissions())
                .setRationaleEnabled(true)
                .setStatusListener((resultStatus) -> this.onGalleryPermissionStatus(resultStatus))
                .setResultListener((isGranted) -> this.pickImageFromGallery(isGranted))
                .request(this);
    }

    /**
     * Single handler for taps in every adapter that was given this activity as its listener. The
     * switch is on the id of the tapped view, so the view each adapter passes decides which case
     * runs. position is the row's index in that adapter's list.
     */
    @Override
    public void onItemClick(int position, View view, String text, boolean isSelected) {
        int viewId = view.getId();
        int i;
        switch (viewId) {
            case R.id.editor_asset_background:
                // Deselects the earlier choice by finding the first false flag, setting it true
                // and stopping; the line after the loop then marks the tapped row. For flags
                // [true, false, true] and a tap on row 2, the loop turns row 1 true and the next
                // line gives [true, true, false].
                for (i = 0; i < this.frameSelection.size(); ++i) {
                    if (!(Boolean) this.frameSelection.get(i)) {
                        this.frameSelection.set(i, true);
                        break;
                    }
                }

                this.frameSelection.set(position, false);
                // The asset bitmap replaces PhotoHelper.backgroundBitmap. Position 0 instead puts
                // originalBitmap back in the photo view and leaves the background view hidden.
                PhotoHelper.backgroundBitmap = loadAssetBitmap(this, this.assetPaths[position]);
                this.editorImageView.setVisibility(View.INVISIBLE);
                this.backgroundImageView.setVisibility(View.VISIBLE);
                if (position == 0) {
                    this.editorImageView.setVisibility(View.VISIBLE);
                    this.backgroundImageView.setVisibility(View.INVISIBLE);
                    this.editorImageView.setImageBitmap(this.originalBitmap);
                } else {
                    this.backgroundImageView.setImageBitmap(PhotoHelper.backgroundBitmap);
                }
                break;
            case R.id.editor_asset_frame:
                // The frame view is made visible in every case; position 0 clears its bitmap
                // rather than hiding the view.
                PhotoHelper.frameBitmap = loadAssetBitmap(this, this.assetPaths[position]);
                this.frameImageView.setVisibility(View.VISIBLE);
                if (position == 0) {
                    this.frameImageView.setImageBitmap(null);
                } else {
                    this.frameImageView.setImageBitmap(PhotoHelper.frameBitmap);
                }

                for (i = 0; i < this.frameSelection.size(); ++i) {
                    if (!(Boolean) this.frameSelection.get(i)) {
                        this.frameSelection.set(i, true);
                        break;
                    }
                }
                this.frameSelection.set(position, false);
                break;
            case R.id.editor_asset_overlay:
                for (i = 0; i < this.frameSelection.size(); ++i) {
                    if (!(Boolean) this.frameSelection.get(i)) {
                        this.frameSelection.set(i, true);
                        break;
                    }
                }

                this.frameSelection.set(position, false);
                PhotoHelper.overlayBitmap = loadAssetBitmap(this, this.assetPaths[position]);
                this.overlayImage.setVisibility(View.VISIBLE);
                if (position == 0) {
                    this.overlayImage.setImageBitmap(null);
                } else {
                    this.overlayImage.setImageBitmap(PhotoHelper.overlayBitmap);
                    // ImageView.setAlpha(int) sets image alpha on a 0 to 255 scale, so 100 draws
                    // the overlay at about 39 percent. Unlike the remote overlay case, this value
                    // is fixed rather than read from overlayOpacitySeekBar.
                    this.overlayImage.setAlpha(100);
                }
                break;
            case R.id.editor_asset_sticker:
                // Each tap decodes the asset and adds it as a new image sticker, so tapping the
                // same entry twice gives two stickers.
                PhotoHelper.stickerBitmap = loadAssetBitmap(this, this.assetPaths[position]);
                this.addBitmapSticker(PhotoHelper.stickerBitmap);
                break;
            // A remote background item. The loop resets the first item that is loading or
            // selected, the tapped row then shows its progress and selection, and Glide loads the
            // full bitmap, which appears in the background view once ready.
            case R.id.image: {
                for (i = 0; i < this.backgroundItems.size(); ++i) {
                    PhotoItem item = (PhotoItem) this.backgroundItems.get(i);
                    // For backgrounds, overlays, stickers and frames an item is skipped only when
                    // it is both idle and unselected.
                    if (item.isProgressHidden() && item.isNotSelected()) {
                        continue;
                    }
                    item.setNotSelected(true);
                    item.setProgressHidden(true);
                    break;
                }

                ((PhotoItem) this.backgroundItems.get(position)).setProgressHidden(false);
                ((PhotoItem) this.backgroundItems.get(position)).setNotSelected(false);
                // A full data-set refresh redraws both the old and the new selection. The Glide
                // callbacks below refresh only the tapped row.
                this.backgroundItemAdapter.notifyDataSetChanged();
                String image = ((PhotoItem) this.backgroundItems.get(position)).getImageUrl();
                RequestOptions options = new RequestOptions().placeholder(R.drawable.editor_placeholder);
                if (((PhotoItem) this.backgroundItems.get(position)).isDownloaded()) {
                    // Both listener methods hide the row's progress and return false. That tells
                    // Glide the event was not consumed, so the target below still receives the
                    // bitmap.
                    Glide.with(this).asBitmap().load(Uri.parse(image)).apply(options).listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            ((PhotoItem) backgroundItems.get(position)).setProgressHidden(true);
                            backgroundItemAdapter.notifyItemChanged(position);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean onBitmapReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            ((PhotoItem) backgroundItems.get(position)).setProgressHidden(true);
                            backgroundItemAdapter.notifyItemChanged(position);
                            return false;
                        }
                    }).into(new SimpleTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            onBitmapLoaded((Bitmap) resource, transition);
                        }

                        public void onBitmapLoaded(Bitmap resource, Transition transition) {
                            // The background is shown in backgroundImageView over a hidden
                            // editorImageView; the photo itself is left untouched.
                            PhotoHelper.backgroundBitmap = resource;
                            editorImageView.setVisibility(View.INVISIBLE);
                            backgroundImageView.setVisibility(View.VISIBLE);
                            backgroundImageView.setImageBitmap(PhotoHelper.backgroundBitmap);
                        }
                    });
                } else {
                    Glide.with(this).asBitmap().load(Uri.parse(image)).apply(options).listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            ((PhotoItem) backgroundItems.get(position)).setProgressHidden(true);
                            backgroundItemAdapter.notifyItemChanged(position);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean onBitmapReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            ((PhotoItem) backgroundItems.get(position)).setProgressHidden(true);
                            backgroundItemAdapter.notifyItemChanged(position);
                            return false;
                        }
                    }).into(new SimpleTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            onBitmapLoaded((Bitmap) resource, transition);
                        }

                        public void onBitmapLoaded(Bitmap resource, Transition transition) {
                            PhotoHelper.backgroundBitmap = resource;
                            editorImageView.setVisibility(View.INVISIBLE);
                            backgroundImageView.setVisibility(View.VISIBLE);
                            backgroundImageView.setImageBitmap(PhotoHelper.backgroundBitmap);
                        }
                    });
                }
                break;
            }
            case R.id.editor_frame_thumb: {
                for (i = 0; i < this.frameItems.size(); ++i) {
                    PhotoItem item = (PhotoItem) this.frameItems.get(i);
                    if (item.isProgressHidden() && item.isNotSelected()) {
                        continue;
                    }
                    item.setProgressHidden(true);
                    item.setNotSelected(true);
                    break;
                }

                ((PhotoItem) this.frameItems.get(position)).setProgressHidden(false);
                ((PhotoItem) this.frameItems.get(position)).setNotSelected(false);
                this.frameAdapter.notifyDataSetChanged();
                String framePath = ((PhotoItem) this.frameItems.get(position)).getImageUrl();
                // Loaded with no placeholder. A failed load only hides the row's progress and
                // leaves the current frame on screen.
                Glide.with(this).asBitmap().load(Uri.parse(framePath)).listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        ((PhotoItem) frameItems.get(position)).setProgressHidden(true);
                        frameAdapter.notifyItemChanged(position);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                    }

                    public boolean onBitmapReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        ((PhotoItem) frameItems.get(position)).setProgressHidden(true);
                        frameAdapter.notifyItemChanged(position);
                        return false;
                    }
                }).into(new SimpleTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        onBitmapLoaded((Bitmap) resource, transition);
                    }

                    public void onBitmapLoaded(Bitmap resource, Transition transition) {
                        PhotoHelper.frameBitmap = resource;
                        frameImageView.setVisibility(View.VISIBLE);
                        // Position 0 is the none entry the frame tab puts first, so it clears the
                        // frame instead of drawing the downloaded image.
                        if (position == 0) {
                            frameImageView.setImageBitmap(null);
                        } else {
                            frameImageView.setImageBitmap(PhotoHelper.frameBitmap);
                        }

                    }
                });
                break;
            }
            // Remote overlay, with the same selection reset and progress handling as the other
            // remote pickers. The downloaded bitmap is not kept in PhotoHelper.overlayBitmap; it
            // is masked and shown directly.
            case R.id.editor_overlay_thumb: {
                for (i = 0; i < this.overlayItems.size(); ++i) {
                    PhotoItem item = (PhotoItem) this.overlayItems.get(i);
                    if (item.isProgressHidden() && item.isNotSelected()) {
                        continue;
                    }
                    item.setProgressHidden(true);
                    item.setNotSelected(true);
                    break;
                }

                ((PhotoItem) this.overlayItems.get(position)).setProgressHidden(false);
                ((PhotoItem) this.overlayItems.get(position)).setNotSelected(false);
                this.overlayAdapter.notifyDataSetChanged();
                String imagePath = ((PhotoItem) this.overlayItems.get(position)).getImageUrl();
                Glide.with(this).asBitmap().load(Uri.parse(imagePath)).listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        ((PhotoItem) overlayItems.get(position)).setProgressHidden(true);
                        overlayAdapter.notifyItemChanged(position);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                    }

                    public boolean onBitmapReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        ((PhotoItem) overlayItems.get(position)).setProgressHidden(true);
                        overlayAdapter.notifyItemChanged(position);
                        return false;
                    }
                }).into(new SimpleTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        onBitmapLoaded((Bitmap) resource, transition);
                    }

                    public void onBitmapLoaded(Bitmap resource, Transition transition) {
                        if (position == 0) {
                            overlayImage.setImageBitmap(null);
                        } else {
                            // Each load decodes the mask.png asset again and passes it with the
                            // downloaded bitmap to PhotoHelper.applyMask. Through loadAssetBitmap,
                            // the mask is also left in PhotoHelper.loadedBitmap.
                            Bitmap maskedBitmap = PhotoHelper.applyMask(loadAssetBitmap(getApplicationContext(), "mask.png"), resource);
                            overlayImage.setImageBitmap(maskedBitmap);
                            // Reads the opacity bar so a newly chosen overlay keeps the level the
                            // user last set there.
                            overlayImage.setImageAlpha(overlayOpacitySeekBar.getProgress());
                        }

                    }
                });
                break;
            }
            // Remote sticker. After the same selection and progress handling, each successful load
            // is stored in PhotoHelper.loadedBitmap and added as a new image sticker on
            // stickerImageView.
            case R.id.editor_sticker_image: {
                for (i = 0; i < this.stickerItems.size(); ++i) {
                    PhotoItem item = (PhotoItem) this.stickerItems.get(i);
                    if (item.isProgressHidden() && item.isNotSelected()) {
                        continue;
                    }
                    item.setProgressHidden(true);
                    item.setNotSelected(true);
                    break;
                }

                ((PhotoItem) this.stickerItems.get(position)).setProgressHidden(false);
                ((PhotoItem) this.stickerItems.get(position)).setNotSelected(false);
                this.stickerPickerAdapter.notifyDataSetChanged();
                String assetPath = ((PhotoItem) this.stickerItems.get(position)).getImageUrl();
                RequestOptions options = new RequestOptions().placeholder(R.drawable.editor_placeholder);
                if (((PhotoItem) this.stickerItems.get(position)).isDownloaded()) {
                    Glide.with(this).asBitmap().load(Uri.parse(assetPath)).apply(options).listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            ((PhotoItem) stickerItems.get(position)).setProgressHidden(true);
                            stickerPickerAdapter.notifyItemChanged(position);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean onBitmapReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            ((PhotoItem) stickerItems.get(position)).setProgressHidden(true);
                            stickerPickerAdapter.notifyItemChanged(position);
                            return false;
                        }
                    }).into(new SimpleTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            onBitmapLoaded((Bitmap) resource, transition);
                        }

                        public void onBitmapLoaded(Bitmap resource, Transition transition) {
                            PhotoHelper.loadedBitmap = resource;
                            addBitmapSticker(resource);
                        }
                    });
                } else {
                    Glide.with(this).asBitmap().load(Uri.parse(assetPath)).apply(options).listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            ((PhotoItem) stickerItems.get(position)).setProgressHidden(true);
                            stickerPickerAdapter.notifyItemChanged(position);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean onBitmapReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            ((PhotoItem) stickerItems.get(position)).setProgressHidden(true);
                            stickerPickerAdapter.notifyItemChanged(position);
                            return false;
                        }
                    }).into(new SimpleTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            onBitmapLoaded((Bitmap) resource, transition);
                        }

                        public void onBitmapLoaded(Bitmap resource, Transition transition) {
                            PhotoHelper.loadedBitmap = resource;
                            addBitmapSticker(resource);
                        }
                    });
                }
                break;
            }
            // Color tint. The same first-false swap as frameSelection marks the chosen color, and
            // its value from colorList is applied to both photo views.
            case R.id.editor_color_thumb: {
                for (i = 0; i < this.colorSelected.size(); ++i) {
                    if (!(Boolean) this.colorSelected.get(i)) {
                        this.colorSelected.set(i, true);
                        break;
                    }
                }

                this.colorSelected.set(position, false);
                this.colorAdapter.notifyDataSetChanged();
                int selectedColor = (Integer) this.colorList.get(position);
                // MULTIPLY multiplies each channel of the image by the tint, so white leaves the
                // image unchanged and black turns it black. A pixel of (200, 100, 50) under pure
                // red becomes (200, 0, 0). Both views get the filter, so the tint stays when the
                // display switches between photo and background.
                this.editorImageView.setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
                this.backgroundImageView.setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
                break;
            }
            // Sticker category tap. It remembers the category index for edge scrolling, clears the
            // first category that is selected or highlighted, and marks the tapped one. It also
            // turns edge hops off until the user drags the item list, so the list reset during
            // loading cannot step to another category.
            case R.id.ll_row_sentence:
                this.currentStickerPos = position;
                for (i = 0; i < this.stickerCategories.size(); ++i) {
                    if (!((CategoryItem) this.stickerCategories.get(i)).isNotSelected()
                            || !((CategoryItem) this.stickerCategories.get(i)).isNotHighlighted()) {
                        ((CategoryItem) this.stickerCategories.get(i)).setNotSelected(true);
                        ((CategoryItem) this.stickerCategories.get(i)).setNotHighlighted(true);
                        break;
                    }
                }

                ((CategoryItem) this.stickerCategories.get(position)).setNotSelected(false);
                ((CategoryItem) this.stickerCategories.get(position)).setNotHighlighted(false);
                this.stickerAdapter.notifyDataSetChanged();
                this.stickerScrollEnabled = false;

                // Either shows the items cached on the CategoryItem or fetches the category's file
                // list; see loadStickerCategory.
                this.loadStickerCategory(((CategoryItem) this.stickerCategories.get(position)).getUrl(), position);
                break;
            // Background category tap, mirroring the sticker category case with
            // backgroundCategories, currentBackgroundPos and backgroundScrollEnabled.
            case R.id.editor_category_row:
                this.currentBackgroundPos = position;
                for (i = 0; i < this.backgroundCategories.size(); ++i) {
                    if (!((CategoryItem) this.backgroundCategories.get(i)).isNotSelected()
                            || !((CategoryItem) this.backgroundCategories.get(i)).isNotHighlighted()) {
                        ((CategoryItem) this.backgroundCategories.get(i)).setNotSelected(true);
                        ((CategoryItem) this.backgroundCategories.get(i)).setNotHighlighted(true);
                        break;
                    }
                }

                ((CategoryItem) this.backgroundCategories.get(position)).setNotSelected(false);
                ((CategoryItem) this.backgroundCategories.get(position)).setNotHighlighted(false);
                this.backgroundAdapter.notifyDataSetChanged();
                this.backgroundScrollEnabled = false;

                this.loadBackgroundCategory(((CategoryItem) this.backgroundCategories.get(position)).getUrl(), position);
                break;
            default:
                break;
        }

    }

    /**
     * Shows the items of one background category; without a network it only shows a toast. A
     * category whose item list is empty is fetched using the shared loading dialog, and its items
     * are cached on the CategoryItem. A category that already has items is shown from that cache
     * without a request.
     */
    private void loadBackgroundCategory(String backgroundCategory, int categoryPos) {
        if (PhotoHelper.isNetworkAvailable(this)) {
            if (((CategoryItem) this.backgroundCategories.get(categoryPos)).getItems().isEmpty()) {
                PhotoHelper.loadFileListWithProgress(this, backgroundCategory, this.loadingDialog, new PhotoHelper.FileListCallback() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onFiles(ArrayList listFile) {
                        // Cleared only when the fetch succeeds. Because onError does nothing, a
                        // failed fetch leaves the previous category's items on show.
                        EditorActivity.this.backgroundItems.clear();
                        ArrayList tmpBg = new ArrayList();

                        for (int i = 0; i < listFile.size(); ++i) {
                            ApiResponseModel file = (ApiResponseModel) listFile.get(i);
                            // Each file gets a generated name from its index, such as BKG0 and
                            // BKG1. Its image URL serves as both the full image and the thumbnail.
                            String backgroundTempName = "BKG" + i;
                            String backgroundUrl = file.getImageUrl();
                            String backgroundThumbUrl = file.getImageUrl();
                            tmpBg.add(new PhotoItem(backgroundTempName, backgroundUrl, backgroundThumbUrl, true, true, false));
                        }

                        // backgroundItems and the category cache are both filled from the
                        // temporary list, so clearing backgroundItems for another category later
                        // does not empty this category's cache.
                        EditorActivity.this.backgroundItems.addAll(tmpBg);
                        ((CategoryItem) EditorActivity.this.backgroundCategories.get(categoryPos)).setItems(tmpBg);
                        EditorActivity.this.backgroundItemAdapter.setItems(EditorActivity.this.backgroundItems);
                    }
                });
            } else {
                this.backgroundItems.clear();
                this.backgroundItems.addAll(((CategoryItem) this.backgroundCategories.get(categoryPos)).getItems());
                this.backgroundItemAdapter.setItems(this.backgroundItems);
            }

            // Runs as soon as the request is started, not in onFiles.
            this.backgroundItemRecycler.scrollToPosition(0);
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Attaches every click, text and seek-bar handler. It must run after bindViews, because each
     * view and adapter it touches is found or built there, except overlayOpacitySeekBar, which it
     * looks up itself.
     */
    private void setupListeners() {
        this.stickerSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerSearchPanel.setVisibility(View.VISIBLE);
                stickerSearchButton.setVisibility(View.GONE);
            }
        });
        // Each change lowercases the whole query with the default locale and filters the sticker
        // category adapter, not the sticker items.
        this.stickerSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (stickerAdapter != null) {
                    String query = stickerSearchInput.getText().toString().toLowerCase(Locale.getDefault());
                    stickerAdapter.filter(query);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.stickerSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerSearchPanel.setVisibility(View.GONE);
                stickerSearchButton.setVisibility(View.VISIBLE);
                // Clearing the field fires the watcher again, so the category adapter receives an
                // empty filter query as the panel closes.
                stickerSearchInput.setText("");
                PhotoHelper.hideKeyboard(EditorActivity.this);
            }
        });
        this.backgroundSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundSearchPanel.setVisibility(View.VISIBLE);
                backgroundSearchButton.setVisibility(View.GONE);
            }
        });
        // Same behavior as the sticker search, applied to the background category adapter.
        this.backgroundSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (backgroundAdapter != null) {
                    String query = backgroundSearchInput.getText().toString().toLowerCase(Locale.getDefault());
                    backgroundAdapter.filter(query);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.backgroundSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundSearchPanel.setVisibility(View.GONE);
                backgroundSearchButton.setVisibility(View.VISIBLE);
                backgroundSearchInput.setText("");
                PhotoHelper.hideKeyboard(EditorActivity.this);
            }
        });
        // Other tab handlers call performClick on this button to close the sticker panel when they
        // switch panels.
        this.closeStickerPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorActivity.stickerPanel.setVisibility(View.GONE);
            }
        });
        // The 0 to 255 range matches drawable alpha, and the bar starts fully opaque.
        this.stickerAlphaSeekBar.setMax(255);
        this.stickerAlphaSeekBar.setProgress(255);
        this.stickerAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags that began with a current sticker change anything. The current
                // sticker is looked up in the static StickerImageView.stickers list, where indexOf
                // gives -1 if it is absent, and only a DrawableSticker gets the new alpha.
                if (fromUser && EditorActivity.this.stickerTracking) {
                    EditorActivity.this.stickerImageView.currentSticker.getDrawable();
                    if (StickerImageView.stickers.size() != 0) {
                        int stickerIndex = StickerImageView.stickers.indexOf(EditorActivity.this.stickerImageView.currentSticker);
                        if (stickerIndex >= 0) {
                            if (StickerImageView.stickers.get(stickerIndex) != null && StickerImageView.stickers.get(stickerIndex) instanceof DrawableSticker) {
                                DrawableSticker drawableSticker = (DrawableSticker) StickerImageView.stickers.get(stickerIndex);
                                // Stores a bitmap of the sticker's drawable in
                                // PhotoHelper.selectedStickerBitmap before the new alpha is
                                // applied.
                                PhotoHelper.selectedStickerBitmap = PhotoHelper.drawableToBitmap(drawableSticker.getDrawable());
                                drawableSticker.setAlpha(progress);
                                EditorActivity.this.stickerImageView.invalidate();
                            }

                            EditorActivity.this.stickerImageView.invalidate();
                        }
                    }

                    EditorActivity.this.stickerImageView.invalidate();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Decides at touch start whether the drag may change alpha. With no current
                // sticker, the user gets a toast and the whole drag is ignored.
                if (EditorActivity.this.stickerImageView.currentSticker != null) {
                    EditorActivity.this.stickerTracking = true;

                } else {
                    Toast.makeText(EditorActivity.this, "please Pick the sticker!!", Toast.LENGTH_SHORT).show();
                    EditorActivity.this.stickerTracking = false;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // INVISIBLE hides optionsPanel but, unlike GONE, keeps its space in the layout.
        this.stickerOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorActivity.this.closeOptionsButton.setVisibility(View.GONE);
                EditorActivity.this.stickerEditPanel.setVisibility(View.VISIBLE);
                EditorActivity.optionsPanel.setVisibility(View.INVISIBLE);
            }
        });
        // Found here rather than in bindViews. The remote overlay callback reads its progress,
        // which only works once this line has run.
        this.overlayOpacitySeekBar = this.findViewById(R.id.editor_overlay_opacity);
        // The bar runs 0 to 255 like the image alpha, so the overlay opens at about half opacity.
        this.overlayOpacitySeekBar.setProgress(128);
        this.overlayImage.setImageAlpha(this.overlayOpacitySeekBar.getProgress());
        // Only user moves change the overlay; setImageAlpha takes the same 0 to 255 scale as the
        // bar.
        this.overlayOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    EditorActivity.this.overlayImage.setImageAlpha(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Toggles the camera and gallery shortcuts. It always hides the menu and sticker panels
        // first.
        this.toggleMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorActivity.this.menuPanel.setVisibility(View.GONE);
                EditorActivity.stickerPanel.setVisibility(View.GONE);

                // Rotation is about the view's centre: relative to the view itself, with pivot
                // 0.5 on both axes. 45 degrees turns the toggle into an "x" while the menu is
                // open.
                final RotateAnimation rotateOpen = new RotateAnimation(0.0F, 45.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                rotateOpen.setDuration(200L);
                rotateOpen.setFillAfter(true);
                rotateOpen.setInterpolator(new LinearInterpolator());

                final RotateAnimation rotateClose = new RotateAnimation(45.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                rotateClose.setDuration(200L);
                rotateClose.setFillAfter(true);
                rotateClose.setInterpolator(new LinearInterpolator());

                // The camera button's visibility is the only record of whether the shortcuts are
                // open.
                if (EditorActivity.this.cameraButton.getVisibility() == View.VISIBLE) {
                    // Camera/Gallery buttons are visible → we are closing them
                    Animation animZoomOut = AnimationUtils.loadAnimation(EditorActivity.this, R.anim.editor_menu_close);
                    animZoomOut.setFillAfter(true);

                    // Passing false lets each child animation keep its own interpolator. The same
                    // set instance is started on both buttons, so they animate together.
                    AnimationSet animationSet = new AnimationSet(false);
                    animationSet.addAnimation(animZoomOut);

                    EditorActivity.this.cameraButton.startAnimation(animationSet);
                    EditorActivity.this.galleryButton.startAnimation(animationSet);
                    EditorActivity.this.toggleMenuButton.startAnimation(rotateClose);

                    // Hide camera/gallery after animation (use delay)
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The 180 ms delay is a little shorter than the 200 ms toggle
                            // rotation. INVISIBLE keeps the buttons' space in the layout.
                            EditorActivity.this.cameraButton.setVisibility(View.INVISIBLE);
                            EditorActivity.this.galleryButton.setVisibility(View.INVISIBLE);
                        }
                    }, 180L);
                } else {
                    // Camera/Gallery buttons are hidden → we are opening them
                    Animation animZoomIn = AnimationUtils.loadAnimation(EditorActivity.this, R.anim.editor_menu_open);
                    animZoomIn.setFillAfter(true);

                    AnimationSet animationSet = new AnimationSet(false);
                    animationSet.addAnimation(animZoomIn);

                    EditorActivity.this.cameraButton.startAnimation(animationSet);
                    EditorActivity.this.galleryButton.startAnimation(animationSet);

                    // The buttons are made visible right after the zoom-in starts so it can be
                    // seen; setFillAfter keeps the animation's final state once it ends.
                    EditorActivity.this.cameraButton.setVisibility(View.VISIBLE);
                    EditorActivity.this.galleryButton.setVisibility(View.VISIBLE);

                    EditorActivity.this.toggleMenuButton.startAnimation(rotateOpen);
                }
            }
        });
        this.cameraButton.setOnClickListener(new View.OnClickListener() {
            private void handlePermissionStatus(PermissionHelper.PermissionResult.Status status) {
                PermissionHelper.handleStatus(EditorActivity.this, status);
            }

            // Called with the camera permission result. A grant inserts a new row with a title and
            // description into MediaStore's external images table to get a content Uri, then
            // passes that Uri as EXTRA_OUTPUT so the camera app writes the full image there.
            // cameraLauncher later forwards the same Uri to the crop screen.
            private void launchCamera(boolean isGranted) {

                    if (isGranted) {
                        AppController.getInstance().isAppVisible = true;
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "New Picture");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                        EditorActivity.this.cameraImageUri = EditorActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, EditorActivity.this.cameraImageUri);
                        EditorActivity.this.cameraLauncher.launch(cameraIntent);
                    } else {
                        PermissionHelper.showPermissionDenied(EditorActivity.this);
                    }

            }

            @Override
            public void onClick(View view) {
                // Uses the same request code, 2100, as the gallery request, but asks for the
                // camera permission only.
                PermissionHelper.builder().setRequestCode(2100)
                        .setPermission(PermissionHelper.Permission.CAMERA)
                        .setRationaleEnabled(true)
                        .setStatusListener((status) -> this.handlePermissionStatus(status))
                        .setResultListener((isGranted) -> this.launchCamera(isGranted))
                        .request(EditorActivity.this);
            }
        });
        this.galleryButton.setOnClickListener((view) -> this.requestGalleryAccess(view));
        // Restyles the current text sticker with the color, typeface and alpha held in
        // FontText_Activity's static fields, rebuilds its gradient, resizes it and swaps it into
        // stickerView. Nothing changes when the list is empty, no sticker is current, or the
        // current one is not a TextSticker.
        fontApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StickerView.stickers.isEmpty()) {
                    // StickerView.stickers is a static list; indexOf returns -1 when the current
                    // sticker is null or not in it.
                    int index = StickerView.stickers.indexOf(EditorActivity.this.stickerView.currentSticker);
                    if (index >= 0) {

                        if (StickerView.stickers.get(index) != null && StickerView.stickers.get(index) instanceof TextSticker) {

                            TextSticker textSticker = (TextSticker) StickerView.stickers.get(index);

                            textSticker.setTextColor(FontText_Activity.gradientStartColor);
                            textSticker.setTypeface(FontText_Activity.currentTypeface);
                            textSticker.setTextAlpha(FontText_Activity.textAlpha);
                            textSticker.setText(textSticker.getText());
                            textSticker.setTextAlpha(textSticker.getTextAlpha());
                            // A sticker already in gradient mode takes
                            // FontText_Activity.gradientEndColor as its second color.
                            // applyGradient runs in both branches after the new text color is set.
                            if (textSticker.isGradient()) {
                                textSticker.setGradientColor(FontText_Activity.gradientEndColor);
                                textSticker.applyGradient();
                            } else {
                                textSticker.applyGradient();
                            }

                            // Sizing runs after every style setter so it measures the final text.
                            // replaceSticker then puts the updated object back into the view.
                            textSticker.resizeText();
                            EditorActivity.this.stickerView.replaceSticker(StickerView.stickers.get(index));
                            EditorActivity.this.stickerView.invalidate();
                        }

                        EditorActivity.this.stickerView.invalidate();
                    }
                }

                Log.e("index=>", String.valueOf(StickerView.stickers.indexOf(EditorActivity.this.stickerView.currentSticker)));
                EditorActivity.this.stickerView.invalidate();
            }
        });
        // Like the apply handler but without touching the gradient: it sets color, typeface and
        // alpha, then resizes and replaces the current text sticker.
        fontDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StickerView.stickers.size() != 0) {
                    int index = StickerView.stickers.indexOf(EditorActivity.this.stickerView.currentSticker);
                    if (index >= 0) {

                        if (StickerView.stickers.get(index) != null && StickerView.stickers.get(index) instanceof TextSticker) {
                            Log.e("Fonts Flagdone=1", "1");
                            TextSticker sticker = (TextSticker) StickerView.stickers.get(index);

                            sticker.setTextColor(FontText_Activity.gradientStartColor);

                            sticker.setTypeface(FontText_Activity.currentTypeface);
                            sticker.setTextAlpha(FontText_Activity.textAlpha);
                            Log.e("Typeface", String.valueOf(FontText_Activity.currentTypeface));
                            sticker.setText(sticker.getText());
                            sticker.resizeText();
                            EditorActivity.this.stickerView.replaceSticker(StickerView.stickers.get(index));
                            EditorActivity.this.stickerView.invalidate();
                        }

                        EditorActivity.this.stickerView.invalidate();
                    }
                }

                Log.e("index=>", String.valueOf(StickerView.stickers.indexOf(EditorActivity.this.stickerView.currentSticker)));
                EditorActivity.this.stickerView.invalidate();
            }
        });
        // Shows the background picker and hides the other panels. The first time, while
        // backgroundCategories is empty, it shows the loading dialog and fetches the category
        // list; after that the fetched categories stay in place.
        this.backgroundTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorActivity.this.closeStickerPanel.performClick();
                EditorActivity.this.textTabIcon.setImageResource(R.drawable.editor_tab_text_icon);
                EditorActivity.this.backgroundTabIcon.setImageResource(R.drawable.editor_tab_background_on);
                EditorActivity.this.overlayTabIcon.setImageResource(R.drawable.editor_tab_overlay_off);
                EditorActivity.this.poetryTabIcon.setImageResource(R.drawable.editor_tab_poetry_icon);
                EditorActivity.this.stickerTabIcon.setImageResource(R.drawable.editor_tab_sticker_off);
                EditorActivity.this.frameTabIcon.setImageResource(R.drawable.editor_tab_frame_off);
                EditorActivity.this.colorTabIcon.setImageResource(R.drawable.editor_tab_color_off);
                EditorActivity.this.stickerListPanel.setVisibility(View.GONE);
                EditorActivity.this.backgroundListPanel.setVisibility(View.VISIBLE);
                EditorActivity.optionsPanel.setVisibility(View.GONE);
                EditorActivity.this.overlayPanel.setVisibility(View.GONE);
                EditorActivity.this.colorPanel.setVisibility(View.GONE);
                EditorActivity.this.framePanel.setVisibility(View.GONE);
                if (EditorActivity.this.backgroundCategories.isEmpty()) {
                    // The field gets a new list, but backgroundAdapter still holds the list it was
                    // built with, so onFiles passes the new list to it through setItems.
                    EditorActivity.this.backgroundCategories = new ArrayList();
                    EditorActivity.this.backgroundSelectedPos = 3;
                    // Shows the dialog only if it is not already up; the error callback dismisses
                    // it.
                    if (EditorActivity.this.loadingDialog != null && !EditorActivity.this.loadingDialog.isShowing()) {
                        EditorActivity.this.loadingDialog.show();
                    }

                    PhotoHelper.loadFolderList(EditorActivity.this, "http://media.example/writeall/background/", new PhotoHelper.FileListCallback() {
                        @Override
                        public void onError() {
                            if (EditorActivity.this.loadingDialog != null && EditorActivity.this.loadingDialog.isShowing()) {
                                EditorActivity.this.loadingDialog.dismiss();
                            }

                            // A failed category-list request dismisses the dialog and closes the
                            // whole editor.
                            EditorActivity.this.finish();
                        }

                        @Override
                        public void onFiles(ArrayList listFile) {

                            for (int i = 0; i < listFile.size(); ++i) {
                                // Underscores and hyphens in category names become spaces, so
                                // flower_art-2 becomes flower art 2. The two flags are false for
                                // index 0 and true for every other index.
                                CategoryItem categoryItem = new CategoryItem(((ApiResponseModel) listFile.get(i)).getName().replaceAll("[_-]", " "), ((ApiResponseModel) listFile.get(i)).getImageUrl(), i != 0, i != 0);
                                Log.e("BKG Name=>", String.valueOf(categoryItem));
                                EditorActivity.this.backgroundCategories.add(categoryItem);
                            }

                            // After the adapter has the categories, the one at index 0 is loaded
                            // straight away so its items fill the row as the tab opens.
                            EditorActivity.this.backgroundAdapter.setItems(EditorActivity.this.backgroundCategories);
                            if (!EditorActivity.this.backgroundCategories.isEmpty()) {
                                EditorActivity.this.loadBackgroundCategory(((CategoryItem) EditorActivity.this.backgroundCategories.get(0)).getUrl(), 0);
                            }

                        }
                    });
                }
            }
        });
        // Shows an interstitial first. When it completes, FontText_Activity's text styling is
        // reset to no shadow offset, black colors and full alpha, and the poetry screen opens with
        // request code 8, whose result adds a poetry text sticker.
        this.poetryTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showInterstitial(EditorActivity.this, false, new AdCallback() {
                    @Override
                    public void onComplete() {
                        EditorActivity.this.closeOptionsButton.setVisibility(View.GONE);
                        FontText_Activity.shadowDx = 0;
                        FontText_Activity.shadowDy = 0;
                        FontText_Activity.gradientStartColor = Color.BLACK;
                        FontText_Activity.gradientEndColor = Color.BLACK;
                        FontText_Activity.textAlpha = 255;
                        Intent intent = new Intent(EditorActivity.this, MainPoetry_Activity.class);
                        EditorActivity.this.startActivityForResult(intent, 8);
                    }
                });
            }
        });
        // Sticker tab, following the same flow as the background tab with the sticker category
        // list, its adapter and loadStickerCategory.
        this.stickerTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorActivity.this.closeStickerPanel.performClick();
                EditorActivity.this.textTabIcon.setImageResource(R.drawable.editor_tab_text_icon);
                EditorActivity.this.backgroundTabIcon.setImageResource(R.drawable.editor_tab_background_off);
                EditorActivity.this.overlayTabIcon.setImageResource(R.drawable.editor_tab_overlay_off);
                EditorActivity.this.poetryTabIcon.setImageResource(R.drawable.editor_tab_poetry_icon);
                EditorActivity.this.stickerTabIcon.setImageResource(R.drawable.editor_tab_sticker_on);
                EditorActivity.this.frameTabIcon.setImageResource(R.drawable.editor_tab_frame_off);
                EditorActivity.this.colorTabIcon.setImageResource(R.drawable.editor_tab_color_off);
                EditorActivity.this.backgroundListPanel.setVisibility(View.GONE);
                EditorActivity.this.stickerListPanel.setVisibility(View.VISIBLE);
                EditorActivity.this.backgroundListPanel.setVisibility(View.GONE);
                EditorActivity.optionsPanel.setVisibility(View.GONE);
                EditorActivity.this.overlayPanel.setVisibility(View.GONE);
                EditorActivity.this.colorPanel.setVisibility(View.GONE);
                EditorActivity.this.framePanel.setVisibility(View.GONE);
                if (EditorActivity.this.stickerCategories.isEmpty()) {
                    EditorActivity.this.stickerCategories = new ArrayList();
                    EditorActivity.this.stickerSelectedPos = 3;
                    if (EditorActivity.this.loadingDialog != null && !EditorActivity.this.loadingDialog.isShowing()) {
                        EditorActivity.this.loadingDialog.show();
                    }

                    PhotoHelper.loadFolderList(EditorActivity.this, "http://media.example/stickers/", new PhotoHelper.FileListCallback() {
                        @Override
                        public void onError() {
                            if (EditorActivity.this.loadingDialog != null && EditorActivity.this.loadingDialog.isShowing()) {
                                EditorActivity.this.loadingDialog.dismiss();
                            }

                            EditorActivity.this.finish();
                        }

                        @Override
                        public void onFiles(ArrayList listFile) {

                            for (int i = 0; i < listFile.size(); ++i) {
                                CategoryItem categoryItem = new CategoryItem(((ApiResponseModel) listFile.get(i)).getName().replaceAll("[_-]", " "), ((ApiResponseModel) listFile.get(i)).getImageUrl(), i != 0, i != 0);
                                EditorActivity.this.stickerCategories.add(categoryItem);
                            }

                            EditorActivity.this.stickerAdapter.setItems(EditorActivity.this.stickerCategories);
                            if (!EditorActivity.this.stickerCategories.isEmpty()) {
                                EditorActivity.this.loadStickerCategory(((CategoryItem) EditorActivity.this.stickerCategories.get(0)).getUrl(), 0);
                            }
                        }

                    });
                }
            }
        });
        // Resets FontText_Activity's static styling the same way as the poetry tab, then opens the
        // text screen with request code 3, whose result adds a typed text sticker.
        this.fontTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showInterstitial(EditorActivity.this, false, new AdCallback() {
                    @Override
                    public void onComplete() {
                        EditorActivity.this.closeOptionsButton.setVisibility(View.GONE);
                        FontText_Activity.shadowDx = 0;
                        FontText_Activity.shadowDy = 0;
                        FontText_Activity.gradientStartColor = Color.BLACK;
                        FontText_Activity.gradientEndColor = Color.BLACK;
                        FontText_Activity.textAlpha = 255;
                        Intent intent = new Intent(EditorActivity.this, FontText_Activity.class);
                        EditorActivity.this.startActivityForResult(intent, 3);
                    }
                });
            }
        });
        // Shows the overlay picker. The overlay list is fetched only while overlayItems is empty,
        // so it loads once per screen.
        this.overlayTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorActivity.this.closeStickerPanel.performClick();
                EditorActivity.this.textTabIcon.setImageResource(R.drawable.editor_tab_text_icon);
                EditorActivity.this.backgroundTabIcon.setImageResource(R.drawable.editor_tab_background_off);
                EditorActivity.this.overlayTabIcon.setImageResource(R.drawable.editor_tab_overlay_on);
                EditorActivity.this.poetryTabIcon.setImageResource(R.drawable.editor_tab_poetry_icon);
                EditorActivity.this.stickerTabIcon.setImageResource(R.drawable.editor_tab_sticker_off);
                EditorActivity.this.frameTabIcon.setImageResource(R.drawable.editor_tab_frame_off);
                EditorActivity.this.colorTabIcon.setImageResource(R.drawable.editor_tab_color_off);
                EditorActivity.this.colorPanel.setVisibility(View.GONE);
                EditorActivity.this.stickerListPanel.setVisibility(View.GONE);
                EditorActivity.this.backgroundListPanel.setVisibility(View.GONE);
                EditorActivity.optionsPanel.setVisibility(View.GONE);
                EditorActivity.this.overlayPanel.setVisibility(View.VISIBLE);
                EditorActivity.this.framePanel.setVisibility(View.GONE);
                if (EditorActivity.this.overlayItems.isEmpty()) {
                    PhotoHelper.loadFileListWithProgress(EditorActivity.this, "http://media.example/writeall/overlay/", EditorActivity.this.loadingDialog, new PhotoHelper.FileListCallback() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onFiles(ArrayList listFile) {
                            overlayItems.clear();

                            for (int i = 0; i < listFile.size(); ++i) {
                                // A none entry from the app's assets goes in front of the first
                                // remote file, so remote file i sits at position i + 1 and
                                // position 0 clears the overlay in onItemClick. An empty file list
                                // adds no entries at all, not even the none entry.
                                if (i == 0) {
                                    String noneImageUrl = "file:///android_asset/none.png".replace(" ", "%20");
                                    PhotoItem item = new PhotoItem("overlay" + "0", noneImageUrl, noneImageUrl, true, true, false);
                                    overlayItems.add(item);
                                }

                                String overlayTempName = "overlay" + i;
                                String overlayUrl = ((ApiResponseModel) listFile.get(i)).getImageUrl();
                                String overlayThumbUrl = ((ApiResponseModel) listFile.get(i)).getImageUrl();
                                PhotoItem item = new PhotoItem(overlayTempName, overlayUrl, overlayThumbUrl, true, true, false);
                                overlayItems.add(item);
                            }

                            EditorActivity.this.overlayAdapter.setItems(overlayItems);
                        }
                    });
                }

            }
        });
        // Frame tab, built like the overlay tab: the frame list is fetched once and gets the same
        // none entry at position 0.
        this.frameTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorActivity.this.closeStickerPanel.performClick();
                EditorActivity.this.textTabIcon.setImageResource(R.drawable.editor_tab_text_icon);
                EditorActivity.this.backgroundTabIcon.setImageResource(R.drawable.editor_tab_background_off);
                EditorActivity.this.overlayTabIcon.setImageResource(R.drawable.editor_tab_overlay_off);
                EditorActivity.this.poetryTabIcon.setImageResource(R.drawable.editor_tab_poetry_icon);
                EditorActivity.this.stickerTabIcon.setImageResource(R.drawable.editor_tab_sticker_off);
                EditorActivity.this.frameTabIcon.setImageResource(R.drawable.editor_tab_frame_on);
                EditorActivity.this.colorTabIcon.setImageResource(R.drawable.editor_tab_color_off);
                EditorActivity.this.stickerListPanel.setVisibility(View.GONE);
                EditorActivity.this.backgroundListPanel.setVisibility(View.GONE);
                EditorActivity.optionsPanel.setVisibility(View.GONE);
                EditorActivity.this.overlayPanel.setVisibility(View.GONE);
                EditorActivity.this.colorPanel.setVisibility(View.GONE);
                EditorActivity.this.framePanel.setVisibility(View.VISIBLE);
                if (EditorActivity.this.frameItems.isEmpty()) {
                    PhotoHelper.loadFileListWithProgress(EditorActivity.this, "http://media.example/frames/black/", EditorActivity.this.loadingDialog, new PhotoHelper.FileListCallback() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onFiles(ArrayList listFile) {
                            frameItems.clear();

                            for (int i = 0; i < listFile.size(); ++i) {
                                if (i == 0) {
                                    String frameBlackDefaultUrl = "file:///android_asset/none.png".replace(" ", "%20");
                                    PhotoItem item = new PhotoItem("frame" + "0", frameBlackDefaultUrl, frameBlackDefaultUrl, true, true, false);
                                    frameItems.add(item);
                                }

                                String frameTempName = "frame" + i;
                                String frameUrl = ((ApiResponseModel) listFile.get(i)).getImageUrl();
                                String frameThumbUrl = ((ApiResponseModel) listFile.get(i)).getImageUrl();
                                PhotoItem item = new PhotoItem(frameTempName, frameUrl, frameThumbUrl, true, true, false);
                                frameItems.add(item);
                            }

                            EditorActivity.this.frameAdapter.setItems(EditorActivity.this.frameItems);
                        }
                    });
                }

            }
        });
        // Shows the color panel and rebuilds the palette and its adapter on every click. Colors
        // come from ColorPalette.getColors, and each gets a true flag, meaning not chosen.
        this.colorTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorActivity.this.textTabIcon.setImageResource(R.drawable.editor_tab_text_icon);
                EditorActivity.this.backgroundTabIcon.setImageResource(R.drawable.editor_tab_background_off);
                EditorActivity.this.overlayTabIcon.setImageResource(R.drawable.editor_tab_overlay_off);
                EditorActivity.this.poetryTabIcon.setImageResource(R.drawable.editor_tab_poetry_icon);
                EditorActivity.this.stickerTabIcon.setImageResource(R.drawable.editor_tab_sticker_off);
                EditorActivity.this.frameTabIcon.setImageResource(R.drawable.editor_tab_frame_off);
                EditorActivity.this.colorTabIcon.setImageResource(R.drawable.editor_tab_color_on);
                EditorActivity.this.stickerListPanel.setVisibility(View.GONE);
                EditorActivity.this.backgroundListPanel.setVisibility(View.GONE);
                EditorActivity.optionsPanel.setVisibility(View.GONE);
                EditorActivity.this.overlayPanel.setVisibility(View.GONE);
                EditorActivity.this.colorPanel.setVisibility(View.VISIBLE);
                EditorActivity.this.framePanel.setVisibility(View.GONE);
                EditorActivity.this.colorList.clear();
                EditorActivity.this.colorList = ColorPalette.getColors();

                for (int i = 0; i < EditorActivity.this.colorList.size(); ++i) {
                    EditorActivity.this.colorSelected.add(i, true);
                }

                EditorActivity.this.colorAdapter = new ColorOverlayAdapter(EditorActivity.this, EditorActivity.this.colorList, EditorActivity.this.colorSelected);
                EditorActivity.this.colorAdapter.setListener(EditorActivity.this);
                EditorActivity.this.colorRecycler.setAdapter(EditorActivity.this.colorAdapter);
            }
        });
        // Shows an interstitial, then hides the panels, the toggle and the sticker borders before
        // the layout is captured, and starts SaveImageTask.
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showInterstitial(EditorActivity.this, true, new AdCallback() {
                    @Override
                    public void onComplete() {
                        EditorActivity.stickerPanel.setVisibility(View.GONE);
                        EditorActivity.this.closeOptionsButton.setVisibility(View.GONE);
                        EditorActivity.this.toggleMenuButton.setVisibility(View.GONE);
                        EditorActivity.this.toolsPanel.setVisibility(View.GONE);
                        EditorActivity.this.menuPanel.setVisibility(View.GONE);
                        // showBorders is static on each sticker view class, so it applies to every
                        // instance; both views are invalidated so they redraw without borders.
                        StickerView.showBorders = false;
                        EditorActivity.this.stickerView.invalidate();
                        StickerImageView.showBorders = false;
                        EditorActivity.this.stickerImageView.invalidate();
                        // The capture runs on the main thread in onPreExecute, the file write off it.
                        // Starting the next screen happens in onPostExecute.
                        new SaveImageTask().execute();
                    }
                });
            }
        });
    }

    /**
     * Sticker counterpart of loadBackgroundCategory: it fetches or reuses the cached items of one
     * category. Unlike the background version, it does not scroll the item list back to the start.
     */
    private void loadStickerCategory(String stickerCategory, int categoryPos) {
        if (PhotoHelper.isNetworkAvailable(this)) {
            if (((CategoryItem) this.stickerCategories.get(categoryPos)).getItems().isEmpty()) {
                PhotoHelper.loadFileListWithProgress(this, stickerCategory, this.loadingDialog, new PhotoHelper.FileListCallback() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onFiles(ArrayList listFile) {
                        EditorActivity.this.stickerItems.clear();
                        ArrayList tmp = new ArrayList();

                        for (int i = 0; i < listFile.size(); ++i) {
                            String stickerTempName = "stickers" + i;
                            String stickerUrl = ((ApiResponseModel) listFile.get(i)).getImageUrl();
                            String stickerThumbUrl = ((ApiResponseModel) listFile.get(i)).getImageUrl();
                            tmp.add(new PhotoItem(stickerTempName, stickerUrl, stickerThumbUrl, true, true, false));
                        }

                        EditorActivity.this.stickerItems.addAll(tmp);
                        ((CategoryItem) EditorActivity.this.stickerCategories.get(categoryPos)).setItems(tmp);
                        // A fresh fetch hands the adapter the category's cached list, while the
                        // cache path hands it stickerItems.
                        EditorActivity.this.stickerPickerAdapter.setItems(((CategoryItem) EditorActivity.this.stickerCategories.get(categoryPos)).getItems());
                    }
                });
            } else {
                this.stickerItems.clear();
                this.stickerItems.addAll(((CategoryItem) this.stickerCategories.get(categoryPos)).getItems());
                this.stickerPickerAdapter.setItems(this.stickerItems);
            }
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks the media scanner, through a broadcast carrying a file Uri, to index the saved file.
     */
    private void scanMediaFile(File imageFile) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(imageFile));
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Finds the views, builds the adapters and sets their layout managers. It must run after
     * instance is set and after initScreen, because the loading dialog uses instance and the photo
     * view is given originalBitmap.
     */
    private void bindViews() {
        // One non-cancelable dialog is shared by every category fetch, so back presses and outside
        // touches cannot dismiss it while a list loads.
        this.loadingDialog = new ProgressDialog(instance);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setMessage("Data Loading...");
        this.toolbarRecycler = this.findViewById(R.id.editor_toolbar_list);
        optionsPanel = this.findViewById(R.id.editor_options_panel);
        optionsPanel.setVisibility(View.INVISIBLE);
        this.stickerEditPanel = this.findViewById(R.id.editor_sticker_edit_panel);
        this.stickerEditPanel.setVisibility(View.VISIBLE);
        this.stickerOptionsButton = this.findViewById(R.id.editor_sticker_options);
        // Every list in this screen scrolls sideways.
        this.toolbarRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.toggleMenuButton = this.findViewById(R.id.editor_menu_toggle);
        this.cameraButton = this.findViewById(R.id.editor_camera);
        this.galleryButton = this.findViewById(R.id.editor_gallery);
        this.toolsPanel = this.findViewById(R.id.editor_tools_panel);
        this.closeOptionsButton = this.findViewById(R.id.editor_close_options);
        this.textTabIcon = this.findViewById(R.id.editor_tab_icon_text);
        this.stickerTabIcon = this.findViewById(R.id.editor_tab_icon_sticker);
        this.backgroundTabIcon = this.findViewById(R.id.editor_tab_icon_background);
        this.poetryTabIcon = this.findViewById(R.id.editor_tab_icon_poetry);
        this.overlayTabIcon = this.findViewById(R.id.editor_tab_icon_overlay);
        this.saveButton = this.findViewById(R.id.editor_save);
        this.overlayImage = this.findViewById(R.id.editor_overlay_image);
        this.backgroundImageView = this.findViewById(R.id.editor_background_image);
        this.frameTabIcon = this.findViewById(R.id.editor_tab_icon_frame);
        this.frameImageView = this.findViewById(R.id.editor_frame_image);
        this.colorTabIcon = this.findViewById(R.id.editor_tab_icon_color);
        this.fontTabButton = this.findViewById(R.id.editor_tab_text);
        this.stickerTabButton = this.findViewById(R.id.editor_tab_sticker);
        this.backgroundTabButton = this.findViewById(R.id.editor_tab_background);
        this.poetryTabButton = this.findViewById(R.id.editor_tab_poetry);
        this.overlayTabButton = this.findViewById(R.id.editor_tab_overlay);
        this.frameTabButton = this.findViewById(R.id.editor_tab_frame);
        this.colorTabButton = this.findViewById(R.id.editor_tab_color);
        this.menuPanel = this.findViewById(R.id.editor_menu_panel);
        // Vertical alpha bar for the overlay. Its user moves go through the int setAlpha, the same
        // 0 to 255 image alpha that overlayOpacitySeekBar sets, so whichever bar moved last
        // decides the overlay's opacity.
        this.overlayAlphaBar = this.findViewById(R.id.editor_overlay_alpha);
        this.overlayAlphaBar.setProgress(255);
        this.overlayAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    EditorActivity.this.overlayAlpha = progress;
                    EditorActivity.this.overlayImage.setAlpha(EditorActivity.this.overlayAlpha);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.backButton = this.findViewById(R.id.editor_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the on-screen back button through the dispatcher, so the confirm dialog
                // registered in onCreate handles it like the system back key.
                EditorActivity.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });
        // Raises the toggle above its siblings in drawing and touch order.
        this.toggleMenuButton.bringToFront();
        this.captureLayout = this.findViewById(R.id.editor_capture);
        this.editorImageView = this.findViewById(R.id.editor_photo);
        this.editorImageView.setVisibility(View.VISIBLE);
        this.backgroundImageView.setVisibility(View.INVISIBLE);
        // originalBitmap is null here if initScreen found no pending Uri, which leaves the photo
        // view empty.
        this.editorImageView.setImageBitmap(this.originalBitmap);
        fontApplyButton = this.findViewById(R.id.editor_font_apply);
        fontDoneButton = this.findViewById(R.id.editor_font_done);
        // Both sticker views report their events to this activity; only onStickerEdit acts on
        // them.
        this.stickerView = this.findViewById(R.id.editor_text_stickers);
        this.stickerView.setListener(this);
        this.stickerImageView = this.findViewById(R.id.editor_image_stickers);
        this.stickerImageView.setListener(this);
        stickerPanel = this.findViewById(R.id.editor_sticker_panel);
        this.closeStickerPanel = this.findViewById(R.id.editor_sticker_panel_close);
        this.stickerAlphaSeekBar = this.findViewById(R.id.editor_sticker_alpha);
        this.stickerListPanel = this.findViewById(R.id.editor_sticker_list_panel);
        this.stickerCategoryRecycler = this.findViewById(R.id.editor_sticker_categories);
        this.stickerCategoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.stickerAdapter = new SentenceAdapter(this, this.stickerCategories);
        this.stickerAdapter.setListener(this);
        this.stickerCategoryRecycler.setAdapter(this.stickerAdapter);
        this.stickerItemRecycler = this.findViewById(R.id.editor_sticker_items);
        this.stickerItemRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Overscrolling the sticker list moves to the previous or next category
        this.stickerItemRecycler.addOnScrollListener(new ScrollEdgeDetector(new EdgeScrollListener() {
            @Override
            public void onReachedStart() {
                // Edge hops are ignored after a category tap until the user drags the item list.
                if (!stickerScrollEnabled) return;
                // Steps back only from index 1 or higher. With 5 categories at index 2, the index
                // becomes 1, that category is selected in the adapter, and it is scrolled to the
                // left edge of the category row.
                if ((currentStickerPos > 0) && (currentStickerPos < stickerAdapter.getItemCount())) {
                    Log.d("TAG", "recyclerviewStickers: " + currentStickerPos);

                    if (currentStickerPos <= stickerAdapter.getItemCount()) {
                        currentStickerPos--;
                        stickerAdapter.setSelectedPosition(currentStickerPos);
                        ((LinearLayoutManager) stickerCategoryRecycler.getLayoutManager()).scrollToPositionWithOffset(currentStickerPos, 0);
                        Log.d("TAG", "After : " + currentStickerPos);
                    }
                }
            }

            @Override
            public void onReachedEnd() {
                if (!stickerScrollEnabled) return;
                if ((currentStickerPos >= 0) && (currentStickerPos < stickerAdapter.getItemCount())) {
                    Log.d("TAG", "recyclerviewStickers: " + currentStickerPos);
                    // Steps forward only below the last index, so with 5 categories, index 4 stays
                    // put.
                    if (currentStickerPos < stickerAdapter.getItemCount() - 1) {
                        currentStickerPos++;
                        stickerAdapter.setSelectedPosition(currentStickerPos);
                        ((LinearLayoutManager) stickerCategoryRecycler.getLayoutManager()).scrollToPositionWithOffset(currentStickerPos, 0);
                        Log.d("TAG", "After : " + currentStickerPos);
                    }
                }
            }
        }));
        // Returning false means the list never loses its touches. The listener only re-enables
        // edge hops once a drag is under way.
        this.stickerItemRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (view.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                        stickerScrollEnabled = true;
                    }
                }
                return false;
            }
        });
        // The picker adapter gets the stickerItems list object itself, which later loads clear and
        // refill.
        this.stickerPickerAdapter = new PhotoRecyclerAdapter(this, this.stickerItems);
        this.stickerPickerAdapter.setListener(this);
        this.stickerItemRecycler.setAdapter(this.stickerPickerAdapter);
        this.stickerSearchClose = this.findViewById(R.id.editor_sticker_search_close);
        this.stickerSearchButton = this.findViewById(R.id.editor_sticker_search);
        this.stickerSearchPanel = this.findViewById(R.id.editor_sticker_search_panel);
        this.stickerSearchInput = this.findViewById(R.id.editor_sticker_search_input);
        this.backgroundSearchClose = this.findViewById(R.id.editor_background_search_close);
        this.backgroundSearchButton = this.findViewById(R.id.editor_background_search);
        this.backgroundSearchPanel = this.findViewById(R.id.editor_background_search_panel);
        this.backgroundSearchInput = this.findViewById(R.id.editor_background_search_input);

        this.overlayPanel = this.findViewById(R.id.editor_overlay_panel);
        this.overlayRecycler = this.findViewById(R.id.editor_overlay_list);
        this.overlayRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.overlayAdapter = new ThumbnailGridAdapter(this, this.overlayItems);
        this.overlayAdapter.setListener(this);
        this.overlayRecycler.setAdapter(this.overlayAdapter);
        this.framePanel = this.findViewById(R.id.editor_frame_panel);
        this.frameRecycler = this.findViewById(R.id.editor_frame_list);
        this.frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Unlike the other adapters, frameAdapter is built without a list and given frameItems
        // through setItems.
        this.frameAdapter = new PhotoGridAdapter(this);
        this.frameAdapter.setItems(this.frameItems);
        this.frameAdapter.setListener(this);
        this.frameRecycler.setAdapter(this.frameAdapter);
        this.backgroundListPanel = this.findViewById(R.id.editor_background_list_panel);
        this.backgroundCategoryRecycler = this.findViewById(R.id.editor_background_categories);
        this.backgroundCategoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.backgroundAdapter = new TextAdapter(this, this.backgroundCategories);
        this.backgroundAdapter.setListener(this);
        this.backgroundAdapter.setItems(this.backgroundCategories);
        this.backgroundCategoryRecycler.setAdapter(this.backgroundAdapter);
        this.backgroundItemRecycler = this.findViewById(R.id.editor_background_items);
        this.backgroundItemRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Overscrolling the background list moves to the previous or next category
        this.backgroundItemRecycler.addOnScrollListener(new ScrollEdgeDetector(new EdgeScrollListener() {
            @Override
            public void onReachedStart() {
                if (!backgroundScrollEnabled) return;
                if ((currentBackgroundPos > 0) && (currentBackgroundPos < backgroundAdapter.getItemCount())) {
                    Log.d("end", "currentCategoryPos: " + currentBackgroundPos);
                    if (currentBackgroundPos <= backgroundAdapter.getItemCount()) {
                        currentBackgroundPos--;
                        backgroundAdapter.setSelectedPosition(currentBackgroundPos);
                        ((LinearLayoutManager) backgroundCategoryRecycler.getLayoutManager()).scrollToPositionWithOffset(currentBackgroundPos, 0);
                        Log.d("end", "After: " + currentBackgroundPos);
                    }
                }

            }

            @Override
            public void onReachedEnd() {
                if (!backgroundScrollEnabled) return;
                if ((currentBackgroundPos >= 0) && (currentBackgroundPos < backgroundAdapter.getItemCount())) {
                    Log.d("end", "currentCategoryPos: " + currentBackgroundPos);
                    if (currentBackgroundPos < backgroundAdapter.getItemCount() - 1) {
                        currentBackgroundPos++;
                        backgroundAdapter.setSelectedPosition(currentBackgroundPos);
                        ((LinearLayoutManager) backgroundCategoryRecycler.getLayoutManager()).scrollToPositionWithOffset(currentBackgroundPos, 0);
                        Log.d("end", "After: " + currentBackgroundPos);
                    }
                }

            }
        }));
        this.backgroundItemRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (view.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                        backgroundScrollEnabled = true;
                    }
                }

                return false;
            }
        });
        // Starts without items; loadBackgroundCategory gives it a list.
        this.backgroundItemAdapter = new PhotoAdapter(this);
        this.backgroundItemAdapter.setListener(this);
        this.backgroundItemRecycler.setAdapter(this.backgroundItemAdapter);
        this.colorPanel = this.findViewById(R.id.editor_color_panel);
        this.colorRecycler = this.findViewById(R.id.editor_color_list);
        this.colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Spread the seven tab buttons when the screen is wider than their icons need
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int displayWidth = dm.widthPixels;
        Log.e("Dispay width =>", String.valueOf(displayWidth));
        // Spreads the seven tabs when the screen is wider than seven icons plus 20 px each. For
        // 100 px icons on a 1080 px screen, tabsWidth is 840, and the spare 240 px gives (240 +
        // 40) / 28 = 10 px of margin on each side of each tab, 140 px in all. One LayoutParams
        // object is shared by all seven buttons.
        int tabsWidth = (textTabIcon.getDrawable().getIntrinsicWidth() + 20) * 7;
        if (displayWidth > tabsWidth) {
            int diffWidth = displayWidth - tabsWidth;
            Log.e("Diffrent width=>", String.valueOf(diffWidth));
            LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int space = (diffWidth + 40) / 28;
            layoutparam.setMargins(space, 0, space, 0);
            fontTabButton.setLayoutParams(layoutparam);
            stickerTabButton.setLayoutParams(layoutparam);
            backgroundTabButton.setLayoutParams(layoutparam);
            poetryTabButton.setLayoutParams(layoutparam);
            overlayTabButton.setLayoutParams(layoutparam);
            frameTabButton.setLayoutParams(layoutparam);
            colorTabButton.setLayoutParams(layoutparam);

        }
    }

    @Override
    public void onStickerAdded(BaseSticker sticker) {
    }

    @Override
    public void onImageStickerAdded(ImageSticker sticker) {
    }

    @Override
    public void onStickerClicked(BaseSticker sticker) {
    }

    /**
     * Draws captureLayout into its drawing cache and returns a bitmap made from it. It runs on the
     * UI thread, from SaveImageTask.onPreExecute.
     */
    public Bitmap captureEditorBitmap() {
        // postInvalidate only schedules a redraw; buildDrawingCache draws the current state at
        // once.
        captureLayout.postInvalidate();
        captureLayout.setDrawingCacheEnabled(true);
        captureLayout.buildDrawingCache();
        // The bitmap is created from the cache before destroyDrawingCache releases it.
        Bitmap bmp = Bitmap.createBitmap(captureLayout.getDrawingCache());
        captureLayout.destroyDrawingCache();
        return bmp;
    }

    /**
     * Joins the project folder from PhotoHelper, the file prefix string and the current time in
     * milliseconds, with a .png extension.
     */
    public String newOutputPath() {
        return PhotoHelper.getProjectFolderPath(this) + "/" + this.getResources().getString(R.string.editor_file_prefix) + System.currentTimeMillis() + ".png";
    }

    @Override
    public void onImageStickerClicked(ImageSticker sticker) {
    }

    @Override
    public void onStickerDeleted(BaseSticker sticker) {
    }

    public void hideStickerControls() {
        StickerImageView.showBorders = false;
        this.stickerImageView.invalidate();
        stickerPanel.setVisibility(View.GONE);
    }

    /**
     * Writes the composed image, captured into savedBitmap beforehand on the UI thread, as a PNG to
     * a new path, replacing any file already there. It returns false on any failure and true after
     * writing and asking for a media scan. Its caller runs it on the AsyncTask worker thread.
     */
    protected boolean saveEditorImage() {
        this.savedImagePath = this.newOutputPath();
        this.savedImageFile = new File(this.savedImagePath);
        if (this.savedImageFile.exists()) {
            this.savedImageFile.delete();
        }

        try {
            this.savedImageUri = Uri.parse("file://" + this.savedImageFile.getPath());
            Log.d("mImageSavedUri", "saveEditorImage: " + this.savedImageUri);
            FileOutputStream fos = new FileOutputStream(this.savedImageFile);
            // Trims transparent borders with PhotoHelper.cropTransparentEdges before encoding,
            // replacing savedBitmap with the result.
            this.savedBitmap = PhotoHelper.cropTransparentEdges(this.savedBitmap);
            // PNG is lossless, so Bitmap.compress ignores the quality argument of 80.
            this.savedBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            fos.close();
            // Scans the file through MediaScannerConnection with the image/png type, then again
            // through the broadcast in scanMediaFile.
            MediaScannerConnection.scanFile(this, new String[]{this.savedImageFile.getAbsolutePath()}, new String[]{"image/png"}, null);
            this.scanMediaFile(this.savedImageFile);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlocks stickerImageView and turns on its constraint before adding. Wrapping the bitmap with
     * the activity's resources gives the drawable the screen density.
     */
    protected void addBitmapSticker(Bitmap bitmap) {
        this.stickerImageView.setLocked(false);
        this.stickerImageView.setConstrained(true);
        BitmapDrawable drawable = new BitmapDrawable(this.getResources(), bitmap);
        this.stickerImageView.addSticker(new DrawableSticker(drawable));
    }

    public void clearStickerSelection() {
        StickerView.showBorders = false;
        this.stickerView.invalidate();
    }

    /**
     * Adds the poetry line from MainPoetry_Activity.getSelectedPoetry as a centered text sticker
     * styled from FontText_Activity's static fields. resizeText runs last so it measures the final
     * text and size. The sticker goes into textStickers and stickerView, and a new active
     * StickerHolder goes into stickerHolders.
     */
    protected void addTextSticker() {
        this.stickerView.setLocked(false);
        this.stickerView.setConstrained(true);
        TextSticker textSticker = new TextSticker(this);
        textSticker.setDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.editor_text_sticker_box));
        Log.e("edit", MainPoetry_Activity.getSelectedPoetry());
        textSticker.setText(MainPoetry_Activity.getSelectedPoetry());
        textSticker.setTextColor(FontText_Activity.gradientStartColor);
        textSticker.setTypeface(FontText_Activity.currentTypeface);
        textSticker.setTextAlpha(FontText_Activity.textAlpha);
        textSticker.setTextSize(FontText_Activity.textSize);
        textSticker.setShadowOffset(FontText_Activity.shadowDx, FontText_Activity.shadowDy);
        textSticker.setShadowRadius(FontText_Activity.shadowRadius);
        textSticker.setShadowColor(FontText_Activity.shadowColor);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.resizeText();
        textStickers.add(textSticker);
        this.stickerView.addSticker(textSticker);
        StickerHolder stickerHolderText = new StickerHolder();
        stickerHolderText.setStickerView(this.stickerView);
        stickerHolderText.setActive(true);
        stickerHolders.add(stickerHolderText);
        Log.e("TextStickerList==>", String.valueOf(textStickers.size()));
    }

    /**
     * Adds the text typed in FontText_Activity.inputText as a centered text sticker. Color,
     * typeface, alpha, size, shadow and gradient come from FontText_Activity's static fields, and
     * it is registered in textStickers, stickerView and stickerHolders as in addTextSticker.
     */
    protected void addTextStickerFromInput() {
        this.stickerView.setLocked(false);
        this.stickerView.setConstrained(true);
        TextSticker textSticker = new TextSticker(this);
        textSticker.setDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.editor_text_sticker_box));
        Log.e("edit", FontText_Activity.inputText.getText().toString());
        textSticker.setText(FontText_Activity.inputText.getText().toString());
        textSticker.setTextColor(FontText_Activity.gradientStartColor);
        textSticker.setTypeface(FontText_Activity.currentTypeface);
        textSticker.setTextAlpha(FontText_Activity.textAlpha);
        textSticker.setTextSize(FontText_Activity.textSize);
        // The height is line height times line count, so three lines at 60 px give 180.
        textSticker.setTextHeight((FontText_Activity.inputText.getLineHeight()) * (FontText_Activity.inputText.getLineCount()));
        textSticker.setShadowOffset(FontText_Activity.shadowDx, FontText_Activity.shadowDy);
        textSticker.setShadowRadius(FontText_Activity.shadowRadius);
        textSticker.setShadowColor(FontText_Activity.shadowColor);
        // The stroke width takes the same value as the shadow radius.
        textSticker.setStrokeWidth(FontText_Activity.shadowRadius);
        // The gradient state follows the checkbox on the text screen; applyGradient runs in either
        // branch after the flag is set.
        if (FontText_Activity.gradientCheckBox.isChecked()) {
            textSticker.setGradientEnabled(true);
            textSticker.setGradientColor(FontText_Activity.gradientEndColor);
            textSticker.applyGradient();
        } else {
            textSticker.setGradientEnabled(false);
            textSticker.applyGradient();
        }

        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.resizeText();
        textStickers.add(textSticker);
        this.stickerView.addSticker(textSticker);
        StickerHolder stickerHolderText = new StickerHolder();
        stickerHolderText.setStickerView(this.stickerView);
        stickerHolderText.setActive(true);
        stickerHolders.add(stickerHolderText);
        Log.e("TextStickerList==>", String.valueOf(textStickers.size()));
    }

    @Override
    public void onImageStickerDeleted(ImageSticker sticker) {
    }

    @Override
    public void onStickerDragFinished(BaseSticker sticker) {
    }


    @Override
    public void onImageStickerDragFinished(ImageSticker sticker) {
    }

    /**
     * Request codes: 3 adds typed text, 4 updates the edited text sticker, 5 adds
     * PhotoHelper.stickerBitmap, 6 shows PhotoHelper.backgroundBitmap as the photo, 7 shows the
     * overlay, and 8 adds poetry text. A cancel only restores sticker borders.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than OK and canceled do nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    this.addTextStickerFromInput();
                    this.textTabIcon.setImageResource(R.drawable.editor_tab_text_icon);
                    this.backgroundTabIcon.setImageResource(R.drawable.editor_tab_background_off);
                    this.overlayTabIcon.setImageResource(R.drawable.editor_tab_overlay_off);
                    this.poetryTabIcon.setImageResource(R.drawable.editor_tab_poetry_icon);
                    this.stickerTabIcon.setImageResource(R.drawable.editor_tab_sticker_off);
                    break;
                // Writes the text screen's edits back into the current text sticker, the one
                // onStickerEdit sent there. Nothing changes when no text sticker is current, and
                // sticker borders are shown again afterwards.
                case 4:
                    if (StickerView.stickers.size() != 0) {
                        int index = StickerView.stickers.indexOf(this.stickerView.currentSticker);


                        if (index >= 0) {
                            if (StickerView.stickers.get(index) != null && StickerView.stickers.get(index) instanceof TextSticker) {

                                Log.e("Fonts Flagdone=1", "1");
                                TextSticker textSticker = (TextSticker) StickerView.stickers.get(index);
                                textSticker.setText(FontText_Activity.inputText.getText().toString());
                                textSticker.setTextColor(FontText_Activity.gradientStartColor);

                                textSticker.setTypeface(FontText_Activity.currentTypeface);
                                textSticker.setTextAlpha(FontText_Activity.textAlpha);
                                if (FontText_Activity.gradientCheckBox.isChecked()) {
                                    // Text height is updated only in the gradient branch.
                                    textSticker.setTextHeight((FontText_Activity.inputText.getLineHeight()) * (FontText_Activity.inputText.getLineCount()));
                                    textSticker.setGradientEnabled(true);
                                    textSticker.setGradientColor(FontText_Activity.gradientEndColor);
                                    textSticker.applyGradient();
                                } else {
                                    textSticker.setGradientEnabled(false);
                                    textSticker.applyGradient();
                                }
                                // Sets the maximum text size here, where the add methods call
                                // setTextSize.
                                textSticker.setMaxTextSize(FontText_Activity.textSize);
                                textSticker.setShadowOffset(FontText_Activity.shadowDx, FontText_Activity.shadowDy);
                                textSticker.setShadowRadius(FontText_Activity.shadowRadius);
                                textSticker.setShadowColor(FontText_Activity.shadowColor);
                                textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                                textSticker.resizeText();

                                this.stickerView.replaceSticker(StickerView.stickers.get(index));
                                this.stickerView.invalidate();
                            }
                            this.stickerView.invalidate();
                        }
                    }
                    StickerView.showBorders = true;
                    this.stickerView.invalidate();
                    this.textTabIcon.setImageResource(R.drawable.editor_tab_text_icon);
                    this.backgroundTabIcon.setImageResource(R.drawable.editor_tab_background_off);
                    this.overlayTabIcon.setImageResource(R.drawable.editor_tab_overlay_off);
                    this.poetryTabIcon.setImageResource(R.drawable.editor_tab_poetry_icon);
                    this.stickerTabIcon.setImageResource(R.drawable.editor_tab_sticker_off);

                    break;
                case 5:
                    this.addBitmapSticker(PhotoHelper.stickerBitmap);
                    break;
                case 6:
                    this.editorImageView.setVisibility(View.VISIBLE);
                    this.backgroundImageView.setVisibility(View.INVISIBLE);
                    this.editorImageView.setImageBitmap(PhotoHelper.backgroundBitmap);
                    break;
                case 7:
                    this.overlayImage.setVisibility(View.VISIBLE);
                    this.overlayImage.setImageBitmap(PhotoHelper.overlayBitmap);
                    // 150 out of 255 image alpha, about 59 percent.
                    this.overlayImage.setAlpha(150);
                    break;
                case 8:
                    this.addTextSticker();
                    this.textTabIcon.setImageResource(R.drawable.editor_tab_text_icon);
                    this.backgroundTabIcon.setImageResource(R.drawable.editor_tab_background_off);
                    this.overlayTabIcon.setImageResource(R.drawable.editor_tab_overlay_off);
                    this.poetryTabIcon.setImageResource(R.drawable.editor_tab_poetry_icon);
                    this.stickerTabIcon.setImageResource(R.drawable.editor_tab_sticker_off);
                    break;
                default:
                    break;


            }
        } else if (resultCode == RESULT_CANCELED) {
            StickerView.showBorders = true;
            this.stickerView.invalidate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.editor_main);
        // Installs a VmPolicy built with no checks enabled, replacing the process's previous VM
        // policy.
        StrictMode.setVmPolicy((new StrictMode.VmPolicy.Builder()).build());
        // The back press is caught with a confirm dialog. Only "Yes" (BUTTON_POSITIVE) clears
        // both static sticker lists and closes the screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                StickerImageView.stickers.clear();
                                StickerView.stickers.clear();
                                EditorActivity.this.finish();
                            // The positive case has no break and falls through to this break,
                            // which ends the switch. No only closes the dialog.
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(EditorActivity.this, R.style.editor_ConfirmDialog);
                builder.setMessage("Are you sure? You want to go back without saving?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
            }
        });
        this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.statusBarColor));
        // Loads the banner into its holder and preloads the interstitial that the text, poetry and
        // save buttons show before acting.
        AdManager.loadBanner(this, findViewById(R.id.bannerHolder), true);
        AdManager.loadInterstitial(this);
        // The comma-separated names are split into a list. Whether the seven flavor views below
        // are shown depends only on whether that list contains chineseFlavor.
        String flavorNames = "dutchFlavor,gujaratiFlavor,filipinoFlavor,amharicFlavor,arabicFlavor,banglaFlavor,frenchFlavor,khmerFlavor,koreanFlavor,swedishFlavor,portugueseFlavor,germanFlavor,spanishFlavor,tamilFlavor,burmeseFlavor";
        List<String> flavorList = Arrays.asList(flavorNames.split(","));
        boolean isChineseFlavor = flavorList.contains("chineseFlavor");
        Log.d("TAG", "BuildConfig:FLAVOR " + isChineseFlavor);
        if (isChineseFlavor) {
            findViewById(R.id.editor_flavor_1).setVisibility(View.VISIBLE);
            findViewById(R.id.editor_flavor_2).setVisibility(View.VISIBLE);
            findViewById(R.id.editor_flavor_3).setVisibility(View.VISIBLE);
            findViewById(R.id.editor_flavor_4).setVisibility(View.VISIBLE);
            findViewById(R.id.editor_flavor_5).setVisibility(View.VISIBLE);
            findViewById(R.id.editor_flavor_6).setVisibility(View.VISIBLE);
            findViewById(R.id.editor_flavor_7).setVisibility(View.VISIBLE);
        }
        // The order matters. instance and initScreen must come before bindViews, bindViews before
        // setupListeners, and the background tab click last, because it needs the listeners.
        instance = this;
        initScreen();
        this.bindViews();
        this.setupListeners();
        this.backgroundTabButton.performClick();
    }

    @Override
    protected void onDestroy() {
        // Clears the keep-screen-on flag that initScreen set; onPause and onStop clear it as well.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer so PermissionHelper can complete the request started by the
        // camera or gallery button.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    public void onImageStickerZoomFinished(ImageSticker sticker) {

    }

    @Override
    public void onStickerZoomFinished(BaseSticker sticker) {
    }

    @Override
    public void onImageStickerFlipped(ImageSticker sticker) {
    }

    /**
     * Opens the text screen to edit the current text sticker. Its text goes as the Msg extra, its
     * style goes into FontText_Activity's static fields, and isfrommulti is set for gradient
     * stickers. Request code 4 brings the edits back through onActivityResult; nothing opens if
     * the current sticker is not a TextSticker.
     */
    @Override
    public void onStickerEdit(BaseSticker sticker) {
        Intent intent = new Intent(this, FontText_Activity.class);
        int index = StickerView.stickers.indexOf(this.stickerView.currentSticker);
        if (index >= 0) {
            if (StickerView.stickers.get(index) != null && StickerView.stickers.get(index) instanceof TextSticker) {
                Log.e("Fonts Flagdone=1", "1");
                TextSticker textSticker = (TextSticker) StickerView.stickers.get(index);
                intent.putExtra("Msg", textSticker.getText());
                FontText_Activity.gradientStartColor = textSticker.getTextColor();
                // The float text size is truncated to an int here.
                FontText_Activity.textSize = (int) textSticker.getTextSize();
                FontText_Activity.currentTypeface = textSticker.getTypeface();
                FontText_Activity.textAlpha = textSticker.getTextAlpha();
                FontText_Activity.gradientEndColor = textSticker.getGradientColor();
                FontText_Activity.shadowColor = textSticker.getShadowColor();
                Log.e("Multi", String.valueOf(textSticker.isGradient()));
                if (textSticker.isGradient()) {
                    intent.putExtra("isfrommulti", true);
                }

                FontText_Activity.shadowDx = textSticker.getShadowDx();
                FontText_Activity.shadowDy = textSticker.getShadowDy();
                this.startActivityForResult(intent, 4);
            }

        }
    }

    /**
     * Saves the image on a worker thread while a progress dialog is shown. It then clears both
     * static sticker lists and opens the saved file in the viewer. When saveEditorImage returned
     * false, the editor stays with its stickers and tools and says so.
     */
    class SaveImageTask extends AsyncTask {
        /**
         * Created and shown in onPreExecute, dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object... params) {
            // Returns a Boolean boxed as Object, which onPostExecute unboxes.
            return EditorActivity.this.saveEditorImage();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            try {
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
                if (!(Boolean) result) {
                    EditorActivity.this.toolsPanel.setVisibility(View.VISIBLE);
                    EditorActivity.this.toggleMenuButton.setVisibility(View.VISIBLE);
                    Toast.makeText(EditorActivity.this, "Saving failed!", Toast.LENGTH_SHORT).show();
                    return;
                }

                StickerImageView.stickers.clear();
                StickerView.stickers.clear();
                Intent intent = new Intent(EditorActivity.this, ViewImage_Activity.class);
                // savedImageFile is set at the start of saveEditorImage and written by it.
                intent.putExtra("imgPath", EditorActivity.this.savedImageFile.getAbsolutePath());
                intent.putExtra("isfromcreation", false);
                EditorActivity.this.startActivity(intent);
                // Finishing after starting the viewer removes the editor from the back stack.
                EditorActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(EditorActivity.this);
            this.progressDialog.setMessage("Saving the Image!!");
            this.progressDialog.show();
            // The capture runs after the dialog is shown. The dialog sits in its own window, so it
            // is not part of captureLayout's drawing.
            EditorActivity.this.savedBitmap = EditorActivity.this.captureEditorBitmap();
        }
    }
}
