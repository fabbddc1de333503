/*
 * Downloads a JSON document of texts grouped by category and shows the categories as a two-column
 * grid; tapping a category shows its texts as a list. The tapped text is handed back through the
 * static selectedPoetry with RESULT_OK. loadData runs fetchPoetryData on a background thread. That
 * method reads the body and parses its "chineseFlavor" object into poetryJson, poetryMap and the
 * parallel categoryNames and categoryChecked lists, then posts ShowCategoriesTask to the main
 * thread. Errors end in ShowLoadErrorTask or DismissLoadingTask, and both hide the loading dialog.
 * Back from the text list returns to the grid; back from the grid clears selectedPoetry and
 * finishes with RESULT_CANCELED.
 */
package write.alltext.onphoto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.adapter.CategoryAdapter;
import app.adapter.TextListAdapter;
import app.ads2.AdManager;

import write.alltext.onphoto.utils.ColorPickerDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPoetry_Activity extends AppCompatActivity {
    ImageView colorButton;
    CategoryAdapter categoryAdapter;
    RecyclerView categoryGrid;
    ColorPickerDialog colorDialog;
    int colorMode = 0;
    /**
     * Parallel to categoryNames: one true entry is added for each category name.
     */
    final List categoryChecked = new ArrayList();
    final List categoryNames = new ArrayList();
    private final List reservedItems = new ArrayList();
    ImageLoader imageLoader;
    RecyclerView itemList;
    TextListAdapter itemAdapter = null;
    /**
     * LinkedHashMap keeps the key order of the parsed object, so categoryNames follows the order
     * in the JSON.
     */
    LinkedHashMap poetryMap = new LinkedHashMap();

    android.app.ProgressDialog mProgressDialog;
    /**
     * Starts as an empty object; fetchPoetryData replaces it with the "chineseFlavor" object,
     * which is null when that key is missing or is not an object.
     */
    JSONObject poetryJson = new JSONObject();
    /**
     * Static, so the calling screen can read it through getSelectedPoetry after this activity
     * finishes; an empty string means the user backed out of the grid.
     */
    static String selectedPoetry;
    String[] thumbNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.poetry_main);
        initImageLoader();
        AdManager.loadInterstitial(this);
        initViews();
    }

    ImageView backButton;
    TextView titleText;

    private void initViews() {
        // The dialog must exist before loadData, which shows it at once.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Data Loading...");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setStatusBarColor(getResources().getColor(R.color.statusBarColor));
        this.categoryGrid = findViewById(R.id.poetry_category_grid);
        this.itemList = findViewById(R.id.poetry_text_list);

        // Category thumbnails are the file names under assets/categorythumb; if listing fails they
        // stay null, and CategoryAdapter receives them as they are.
        if (this.thumbNames == null) {
            AssetManager assetManager = getAssets();
            try {
                this.thumbNames = assetManager.list("categorythumb");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        loadData();


        colorButton = findViewById(R.id.poetry_color);
        titleText = findViewById(R.id.poetry_title);
        colorDialog = new ColorPickerDialog(
                this,
                R.color.poetry_picker_color,
                new ColorPickerDialog.ColorListener() {
                    @Override
                    public void onColorSelected(Integer color) {
                        // Marks that a color was chosen, so ItemClickListener no longer overwrites
                        // FontText_Activity.gradientStartColor with its fixed value.
                        colorMode = 1;
                        FontText_Activity.gradientStartColor = color;
                    }
                });
        colorDialog.setTitle("Pick a color");
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorDialog.show();
            }
        });

        backButton = findViewById(R.id.poetry_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through the dispatcher so the on-screen back button follows the same
                // two-step logic as the system back key.
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        getOnBackPressedDispatcher().addCallback(
                new OnBackPressedCallback (true){
                    @Override
                    public void handleOnBackPressed() {
                        // A visible grid means no category is open, so back leaves the screen;
                        // otherwise back only returns from the text list to the grid.
                        if (categoryGrid.getVisibility() == View.VISIBLE){
                            selectedPoetry = "";
                            Intent intent = new Intent();
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        }else{
                            categoryGrid.setVisibility(View.VISIBLE);
                            itemList.setVisibility(View.GONE);
                        }
                    }
                }
        );

    }

    public static String getSelectedPoetry() { return selectedPoetry; }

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

    private void initImageLoader() {
        // ARGB_4444 stores two bytes per pixel instead of four, which halves thumbnail memory;
        // disk cache files are named by the MD5 of their URI.
        DisplayImageOptions cfg = new DisplayImageOptions
                .Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(this)
                .defaultDisplayImageOptions(cfg)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .build();
        // The loader is a process-wide singleton; once it is initialized, a later init call keeps
        // the first configuration, so whichever activity initializes it first sets the options.
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Runs on the background thread started by loadData. stringBuilder collects the body with each
     * line trimmed and the line breaks dropped, and mainHandler, a handler on the main looper,
     * posts the category screen.
     */
    private void fetchPoetryData(StringBuilder stringBuilder, Handler mainHandler) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL("https://poetry.example/writeall/writeall.json").openConnection();
            // Connecting and each read wait at most 60 s, so a stalled server ends in the error path.
            httpURLConnection.setConnectTimeout(60000);
            httpURLConnection.setReadTimeout(60000);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(httpURLConnection.getInputStream()));
            while (true) {
                String readLine = reader.readLine();
                if (readLine != null) {
                    stringBuilder.append(readLine.trim());
                } else {
                    reader.close();
                    return;
                }
            }
        } catch (Exception e) {
            Log.d("MyTag", e.toString());
            // a failed download shows the error message; the parse below then only closes
            runOnUiThread(new ShowLoadErrorTask(this));
        } finally {
            // disconnecting also closes the body's stream
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            // Parse whatever was read, also after a failed download
            try {
                // With a partial or empty body this throws JSONException and only the loading
                // dialog is dismissed here; a failed download has shown its message already.
                this.poetryJson = new JSONObject(stringBuilder.toString())
                        .optJSONObject("chineseFlavor");
                if (this.poetryJson == null || this.poetryJson.toString().isEmpty()) {
                    runOnUiThread(new ShowLoadErrorTask(this));
                } else {
                    this.poetryMap = new Gson().fromJson(this.poetryJson.toString(), LinkedHashMap.class);
                    // Each top-level key of "chineseFlavor" becomes one category; both lists are
                    // filled before the post, so the adapter built on the main thread sees them
                    // complete.
                    for (Object key : poetryMap.keySet()) {
                        categoryNames.add(key.toString());
                        categoryChecked.add(true);
                    }
                    mainHandler.post(new ShowCategoriesTask(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                runOnUiThread(new DismissLoadingTask(this));
            }
        }
    }

    /**
     * Returns the "text" field of each object in the category's array, in array order:
     * [{"text":"a"},{"text":"b"}] gives ["a","b"]. An object without "text" adds an empty string.
     * A missing category, or a missing or empty array, gives an empty list.
     */
    public ArrayList getItemTexts(String category) {
        int i = 0;
        ArrayList arrayList = new ArrayList();
        if (this.poetryJson == null || this.poetryJson.toString().isEmpty()) {
            return arrayList;
        }
        JSONArray optJSONArray = this.poetryJson.optJSONArray(category);
        if (optJSONArray == null || optJSONArray.length() <= 0) {
            return arrayList;
        }
        while (i < optJSONArray.length()) {
            arrayList.add(optJSONArray.optJSONObject(i).optString("text"));
            i++;
        }
        return arrayList;
    }

    public void loadData() {
        mProgressDialog.show();

        // A new single-thread executor per call; it is shut down once its one task is queued.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Posting through a handler on the main looper lets the background task update views
        // through ShowCategoriesTask.
        Handler handler = new Handler(Looper.getMainLooper());
        StringBuilder stringBuilder = new StringBuilder();
        executor.execute(() ->
        {
            fetchPoetryData(stringBuilder, handler);
        });
        // shutdown does not cancel the queued fetch; the fetch runs to the end and then the thread
        // ends.
        executor.shutdown();
    }
}
