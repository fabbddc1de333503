/*
 * Runs a text-entry screen: an on-screen keyboard drawn from key views in the layout types into a
 * shared EditText, and tab panels restyle that text with a typeface, style, size, transparency, a
 * solid or two-color vertical gradient, and a shadow. The keyboard swaps three 28-entry label sets
 * (a CJK set, Latin lowercase, numbers and symbols) on the same key views, and each key's tag
 * holds the text it types. Typefaces come from bundled assets or from font files listed by a
 * remote service and downloaded into a "Fonts" folder under the app's files directory. Style
 * values live in public static fields, so they outlive one activity instance and are read back in
 * onCreate when the screen is started with a "Msg" extra. onCreate must allocate keyButtons and
 * the label arrays before bindViews, which binds and lays out the keys and applies the saved
 * keyboard mode; listeners, seek bars, the gradient checkbox and the font list are wired after
 * that.
 */
package write.alltext.onphoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ColorFilterAdapter;
import app.adapter.FontAdapter;
import app.adapter.OnItemClickListener;

import app.ads2.AdManager;

import touch.RepeatTouchListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import write.alltext.onphoto.keyboard.KeyboardButton;
import write.alltext.onphoto.model.ApiResponseModel;
import write.alltext.onphoto.model.FontModel;
import write.alltext.onphoto.utils.ColorUtils;
import write.alltext.onphoto.utils.FontDownloader;
import write.alltext.onphoto.utils.PhotoHelper;

public class FontText_Activity extends Activity implements OnItemClickListener, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * Static so the chosen text and its paint can be reached without an activity reference; each
     * bindViews call points it at the field of the newest instance.
     */
    public static EditText inputText;
    public static CheckBox gradientCheckBox;

    /**
     * Shadow color used by every setShadowLayer call in setShadowOffset and setShadowRadius; a
     * color-list tap in shadow mode replaces it.
     */
    public static int shadowColor = Color.GRAY;

    /**
     * Solid text color when the gradient is off, and the top color of the vertical gradient when
     * it is on; the top gradient button's icon is tinted with it.
     */
    public static int gradientStartColor = Color.BLACK;
    /**
     * Bottom color of the gradient; in shadow mode with the gradient checked, a color tap also
     * copies the new shadow color into it.
     */
    public static int gradientEndColor = Color.BLACK;
    /**
     * Set true by the shadow tab and false by the gradient tab; because both color lists share one
     * adapter, this flag alone decides whether a color tap changes the text or the shadow.
     */
    public static boolean isShadowMode;

    /**
     * Last progress of the size seek bar, which is passed straight to setTextSize and so is a size
     * in scaled pixels.
     */
    public static int textSize;
    /**
     * Last offsets given to setShadowOffset; setShadowRadius and color changes reuse them so a new
     * radius or color keeps the current offset.
     */
    public static int shadowDx;
    public static int shadowDy;
    /**
     * Opacity on a 0 to 255 scale; views take it divided by 255f, so 128 becomes about 0.50.
     */
    public static int textAlpha = 255;
    /**
     * Last typeface applied to the field; onCreate reapplies it, and while it is still null
     * setTypeface(null) gives the default typeface.
     */
    public static Typeface currentTypeface;
    /**
     * Static so the static hidePanels can reach them; they hold the panels of the most recently
     * bound activity.
     */
    private static RelativeLayout topPanel;
    private static RelativeLayout bottomPanel;

    public static String[] defaultLabels = {"Abc", "Abc", "Abc", "Abc", "Abc", "Abc"};
    /**
     * Starts at 1 so offsets set before the radius bar is touched still draw a visible shadow.
     */
    public static int shadowRadius = 1;
    /**
     * Most recent text returned by the voice screen; kept even after it has been appended.
     */
    public static String lastSpeechResult = "";

    /**
     * 1 while the keyboard panels are shown and 0 after hidePanels; the back button and
     * onBackPressed use it so a first press hides the panels and a second press closes the screen.
     */
    static int panelState = 1;
    /**
     * Shift-key tag values: a shift tag of "upper" switches the keys to the CJK set, a tag of
     * "lower" switches them to Latin lowercase, so shift toggles between those two sets.
     */
    private final String upperTag = "upper";
    private final String lowerTag = "lower";
    private final ArrayList pendingItems = new ArrayList<>();
    /**
     * FontModel entries for downloaded fonts, filled in onPathsReady; the color tab starts a font
     * load only while this list is empty, and the font list adapter positions index into it.
     */
    private final ArrayList fontModels = new ArrayList<>();
    /**
     * Built by initFlavorMap; in this class only its "chineseFlavor" entry is read, as the second
     * keyboard option label.
     */
    public Map flavorNames;
    Vibrator vibrator;
    /**
     * One adapter shared by the text color list and the shadow color list, so its selection marks
     * are shared too.
     */
    ColorFilterAdapter colorAdapter;
    /**
     * Path of the font file last chosen or downloaded; DownloadFontTask writes it on its
     * background thread and reads it again in onPostExecute.
     */
    String fontPath;
    /**
     * When true, applyInputMode wires the custom keyboard to the field; when false it detaches it
     * and hides the panels. It is saved under the "eng_filipino_flag" preference and defaults to
     * true.
     */
    boolean useDefaultKeyboard = true;
    /**
     * One Boolean per color; false marks the single selected color and true the rest, so all
     * colors start unselected.
     */
    List selectionStates = new ArrayList<>();
    /**
     * Font download URLs from the font list, in list order; a tap on an imgFont view uses the
     * tapped position as an index into it.
     */
    ArrayList fontUrls = new ArrayList<>();
    ArrayList fontNames = new ArrayList<>();
    /**
     * Content length reported for the current download, or -1 when the server gives none, in which
     * case no progress is published.
     */
    int totalBytes = 0;
    int selectedFontIndex = 0;
    /**
     * Passed to the voice screen as the "SpeechLng" extra; onCreate replaces this default before
     * the mic can be tapped.
     */
    String speechLanguage = "en-US";
    /**
     * Allocated in onCreate; bindKeys fills it by its length (28, 30, 32 or 34), and every label
     * array walked over it must be no longer than it.
     */
    private KeyboardButton[] keyButtons;
    private KeyboardButton modeButton;
    private KeyboardButton shiftButton;
    private KeyboardButton deleteButton;
    private KeyboardButton spaceButton;
    private KeyboardButton hideButton;
    private KeyboardButton extraButton;
    private List colorValues = new ArrayList<>();
    /**
     * Each label array has 28 entries, matching the 28 keys allocated in onCreate, so index i of
     * any set lands on the same key view.
     */
    private String[] lowerLetters;
    private String[] numberSymbols;
    private SharedPreferences prefs;
    private ImageButton gradientTopButton;
    private ImageButton gradientBottomButton;
    private SeekBar sizeSeekBar;
    private LinearLayout fontPanel;
    private LinearLayout sizePanel;
    private LinearLayout stylePanel;
    private LinearLayout colorPanel;
    private LinearLayout shadowPanel;
    private ImageView font1Button;
    private ImageView font2Button;
    private ImageView font3Button;
    private ImageView font4Button;
    private ImageView font5Button;
    private ImageView font6Button;
    private ImageView plainStyleButton;
    private ImageView boldStyleButton;
    private ImageView italicStyleButton;
    private ImageView boldItalicStyleButton;
    private ImageView colorTabButton;
    private ImageView shadowTabButton;
    private ImageView gradientTabButton;
    private ImageView sizeTabButton;
    private SeekBar alphaSeekBar;
    private SeekBar shadowRadiusSeekBar;
    private SeekBar shadowXSeekBar;
    private SeekBar shadowYSeekBar;
    private RecyclerView colorRecycler;
    private RecyclerView shadowColorRecycler;
    private TextView topStyleText;
    private TextView bottomStyleText;
    private TextView topGradientLabel;
    private TextView bottomGradientLabel;
    /**
     * Pick which end of the gradient a color tap edits; the two style labels keep exactly one of
     * them true, starting with the top end.
     */
    protected boolean useTopStyle = true;
    protected boolean useBottomStyle;
    /**
     * Icon decoded from an asset; it is copied before every tint because tintBitmap draws into the
     * bitmap it is given.
     */
    private Bitmap baseBitmap;
    private RecyclerView fontRecycler;
    private FontAdapter fontThumbAdapter;
    /**
     * Shared scratch width; each layout method recomputes it from screenWidth before using it.
     */
    private int keyWidth;
    /**
     * Display width in pixels, read by bindKeys; the layout methods divide it, so bindKeys must
     * run first.
     */
    private int screenWidth;

    private ImageView micButton;
    private ImageView backButton;
    private ImageView cancelButton;
    private ImageView confirmButton;
    private String chineseLabels[];
    private ImageView keyboardSwitchButton;
    /**
     * Gates appendTag and backspace; it starts false and is only ever set to true, by a focus gain
     * on the field or by any plain key press.
     */
    private boolean inputFocused = false;
    /**
     * Dialog shown while the remote font list downloads; the download callbacks check it for null
     * before updating or dismissing it.
     */
    private ProgressDialog downloadDialog;

    // copies the tag to the displayed text when button is clicked
    private void appendTag(View v) {

        // Each key types whatever its tag holds, so the label-switch methods must keep tags in
        // step with the visible labels; a key with a null tag types nothing.
        if (inputFocused) {
            String tag = (String) v.getTag();
            if (tag != null)
                inputText.append(tag);
        }
    }

    // shows lower case input button labels
    private void showLowerKeys() {
        // Puts Latin lowercase labels on the keys, sets the shift tag to "upper" so the next shift
        // press goes to the CJK set, and relabels the mode key "12#".
        shiftButton.setVisibility(View.VISIBLE);
        for (int i = 0; i < lowerLetters.length; i++) {
            keyButtons[i].setText(lowerLetters[i]);
            shiftButton.setTag(upperTag);
            modeButton.setText("12#");

        }
    }

    // set lower case tags
    private void setLowerTags() {

        // Sets each key's typed text to its lowercase letter and the mode tag to "num", so the
        // next mode press shows numbers and symbols.
        for (int i = 0; i < lowerLetters.length; i++) {
            keyButtons[i].setTag(lowerLetters[i]);
            modeButton.setTag("num");
        }
    }

    /**
     * Called only just before setChineseTags, whose loop replaces the mode tag set here with
     * "num".
     */
    private void showChineseKeys() {
        shiftButton.setVisibility(View.VISIBLE);
        for (int i = 0; i < chineseLabels.length; i++) {
            keyButtons[i].setText(chineseLabels[i]);
        }
        modeButton.setTag("12#");
    }

    private void setChineseTags() {

        // Also sets the shift tag to "lower", so the next shift press brings back Latin lowercase.
        for (int i = 0; i < chineseLabels.length; i++) {
            keyButtons[i].setTag(chineseLabels[i]);
            shiftButton.setTag(lowerTag);
            modeButton.setTag("num");
        }
    }

    // shows number and symbol key labels
    private void showSymbolKeys() {
        // Shows digits and symbols on the keys; onClick hides the shift key in this mode because
        // shift only toggles the two letter sets.
        for (int i = 0; i < numberSymbols.length; i++) {
            keyButtons[i].setText(numberSymbols[i]);
        }
        modeButton.setText("Abc");
        modeButton.setTextSize(18);
    }

    // set symbol tags
    private void setSymbolTags() {
        for (int i = 0; i < numberSymbols.length; i++) {
            keyButtons[i].setTag(numberSymbols[i]);
        }
        // A mode tag of "Abc" makes the next mode press return to Latin lowercase.
        modeButton.setTag("Abc");
        modeButton.setTextSize(18);
    }

    /**
     * Hides the custom keyboard panels.
     */
    public static void hidePanels() {
        // Static so it can be called without an instance, but it needs bindViews to have set the
        // panels first.
        panelState = 0;
        topPanel.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.GONE);
    }

    /**
     * Shows the custom keyboard panels.
     */
    private void showPanels() {
        // Reached from onTouch, so a touch on the field brings the custom keyboard back and resets
        // the back-press sequence.
        panelState = 1;
        topPanel.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
    }

    private CharSequence[] getKeyboardOptions() {
        // Builds the keyboard dialog's two choices; index 0 maps to useDefaultKeyboard false and
        // index 1 to true in onKeyboardSelected, and the second label falls back to a fixed text
        // if the map lacks the "chineseFlavor" entry.
        String chineseName = flavorNames.get("chineseFlavor") != null ? (String) flavorNames.get("chineseFlavor") : null;

        if (chineseName != null) {
            return new CharSequence[]{"English Keyboard", chineseName};
        } else {
            return new CharSequence[]{"English Keyboard", "app Keyboard"};
        }
    }


    private void toggleKeyboard() {
        // Flips the system soft keyboard's shown state; bindViews follows it with hideSoftKeyboard
        // so the screen starts with it hidden.
        InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.toggleSoftInput(0, 0);
    }

    public static void hideKeyboard(Activity activity) {
        // Checks each link of the window chain before using the decor view's window token, so a
        // finishing or detached activity is skipped.
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * The order matters: panels and preferences are looked up before applyInputMode (which may
     * call hidePanels), keys are bound before any row is laid out, and labels and tags are set
     * before the mode is applied.
     */
    private void bindViews() {
        micButton = findViewById(R.id.micButton);
        backButton = findViewById(R.id.btnBack);
        cancelButton = findViewById(R.id.cancelBtn);
        confirmButton = findViewById(R.id.confirmBtn);
        inputText = findViewById(R.id.inputText);

        keyboardSwitchButton = findViewById(R.id.keyboardSwitchButton);

        topPanel = findViewById(R.id.kbdTopPanel);
        bottomPanel = findViewById(R.id.kbdBottomPanel);
        // Only the top panel is forced visible here; the bottom panel keeps the layout's
        // visibility until showPanels or hidePanels runs.
        topPanel.setVisibility(View.VISIBLE);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Defaults to true, so a first launch uses the custom keyboard.
        useDefaultKeyboard = prefs.getBoolean("eng_filipino_flag", true);
        toggleKeyboard();
        hideSoftKeyboard();
        // Binds the keys and reads screenWidth, which the four layout methods below depend on.
        bindKeys();

        layoutThirdRow();

        layoutSecondRow();
        layoutShiftRow();
        layoutBottomRow();

        // The keyboard starts on the CJK set: after these two calls the shift tag is "lower" and
        // the mode tag is "num".
        showChineseKeys();
        setChineseTags();

        applyInputMode();

        sizeSeekBar = findViewById(R.id.seekBar);
        fontPanel = findViewById(R.id.fontPanel);
        sizePanel = findViewById(R.id.sizePanel);
        stylePanel = findViewById(R.id.stylePanel);
        colorPanel = findViewById(R.id.colorPanel);
        shadowPanel = findViewById(R.id.shadowPanel);

        // font types
        font1Button = findViewById(R.id.font1Button);
        font2Button = findViewById(R.id.font2Button);
        font3Button = findViewById(R.id.font3Button);
        font4Button = findViewById(R.id.font4Button);
        font5Button = findViewById(R.id.font5Button);
        font6Button = findViewById(R.id.font6Button);

// style types
        plainStyleButton = findViewById(R.id.plainButton);
        boldStyleButton = findViewById(R.id.boldButton);
        italicStyleButton = findViewById(R.id.italicButton);
        boldItalicStyleButton = findViewById(R.id.boldItalicButton);
        colorTabButton = findViewById(R.id.colorTab);
        gradientTabButton = findViewById(R.id.gradientTab);
        shadowTabButton = findViewById(R.id.shadowTab);
        sizeTabButton = findViewById(R.id.sizeTab);

        alphaSeekBar = findViewById(R.id.alphaSeekBar);


        gradientCheckBox = findViewById(R.id.gradient_checkbox);

        shadowXSeekBar = findViewById(R.id.shadowXSeekBar);
        shadowYSeekBar = findViewById(R.id.shadowYSeekBar);
        shadowRadiusSeekBar = findViewById(R.id.shadowRadiusSeekBar);

        // Tints each seek bar thumb so it shows in the panel's colors; SRC_IN keeps the thumb's
        // shape and replaces its color.
        shadowRadiusSeekBar.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

        shadowXSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        shadowYSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        alphaSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        shadowColorRecycler = findViewById(R.id.shadowcolorList);
        colorRecycler = findViewById(R.id.colorList);

        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shadowColorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The list built in the field initializer is cleared and then dropped in favor of the list
        // from ColorUtils.
        colorValues.clear();
        colorValues = ColorUtils.getColorList();

        // Adds one true per color so the adapter starts with no color marked selected.
        for (int i = 0; i < colorValues.size(); i++) {
            selectionStates.add(i, true);
        }

        colorAdapter = new ColorFilterAdapter(this, colorValues, selectionStates);
        colorAdapter.setListener(this);

        gradientTopButton = findViewById(R.id.topButton);
        gradientBottomButton = findViewById(R.id.bottomButton);

        topGradientLabel = findViewById(R.id.topGradientLabel);
        bottomGradientLabel = findViewById(R.id.bottomGradientLabel);

        // The gradient end buttons and labels stay hidden until the gradient checkbox turns on.
        gradientTopButton.setVisibility(View.GONE);
        gradientBottomButton.setVisibility(View.GONE);
        topGradientLabel.setVisibility(View.GONE);
        bottomGradientLabel.setVisibility(View.GONE);

        topStyleText = findViewById(R.id.topStyleText);
        bottomStyleText = findViewById(R.id.botStyleText);

        try {
            // Each tint works on a mutable ARGB_8888 copy, because Canvas needs a mutable bitmap
            // and tintBitmap draws over the bitmap it receives.
            baseBitmap = BitmapFactory.decodeStream(getAssets().open("1_color-for-change.png"));
            gradientTopButton.setImageBitmap(tintBitmap(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientStartColor));
            gradientBottomButton.setImageBitmap(tintBitmap(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientEndColor));
        } catch (IOException e) {
            e.printStackTrace();
        }

        fontRecycler = findViewById(R.id.fontList);
        fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Vibrates for 100 ms, then drops the last character by clearing the field and appending the
     * shorter text, which also leaves the cursor at the end; "abc" becomes "ab", and an empty
     * field is left alone.
     */
    private void backspace(View view) {
        if (inputFocused) {
            vibrator.vibrate(100);
            CharSequence text = inputText.getText();

            if (text != null && text.length() > 0) {
                inputText.setText("");
                inputText.append(text.subSequence(0, text.length() - 1));
            }
        }
    }

    private void loadFonts() {
        try {
            // The font list is only requested when PhotoHelper reports a network; otherwise a
            // toast is shown and fontModels stays empty, so the next color-tab tap tries again.
            if (PhotoHelper.isNetworkAvailable(FontText_Activity.this)) {

                ProgressDialog progressDialog = new ProgressDialog(FontText_Activity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Data Loading...");
                PhotoHelper.loadFileListWithProgress(FontText_Activity.this, "http://api.example/fonts/", progressDialog, new PhotoHelper.FileListCallback() {

                    // Receives the font list: each item's image URL and title are collected in
                    // list order, the Fonts folder is created if needed, and FontDownloader is
                    // started with every collected URL.
                    @Override
                    public void onFiles(ArrayList items) {

                        for (int i = 0; i < items.size(); i++) {
                            fontUrls.add(((ApiResponseModel) items.get(i)).getImageUrl());
                            fontNames.add(((ApiResponseModel) items.get(i)).getTitle());
                        }

                        File folder = new File(getFilesDir().getAbsolutePath() + "/Fonts");

                        if (!folder.exists()) {
                            folder.mkdirs();

                        }

                        downloadDialog = new ProgressDialog(FontText_Activity.this);
                        downloadDialog.setMessage("Downloading please wait");
                        downloadDialog.setIndeterminate(true);
                        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        downloadDialog.setCancelable(false);
                        downloadDialog.show();

                        FontDownloader fontDownloader = new FontDownloader(folder, fontUrls, new FontDownloader.DownloadListener() {
                            // Logs only on multiples of 25 (0, 25, 50, 75, 100) to keep the log
                            // short, while every call updates the dialog.
                            @Override
                            public void onProgress(int progress, int downloadCompleteCount, int totalCount, ArrayList fontsAbsolutePathList) {
                                if (progress % 25 == 0) {
                                    Log.w("onProgress", "progress: " + progress);
                                    Log.w("onProgress", "downloadCompleteCount: " + downloadCompleteCount);
                                    Log.w("onProgress", "totalCount: " + totalCount);
                                    Log.w("onProgress", "fontsAbsolutePathList: " + fontsAbsolutePathList.size());
                                }

                                if (downloadDialog != null) {
                                    // The dialog starts indeterminate and switches to a 0 to 100
                                    // bar on the first progress report.
                                    downloadDialog.setIndeterminate(false);
                                    downloadDialog.setMax(100);
                                    downloadDialog.setProgress(progress);
                                }
                            }

                            // Wraps each downloaded path in a FontModel that has only its path set
                            // and is not selected, then hands the whole list to the thumbnail
                            // adapter.
                            @Override
                            public void onPathsReady(ArrayList fontsAbsolutePathList) {
                                Log.w("onProgress", "fontsAbsolutePathList: " + fontsAbsolutePathList.size());

                                for (int i = 0; i < fontsAbsolutePathList.size(); i++) {
                                    fontModels.add(new FontModel("", (String) fontsAbsolutePathList.get(i), "", false));
                                }
                                fontThumbAdapter.addItems(fontModels);
                            }

                            // Dismisses the dialog only if it is still showing, so a dialog
                            // already closed by onError is not dismissed twice.
                            @Override
                            public void onComplete(ArrayList fontsAbsolutePathList) {
                                if (downloadDialog != null && downloadDialog.isShowing()) {
                                    downloadDialog.dismiss();
                                }
                                Log.e("filepath", "onDownloadComplete items:: " + fontsAbsolutePathList);
                            }
                        });
                        fontDownloader.start();
                    }
                    // Runs when the list or download fails; the dialog may still be null if the
                    // failure came before onFiles.
                    @Override
                    public void onError() {
                        // Handle download failure
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                        Toast.makeText(FontText_Activity.this, "Downloading fail!", Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                Toast.makeText(FontText_Activity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Option 0 turns the custom keyboard off and any other option turns it on; the choice is
     * applied at once, the system keyboard is hidden, and the flag is saved under the key
     * bindViews reads at start.
     */
    private void onKeyboardSelected(DialogInterface dialog, int which) {
        if (which == 0) {
            useDefaultKeyboard = false;

        } else {
            useDefaultKeyboard = true;
        }

        applyInputMode();
        hideSoftKeyboard();
        prefs.edit().putBoolean("eng_filipino_flag", useDefaultKeyboard).apply();

        dialog.dismiss();
    }

    private void setupColorListener() {
        gradientCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Checking builds a vertical LinearGradient from y 0 to one line height with CLAMP, so
            // text below that height takes the end color; it also retints and shows the gradient
            // controls. Unchecking removes the shader, so the field falls back to its solid text
            // color.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    inputText.getPaint().setShader(new LinearGradient(0, 0, 0, inputText.getLineHeight(), gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));

                    gradientTopButton.setImageBitmap(tintBitmap(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientStartColor));

                    gradientBottomButton.setImageBitmap(tintBitmap(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientEndColor));


                    gradientTopButton.setVisibility(View.VISIBLE);
                    gradientBottomButton.setVisibility(View.VISIBLE);
                    topStyleText.setVisibility(View.VISIBLE);
                    bottomStyleText.setVisibility(View.VISIBLE);
                } else {

                    inputText.getPaint().setShader(null);

                    gradientTopButton.setVisibility(View.GONE);
                    gradientBottomButton.setVisibility(View.GONE);
                    topStyleText.setVisibility(View.GONE);
                    bottomStyleText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Key width is a tenth of the screen, so on a 1080-pixel-wide display each key gets 108 and
     * the space bar four keys' worth, 432; the second argument is 30 throughout.
     */
    private void layoutBottomRow() {
        keyWidth = screenWidth / 10;
        spaceButton.applyResponsiveLayout(keyWidth * 4, 30);

        // Keys past index 28 exist only when keyButtons is longer than 28; with the 28 keys
        // allocated in onCreate none of these branches runs.
        if (keyButtons.length == 30) {

            keyButtons[29].applyResponsiveLayout(keyWidth, 30);

        } else if (keyButtons.length > 28) {
            if (keyButtons.length == 32) {

                keyButtons[29].applyResponsiveLayout(keyWidth, 30);
                keyButtons[30].applyResponsiveLayout(keyWidth, 30);
                keyButtons[31].applyResponsiveLayout(keyWidth, 30);

            } else if (keyButtons.length == 34) {

                keyButtons[29].applyResponsiveLayout(keyWidth, 30);
                keyButtons[30].applyResponsiveLayout(keyWidth, 30);
                keyButtons[31].applyResponsiveLayout(keyWidth, 30);

            }
        }

        modeButton.applyResponsiveLayout(keyWidth, 30);
        extraButton.applyResponsiveLayout(keyWidth, 30);
        hideButton.applyResponsiveLayout(keyWidth, 30);
        shiftButton.applyResponsiveLayout(keyWidth, 30);
        hideButton.setText("\u2328\u21e9");
    }

    private void layoutThirdRow() {
        // Narrows each key by 10 pixels: on a 1080-pixel display a key is 1080 / 10 - 10 = 98
        // wide. The indices pick keys by their slot in keyButtons as bindKeys filled it, not in
        // row order.
        keyWidth = (screenWidth / 10) - 10;

        keyButtons[16].applyResponsiveLayout(keyWidth, 30);

        keyButtons[22].applyResponsiveLayout(keyWidth, 30);
        keyButtons[4].applyResponsiveLayout(keyWidth, 30);
        keyButtons[17].applyResponsiveLayout(keyWidth, 30);
        keyButtons[19].applyResponsiveLayout(keyWidth, 30);
        keyButtons[24].applyResponsiveLayout(keyWidth, 30);
        keyButtons[20].applyResponsiveLayout(keyWidth, 30);
        keyButtons[8].applyResponsiveLayout(keyWidth, 30);
        keyButtons[14].applyResponsiveLayout(keyWidth, 30);
        keyButtons[15].applyResponsiveLayout(keyWidth, 30);

    }

    private void setupListeners() {

        // The switch button opens the keyboard choice dialog, whose result is saved and applied by
        // onKeyboardSelected.
        keyboardSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboardDialog();
            }
        });

        // Starts the voice screen with request code 1, which onActivityResult matches to append
        // the spoken text.
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startVoiceInput = new Intent(FontText_Activity.this, VoiceRecognitionActivity.class);
                startVoiceInput.putExtra("SpeechLng", speechLanguage);
                startActivityForResult(startVoiceInput, 1);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same two-step rule as onBackPressed: the first press hides the keyboard panels,
                // the next closes the screen.
                if (panelState == 1) {
                    hidePanels();
                } else {

                    finish();

                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes without RESULT_OK; the static style fields keep whatever was set while
                // the screen was open.
                setResult(RESULT_CANCELED);
                finish();


            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is decided only in the callback after the interstitial; an empty
                // field keeps the screen open with a toast, while whitespace alone counts as text.
                AdManager.showInterstitial(FontText_Activity.this, false, () -> {
                    if (!inputText.getText().toString().equalsIgnoreCase("")) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(FontText_Activity.this, "Please enter Text", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        font1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each font button loads its typeface from assets on every tap and stores it as
                // currentTypeface so onCreate can restore it later.
                currentTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                inputText.setTypeface(currentTypeface);
            }
        });

        font2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentTypeface = Typeface.createFromAsset(getAssets(), "DancingScript-Regular.ttf");
                inputText.setTypeface(currentTypeface);
            }
        });
        font3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTypeface = Typeface.createFromAsset(getAssets(), "Playball-Regular.ttf");
                inputText.setTypeface(currentTypeface);
            }
        });
        font4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-ExtraBoldItalic.ttf");
                inputText.setTypeface(currentTypeface);
            }
        });
        font5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTypeface = Typeface.createFromAsset(getAssets(), "Marmelad-Regular.ttf");
                inputText.setTypeface(currentTypeface);
            }
        });
        font6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTypeface = Typeface.createFromAsset(getAssets(), "AbrilFatface-Regular.ttf");
                inputText.setTypeface(currentTypeface);
            }
        });
        plainStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passing null applies the style to the default typeface, so any font chosen
                // earlier is replaced; the result is read back so currentTypeface matches what the
                // field shows.
                inputText.setTypeface(null, Typeface.NORMAL);

                currentTypeface = inputText.getTypeface();
            }
        });

        boldStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputText.setTypeface(null, Typeface.BOLD);

                currentTypeface = inputText.getTypeface();
            }
        });

        italicStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputText.setTypeface(null, Typeface.ITALIC);

                currentTypeface = inputText.getTypeface();
            }
        });
        boldItalicStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputText.setTypeface(null, Typeface.BOLD_ITALIC);

                currentTypeface = inputText.getTypeface();
            }
        });
        colorTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the font and style panels and starts loading remote fonts only while none
                // have been loaded yet.
                fontPanel.setVisibility(View.VISIBLE);
                stylePanel.setVisibility(View.VISIBLE);
                shadowPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);

                if (fontModels.isEmpty()) {
                    loadFonts();
                }
            }
        });
        gradientTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing shadow mode makes color taps change the text or gradient colors; the
                // shared adapter is attached to this panel's list.
                isShadowMode = false;

                fontPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);

                colorRecycler.setAdapter(colorAdapter);
            }
        });
        shadowTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting shadow mode makes color taps change the shadow color; the same adapter
                // is moved to the shadow panel's list.
                isShadowMode = true;

                fontPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);

                shadowPanel.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);

                shadowColorRecycler.setAdapter(colorAdapter);
            }
        });
        sizeTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.VISIBLE);
                stylePanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
            }
        });
        topStyleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the top end as the one color taps edit and swaps the two label backgrounds
                // to show which end is active.
                useTopStyle = true;
                useBottomStyle = false;

                topStyleText.setBackgroundResource(R.drawable.abc_cell);
                bottomStyleText.setBackgroundResource(R.drawable.abc);
            }
        });
        bottomStyleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTopStyle = false;
                useBottomStyle = true;

                topStyleText.setBackgroundResource(R.drawable.abc);
                bottomStyleText.setBackgroundResource(R.drawable.abc_cell);

            }
        });
    }

    private void bindKeys() {
        // Reads the display width in pixels for the later row layouts.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        extraButton = findViewById(R.id.extra);

        // Binds key views in the same slot order for every supported length; the 28-key case also
        // hides the optional keys and the extra key, since no slot holds them.
        if (keyButtons.length == 28) {

            keyButtons[0] = findViewById(R.id.qButton);

            keyButtons[1] = findViewById(R.id.wButton);

            keyButtons[2] = findViewById(R.id.eButton);

            keyButtons[3] = findViewById(R.id.rButton);

            keyButtons[4] = findViewById(R.id.tButton);

            keyButtons[5] = findViewById(R.id.yButton);

            keyButtons[6] = findViewById(R.id.uButton);

            keyButtons[7] = findViewById(R.id.iButton);

            keyButtons[8] = findViewById(R.id.oButton);

            keyButtons[9] = findViewById(R.id.pButton);

            keyButtons[10] = findViewById(R.id.aButton);

            keyButtons[11] = findViewById(R.id.sButton);

            keyButtons[12] = findViewById(R.id.dButton);

            keyButtons[13] = findViewById(R.id.fButton);

            keyButtons[14] = findViewById(R.id.gButton);

            keyButtons[15] = findViewById(R.id.hButton);

            keyButtons[16] = findViewById(R.id.jButton);

            keyButtons[17] = findViewById(R.id.kButton);

            keyButtons[18] = findViewById(R.id.lButton);

            keyButtons[19] = findViewById(R.id.zButton);

            keyButtons[20] = findViewById(R.id.xButton);

            keyButtons[21] = findViewById(R.id.cButton);

            keyButtons[22] = findViewById(R.id.vButton);

            keyButtons[23] = findViewById(R.id.bButton);

            keyButtons[24] = findViewById(R.id.nButton);

            keyButtons[25] = findViewById(R.id.mButton);

            keyButtons[26] = findViewById(R.id.angleOpenButton);

            keyButtons[27] = findViewById(R.id.angleCloseButton);

            findViewById(R.id.bracket1).setVisibility(View.GONE);

            findViewById(R.id.bracket2).setVisibility(View.GONE);

            findViewById(R.id.button_small_semicolon).setVisibility(View.GONE);

            findViewById(R.id.button_small_apostrophe).setVisibility(View.GONE);

            findViewById(R.id.button_chins1).setVisibility(View.GONE);

            findViewById(R.id.button_chins2).setVisibility(View.GONE);

            findViewById(R.id.button_chins3).setVisibility(View.GONE);

            extraButton.setVisibility(View.GONE);

        } else if (keyButtons.length == 30) {

            keyButtons[0] = findViewById(R.id.qButton);

            keyButtons[1] = findViewById(R.id.wButton);

            keyButtons[2] = findViewById(R.id.eButton);

            keyButtons[3] = findViewById(R.id.rButton);

            keyButtons[4] = findViewById(R.id.tButton);

            keyButtons[5] = findViewById(R.id.yButton);

            keyButtons[6] = findViewById(R.id.uButton);

            keyButtons[7] = findViewById(R.id.iButton);

            keyButtons[8] = findViewById(R.id.oButton);

            keyButtons[9] = findViewById(R.id.pButton);

            keyButtons[10] = findViewById(R.id.aButton);

            keyButtons[11] = findViewById(R.id.sButton);

            keyButtons[12] = findViewById(R.id.dButton);

            keyButtons[13] = findViewById(R.id.fButton);

            keyButtons[14] = findViewById(R.id.gButton);

            keyButtons[15] = findViewById(R.id.hButton);

            keyButtons[16] = findViewById(R.id.jButton);

            keyButtons[17] = findViewById(R.id.kButton);

            keyButtons[18] = findViewById(R.id.lButton);

            keyButtons[19] = findViewById(R.id.zButton);

            keyButtons[20] = findViewById(R.id.xButton);

            keyButtons[21] = findViewById(R.id.cButton);

            keyButtons[22] = findViewById(R.id.vButton);

            keyButtons[23] = findViewById(R.id.bButton);

            keyButtons[24] = findViewById(R.id.nButton);

            keyButtons[25] = findViewById(R.id.mButton);

            keyButtons[26] = findViewById(R.id.angleOpenButton);

            keyButtons[27] = findViewById(R.id.angleCloseButton);

            keyButtons[28] = findViewById(R.id.bracket1);

            keyButtons[29] = findViewById(R.id.bracket2);

        } else if (keyButtons.length == 32) {

            keyButtons[0] = findViewById(R.id.qButton);

            keyButtons[1] = findViewById(R.id.wButton);

            keyButtons[2] = findViewById(R.id.eButton);

            keyButtons[3] = findViewById(R.id.rButton);

            keyButtons[4] = findViewById(R.id.tButton);

            keyButtons[5] = findViewById(R.id.yButton);

            keyButtons[6] = findViewById(R.id.uButton);

            keyButtons[7] = findViewById(R.id.iButton);

            keyButtons[8] = findViewById(R.id.oButton);

            keyButtons[9] = findViewById(R.id.pButton);

            keyButtons[10] = findViewById(R.id.aButton);

            keyButtons[11] = findViewById(R.id.sButton);

            keyButtons[12] = findViewById(R.id.dButton);

            keyButtons[13] = findViewById(R.id.fButton);

            keyButtons[14] = findViewById(R.id.gButton);

            keyButtons[15] = findViewById(R.id.hButton);

            keyButtons[16] = findViewById(R.id.jButton);

            keyButtons[17] = findViewById(R.id.kButton);

            keyButtons[18] = findViewById(R.id.lButton);

            keyButtons[19] = findViewById(R.id.zButton);

            keyButtons[20] = findViewById(R.id.xButton);

            keyButtons[21] = findViewById(R.id.cButton);

            keyButtons[22] = findViewById(R.id.vButton);

            keyButtons[23] = findViewById(R.id.bButton);

            keyButtons[24] = findViewById(R.id.nButton);

            keyButtons[25] = findViewById(R.id.mButton);

            keyButtons[26] = findViewById(R.id.angleOpenButton);

            keyButtons[27] = findViewById(R.id.angleCloseButton);

            keyButtons[28] = findViewById(R.id.bracket1);

            keyButtons[29] = findViewById(R.id.bracket2);

            keyButtons[30] = findViewById(R.id.button_small_semicolon);

            keyButtons[31] = findViewById(R.id.button_small_apostrophe);

        } else if (keyButtons.length == 34) {

            keyButtons[0] = findViewById(R.id.qButton);

            keyButtons[1] = findViewById(R.id.wButton);

            keyButtons[2] = findViewById(R.id.eButton);

            keyButtons[3] = findViewById(R.id.rButton);

            keyButtons[4] = findViewById(R.id.tButton);

            keyButtons[5] = findViewById(R.id.yButton);

            keyButtons[6] = findViewById(R.id.uButton);

            keyButtons[7] = findViewById(R.id.iButton);

            keyButtons[8] = findViewById(R.id.oButton);

            keyButtons[9] = findViewById(R.id.pButton);

            keyButtons[10] = findViewById(R.id.aButton);

            keyButtons[11] = findViewById(R.id.sButton);

            keyButtons[12] = findViewById(R.id.dButton);

            keyButtons[13] = findViewById(R.id.fButton);

            keyButtons[14] = findViewById(R.id.gButton);

            keyButtons[15] = findViewById(R.id.hButton);

            keyButtons[16] = findViewById(R.id.jButton);

            keyButtons[17] = findViewById(R.id.kButton);

            keyButtons[18] = findViewById(R.id.lButton);

            keyButtons[19] = findViewById(R.id.zButton);

            keyButtons[20] = findViewById(R.id.xButton);

            keyButtons[21] = findViewById(R.id.cButton);

            keyButtons[22] = findViewById(R.id.vButton);

            keyButtons[23] = findViewById(R.id.bButton);

            keyButtons[24] = findViewById(R.id.nButton);

            keyButtons[25] = findViewById(R.id.mButton);

            keyButtons[26] = findViewById(R.id.angleOpenButton);

            keyButtons[27] = findViewById(R.id.angleCloseButton);

            keyButtons[28] = findViewById(R.id.bracket1);

            keyButtons[29] = findViewById(R.id.bracket2);

            keyButtons[30] = findViewById(R.id.button_small_semicolon);

            keyButtons[31] = findViewById(R.id.button_small_apostrophe);

            keyButtons[32] = findViewById(R.id.button_chins1);

            keyButtons[33] = findViewById(R.id.button_chins2);

        }

        spaceButton = findViewById(R.id.spacebar);
        hideButton = findViewById(R.id.hide);
        shiftButton = findViewById(R.id.shift);
        deleteButton = findViewById(R.id.bks);
        modeButton = findViewById(R.id.mode_switch);

        // Every bound key sends its clicks to onClick and gets the same 18-sized white text.
        for (int i = 0; i < keyButtons.length; i++) {
            keyButtons[i].setOnClickListener(this);
            keyButtons[i].setTextSize(18);
            keyButtons[i].setTextColor(getResources().getColor(R.color.colorWhite));
        }

        spaceButton.setOnClickListener(this);
        spaceButton.setTextColor(getResources().getColor(R.color.colorWhite));
        spaceButton.setTextSize(18);

        hideButton.setOnClickListener(this);
        hideButton.setTextColor(getResources().getColor(R.color.colorWhite));
        hideButton.setTextSize(18);

        // repeats backspace while the delete key is held down
        deleteButton.setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backspace(deleteButton);
            }
        }));

        deleteButton.setTextColor(getResources().getColor(R.color.colorWhite));
        deleteButton.setTextSize(18);
        // The shift and mode keys also go through onClick, which reads their tags to decide which
        // label set to show; the extra key gets no listener here.
        shiftButton.setOnClickListener(this);
        shiftButton.setTextColor(getResources().getColor(R.color.colorWhite));
        shiftButton.setTextSize(18);
        modeButton.setOnClickListener(this);
        modeButton.setTextColor(getResources().getColor(R.color.colorWhite));
        modeButton.setTextSize(18);

        extraButton.setTextColor(getResources().getColor(R.color.colorWhite));
        extraButton.setTextSize(18);
    }

    private void layoutSecondRow() {

        // Same width as layoutThirdRow: a tenth of the screen minus 10 pixels.
        keyWidth = (screenWidth / 10) - 10;

        keyButtons[0].applyResponsiveLayout(keyWidth, 30);

        keyButtons[18].applyResponsiveLayout(keyWidth, 30);

        keyButtons[3].applyResponsiveLayout(keyWidth, 30);

        keyButtons[5].applyResponsiveLayout(keyWidth, 30);

        keyButtons[6].applyResponsiveLayout(keyWidth, 30);

        keyButtons[7].applyResponsiveLayout(keyWidth, 30);

        keyButtons[26].applyResponsiveLayout(keyWidth, 30);

        keyButtons[9].applyResponsiveLayout(keyWidth, 30);

        keyButtons[10].applyResponsiveLayout(keyWidth, 30);

        keyButtons[11].applyResponsiveLayout(keyWidth, 30);

    }

    private void setupSeekBars() {

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The progress is used directly as the text size in scaled pixels, so a progress of 0
            // gives a zero size; the bar's maximum comes from the layout.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("prog", String.valueOf(progress));
                inputText.setTextSize(progress);
                textSize = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Radius runs from 0 to 25; every change reapplies the shadow with the stored offsets and
        // color, and Paint treats a radius of 0 as removing the shadow layer.
        shadowRadiusSeekBar.setMax(25);
        shadowRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("Progress", String.valueOf(progress));

                setShadowRadius(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The X bar's 0 to 220 range is cut into bands of ten, and each band sets both offsets to
        // a fixed pair; for example progress 55 falls in the band ending at 60 and gives dx 4, dy
        // -6.
        shadowXSeekBar.setMax(220);

        shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Both shadow bars call setShadowOffset with a full pair, so whichever bar moved last
            // decides both shadowDx and shadowDy; progress 0 to 10 gives (10, 0), and 191 to 210
            // is one double-width band giving (-2, -9).
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("Progress", String.valueOf(progress));

                if (progress <= 10) {
                    setShadowOffset(10, 0);

                } else if (progress <= 20) {

                    setShadowOffset(0, -10);
                } else if (progress <= 30) {
                    setShadowOffset(1, -9);

                } else if (progress <= 40) {
                    setShadowOffset(2, -8);
                } else if (progress <= 50) {

                    setShadowOffset(3, -7);
                } else if (progress <= 60) {
                    setShadowOffset(4, -6);
                } else if (progress <= 70) {
                    setShadowOffset(5, -5);

                } else if (progress <= 80) {
                    setShadowOffset(6, -4);
                } else if (progress <= 90) {
                    setShadowOffset(7, -3);
                } else if (progress <= 100) {
                    setShadowOffset(8, -2);

                } else if (progress <= 110) {
                    setShadowOffset(9, -1);
                } else if (progress <= 120) {
                    setShadowOffset(-10, -1);

                } else if (progress <= 130) {
                    setShadowOffset(-9, -2);
                } else if (progress <= 140) {
                    setShadowOffset(-8, -3);
                } else if (progress <= 150) {
                    setShadowOffset(-7, -4);
                } else if (progress <= 160) {
                    setShadowOffset(-6, -5);

                } else if (progress <= 170) {
                    setShadowOffset(-5, -6);
                } else if (progress <= 180) {

                    setShadowOffset(-4, -7);
                } else if (progress <= 190) {
                    setShadowOffset(-3, -8);
                } else if (progress > 190 && progress <= 210) {
                    setShadowOffset(-2, -9);
                } else if (progress > 210 && progress <= 220) {
                    setShadowOffset(-1, -10);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The Y bar uses the same banding with the dy signs flipped; progress 0 to 10 removes the
        // offset with (0, 0), and 115 falls in the band ending at 120, giving dx -10, dy 1.
        shadowYSeekBar.setMax(220);

        shadowYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("Progress", String.valueOf(progress));

                if (progress <= 10) {
                    setShadowOffset(0, 0);

                } else if (progress > 10 && progress <= 20) {

                    setShadowOffset(0, 10);
                } else if (progress > 20 && progress <= 30) {
                    setShadowOffset(1, 9);

                } else if (progress > 30 && progress <= 40) {
                    setShadowOffset(2, 8);
                } else if (progress > 40 && progress <= 50) {

                    setShadowOffset(3, 7);
                } else if (progress > 50 && progress <= 60) {
                    setShadowOffset(4, 6);
                } else if (progress > 60 && progress <= 70) {
                    setShadowOffset(5, 5);

                } else if (progress > 70 && progress <= 80) {
                    setShadowOffset(6, 4);
                } else if (progress > 80 && progress <= 90) {
                    setShadowOffset(7, 3);
                } else if (progress > 90 && progress <= 100) {
                    setShadowOffset(8, 2);

                } else if (progress > 100 && progress <= 110) {
                    setShadowOffset(9, 1);
                } else if (progress > 110 && progress <= 120) {
                    setShadowOffset(-10, 1);

                } else if (progress > 120 && progress <= 130) {
                    setShadowOffset(-9, 2);
                } else if (progress > 130 && progress <= 140) {
                    setShadowOffset(-8, 3);
                } else if (progress > 140 && progress <= 150) {
                    setShadowOffset(-7, 4);
                } else if (progress > 150 && progress <= 160) {
                    setShadowOffset(-6, 5);

                } else if (progress > 160 && progress <= 170) {
                    setShadowOffset(-5, 6);
                } else if (progress > 170 && progress <= 180) {

                    setShadowOffset(-4, 7);
                } else if (progress > 180 && progress <= 190) {
                    setShadowOffset(-3, 8);
                } else if (progress > 190 && progress <= 210) {
                    setShadowOffset(-2, 9);
                } else if (progress > 210 && progress <= 220) {
                    setShadowOffset(-1, 10);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Opacity runs 0 to 255 and starts at the stored textAlpha, so reopening the screen shows
        // the last value.
        alphaSeekBar.setMax(255);
        alphaSeekBar.setProgress(textAlpha);

        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Converts to a view alpha by dividing by 255f, so progress 51 gives 0.2, and stores
            // the raw value for onCreate.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                inputText.setAlpha(progress/255f);
                textAlpha = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void layoutShiftRow() {

        // This row uses an eleventh of the screen per key: 1080 / 11 = 98 in integer division on a
        // 1080-pixel display; shift and delete get 30 more each, 128.
        keyWidth = (screenWidth / 11);

        // Arrays longer than 28 also size slot 28; otherwise both branches size the same eight
        // keys.
        if (keyButtons.length == 28) {

            keyButtons[25].applyResponsiveLayout(keyWidth, 30);
            keyButtons[23].applyResponsiveLayout(keyWidth, 30);
            keyButtons[2].applyResponsiveLayout(keyWidth, 30);
            keyButtons[21].applyResponsiveLayout(keyWidth, 30);
            keyButtons[1].applyResponsiveLayout(keyWidth, 30);
            keyButtons[13].applyResponsiveLayout(keyWidth, 30);
            keyButtons[12].applyResponsiveLayout(keyWidth, 30);
            keyButtons[27].applyResponsiveLayout(keyWidth, 30);
        } else {

            keyButtons[25].applyResponsiveLayout(keyWidth, 30);
            keyButtons[23].applyResponsiveLayout(keyWidth, 30);
            keyButtons[2].applyResponsiveLayout(keyWidth, 30);
            keyButtons[21].applyResponsiveLayout(keyWidth, 30);
            keyButtons[1].applyResponsiveLayout(keyWidth, 30);
            keyButtons[13].applyResponsiveLayout(keyWidth, 30);
            keyButtons[12].applyResponsiveLayout(keyWidth, 30);
            keyButtons[27].applyResponsiveLayout(keyWidth, 30);
            keyButtons[28].applyResponsiveLayout(keyWidth, 30);

        }
        deleteButton.applyResponsiveLayout(keyWidth + 30, 30);
        shiftButton.applyResponsiveLayout(keyWidth + 30, 30);
        shiftButton.setText("\u21e7");
        deleteButton.setText("\u232b");

    }

    private void setupFontList() {
        fontThumbAdapter = new FontAdapter(this, new FontAdapter.FontClickListener() {
            // Marks only the tapped entry as selected, loads the typeface from that entry's stored
            // path (the path argument is only logged), and refreshes the thumbnails; positions
            // must line up with fontModels.
            @Override
            public void onFontSelected(int position, String path) {
                selectedFontIndex = position;

                for (int i = 0; i < fontModels.size(); i++) {
                    FontModel font = (FontModel) fontModels.get(i);
                    font.setSelected(i == position);
                }

                fontPath = ((FontModel) fontModels.get(position)).getFontPath();
                Log.e("filepath", "fontThumb items:: " + path);
                currentTypeface = Typeface.createFromFile(fontPath);
                inputText.setTypeface(currentTypeface);
                fontThumbAdapter.refresh();
            }
        });

        // The adapter starts empty; loadFonts adds entries through addItems once downloads report
        // their paths.
        fontRecycler.setAdapter(fontThumbAdapter);
    }

    /**
     * Tints the given bitmap in place and returns that same object, so the caller must pass a
     * mutable bitmap and keep its own copy of the original.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmap);

        // base color taken from the top-left pixel
        int baseColor = bitmap.getPixel(0, 0);

        // Apply color filter
        paint.setColorFilter(new LightingColorFilter(baseColor, color));
        // LightingColorFilter multiplies each color channel by the base color's channel over 255
        // and adds the target's channel, clamped to 255, leaving alpha alone; a red channel of 200
        // with base 128 and target 50 becomes 200 * 128 / 255 + 50 = 150.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * Handles taps from the color list (imgColor view) and taps on imgFont views; any other view
     * id is ignored.
     */
    @Override
    public void onItemClick(int position, View view, String value, boolean isColor) {

        if (view.getId() == R.id.imgColor) {

            // Clears the old selection by resetting the first false entry, then marks the tapped
            // color, so at most one entry is false; states [T, F, T] with a tap on index 2 become
            // [T, T, F].
            for (int j = 0; j < selectionStates.size(); j++) {
                if (!(Boolean) selectionStates.get(j)) {
                    selectionStates.set(j, true);
                    break;
                }
            }
            selectionStates.set(position, false);
            colorAdapter.refresh();

            if (gradientCheckBox.isChecked()) {
                if (!isShadowMode) {
                    // With the gradient on, the tap edits the end picked by the style labels,
                    // retints that end's button, sets the solid color as well, and rebuilds the
                    // shader so both stored ends are used.
                    if (useTopStyle) {
                        gradientStartColor = (int) colorValues.get(position);
                        gradientTopButton.setImageBitmap(tintBitmap(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientStartColor));
                        inputText.setTextColor(gradientStartColor);
                    }

                    if (useBottomStyle) {
                        gradientEndColor = (int) colorValues.get(position);
                        gradientBottomButton.setImageBitmap(tintBitmap(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientEndColor));
                        inputText.setTextColor(gradientEndColor);
                    }

                    inputText.getPaint().setShader(new LinearGradient(0, 0, 0, inputText.getLineHeight(), gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
                } else {
                    // In shadow mode with the gradient on, the new shadow color is applied with
                    // the last offsets and also becomes the gradient's end color.
                    shadowColor = (int) colorValues.get(position);
                    setShadowOffset(shadowDx, shadowDy);

                    gradientEndColor = shadowColor;
                    inputText.getPaint().setShader(new LinearGradient(0, 0, 0, inputText.getLineHeight(), gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
                }
            } else {
                // With the gradient off, the tap sets either the solid text color or the shadow
                // color, depending on shadow mode.
                if (!isShadowMode) {
                    gradientStartColor = (int) colorValues.get(position);
                    inputText.setTextColor(gradientStartColor);
                } else {
                    shadowColor = (int) colorValues.get(position);
                    setShadowOffset(shadowDx, shadowDy);
                }
            }

        } else if (view.getId() == R.id.imgFont) {
            // Looks up the font's URL by the tapped position, names the local file from the URL,
            // and uses the file directly if it is already on disk; otherwise it starts a download
            // that applies the font when done.
            selectedFontIndex = position;

            try {
                // make sure the font folder exists
                File folder = new File(getFilesDir().getAbsolutePath() + "/Fonts");

                if (!folder.exists()) {
                    folder.mkdirs();

                }

                Log.e("pos", (String) fontUrls.get(position));

                URL url = new URL((String) fontUrls.get(position));
                File file = new File(folder.getAbsolutePath() + "/" + fileNameFromUrl(url));

                // fontPath is set before the existence check, so a failed download deletes this
                // same file.
                fontPath = file.getAbsolutePath();

                Log.e(file.getAbsolutePath(), "");

                if (file.exists()) {
                    currentTypeface = Typeface.createFromFile(fontPath);
                    inputText.setTypeface(currentTypeface);

                } else {

                    DownloadFontTask downloadFontTask = new DownloadFontTask();
                    downloadFontTask.execute((String) fontUrls.get(position));
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Downloads font files into the Fonts folder on a background thread while a 0 to 100 progress
     * dialog is shown, then applies the last downloaded file as the field's typeface.
     */
    class DownloadFontTask extends AsyncTask<String, Integer, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FontText_Activity.this);
            progressDialog.setMessage("Downloading Fonts. Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();

        }


        /**
         * Copies each URL into a file named by fileNameFromUrl, in 1024-byte reads, and returns
         * the path of the last file written, or null after any exception. The byte count is not
         * reset between URLs; the only caller passes one URL.
         */
        @Override
        protected String doInBackground(String... fontPaths) {
            try {
                // make sure the font folder exists
                File folder = new File(getFilesDir().getAbsolutePath() + "/Fonts");

                if (!folder.exists()) {
                    folder.mkdirs();

                }

                long count = 0;
                for (int i = 0; i < fontPaths.length; i++) {
                    URL url = new URL(fontPaths[i]);
                    URLConnection connection = url.openConnection();
                    // This connection is only used to read the content length; the bytes are read
                    // through a second stream opened by url.openStream.
                    connection.connect();
                    totalBytes = connection.getContentLength();

                    File file = new File(folder.getAbsolutePath() + "/" + fileNameFromUrl(url));
                    // both streams are closed when the copy ends or fails
                    try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                         OutputStream outputStream = new FileOutputStream(file.getAbsolutePath())) {

                        fontPath = file.getAbsolutePath();

                        byte[] buffer = new byte[1024];

                        int readCount;

                        while ((readCount = input.read(buffer)) != -1) {
                            count += readCount;
                            // progress is only known when the server reports a length
                            if (totalBytes > 0) {
                                // Computed in long arithmetic so count * 100 cannot overflow; 512
                                // of 2048 bytes gives 25.
                                int progress = (int) ((count * 100) / totalBytes);
                                publishProgress(progress);
                            }
                            outputStream.write(buffer, 0, readCount);
                        }

                        outputStream.flush();
                    }
                }
                // Reached only when every copy finished, so a non-null result means the file at
                // fontPath is complete.
                return fontPath;
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // no partial font is left behind, so the next tap downloads it again
                new File(fontPath).delete();
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }


        /**
         * Runs on the UI thread; a null result means the download failed and nothing is applied,
         * otherwise the typeface is loaded from the path the background work stored.
         */
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(FontText_Activity.this, "Downloading fail!", Toast.LENGTH_SHORT).show();
                return;
            }
            currentTypeface = Typeface.createFromFile(fontPath);
            inputText.setTypeface(currentTypeface);
        }
    }

    public void showKeyboardDialog() {
        CharSequence[] options = getKeyboardOptions();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        builder.setTitle("Select Keyboard");
        // The preselected row mirrors onKeyboardSelected's mapping, index 1 when the custom
        // keyboard is on and 0 when it is off; each tap applies and closes at once.
        builder.setSingleChoiceItems(options, useDefaultKeyboard ? 1 : 0, (dialog, which) -> {
            onKeyboardSelected(dialog, which);
        });
        builder.show();
    }

    public void applyInputMode() {

        // Both branches give the field multi-line text input; they differ only in whether the
        // custom keyboard is attached to the field.
        if (useDefaultKeyboard) {
            inputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

            hideSoftKeyboard();

            try {
                // Rewires every key to onClick, including a click listener on the delete key next
                // to its repeating touch listener.
                for (int i = 0; i < this.keyButtons.length; i++) {
                    this.keyButtons[i].setOnClickListener(this);
                }
                this.spaceButton.setOnClickListener(this);
                this.hideButton.setOnClickListener(this);
                this.deleteButton.setOnClickListener(this);
                this.shiftButton.setOnClickListener(this);
                this.modeButton.setOnClickListener(this);

                // Touches on the field go to onTouch, which shows the custom panels and consumes
                // the touch, so the field's own touch handling does not run.
                inputText.setOnTouchListener(this);
                inputText.setOnFocusChangeListener(this);
                // The layout gives the field its focus before this listener exists; hand that on.
                onFocusChange(inputText, inputText.hasFocus());
                inputText.setOnClickListener(this);

            } catch (Exception e) {
                // Any failure while wiring keys is logged as a warning and leaves the keyboard
                // partly wired.
                Log.w(getClass().getName(), e.toString());
            }
        } else {
            inputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

            // Removing the listeners lets the field handle touches itself and bring up the system
            // keyboard; the custom panels are hidden.
            inputText.setOnTouchListener(null);
            inputText.setOnFocusChangeListener(null);
            inputText.setOnClickListener(null);
            hidePanels();
        }
    }

    /**
     * getFile gives the path plus any query; the name is the text after the last slash, cut at the
     * first '?' and then at the first '#'. A file part of "/f/Foo.ttf?v=2" gives "Foo.ttf", and
     * one ending in a slash gives an empty name.
     */
    public String fileNameFromUrl(URL url) {
        String nameUrl = url.getFile();
        int lastSlashIndex = nameUrl.lastIndexOf('/');

        String afterSlash = nameUrl.substring(lastSlashIndex + 1);

        String[] afterQuestion = afterSlash.split("\\?");

        String beforeHash = afterQuestion[0].split("#")[0];

        return beforeHash;
    }

    public void hideSoftKeyboard() {

        // With no focused view a new, unattached View stands in; its window token is null, so the
        // hide request has no window to act on.
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds the map of keyboard flavor names.
     */
    public void initFlavorMap() {
        // Maps keyboard flavor keys to display labels; onCreate builds it before bindViews so
        // getKeyboardOptions can read it.
        flavorNames = new HashMap();

        flavorNames.put("arabicFlavor", "\u0644\u0648\u062d\u0629 \u0645\u0641\u0627\u062a\u064a\u062d \u0639\u0631\u0628\u064a\u0629");
        flavorNames.put("amharicFlavor", "\u12a0\u121b\u122d\u129b \u12aa\u1266\u122d\u12f5");
        flavorNames.put("armanianFlavor", "\u0570\u0561\u0575\u0565\u0580\u0565\u0576 \u057d\u057f\u0565\u0572\u0576\u0561\u0577\u0561\u0580");
        flavorNames.put("banglaFlavor", "\u09ac\u09be\u0982\u09b2\u09be \u0995\u09c0\u09ac\u09cb\u09b0\u09cd\u09a1");
        flavorNames.put("filipinoFlavor", "Filipino na keyboard");
        flavorNames.put("englishFlavor", "English keyboard");
        flavorNames.put("bulgarianFlavor", "\u0431\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0430 \u043a\u043b\u0430\u0432\u0438\u0430\u0442\u0443\u0440\u0430");
        flavorNames.put("finnishFlavor", "suomalainen n\u00e4pp\u00e4imist\u00f6");
        flavorNames.put("hebrewFlavor", "\u05de\u05e7\u05dc\u05d3\u05ea \u05e2\u05d1\u05e8\u05d9\u05ea");
        flavorNames.put("frenchFlavor", "clavier fran\u00e7ais");
        flavorNames.put("indonesianFlavor", "papan ketik bahasa Indonesia");


        flavorNames.put("japaneseFlavor", "\u65e5\u672c\u8a9e\u30ad\u30fc\u30dc\u30fc\u30c9");
        flavorNames.put("khmerFlavor", "\u1780\u17d2\u178a\u17b6\u179a\u1785\u17bb\u1785\u1781\u17d2\u1798\u17c2\u179a");
        flavorNames.put("koreanFlavor", "\ud55c\uad6d\uc5b4 \ud0a4\ubcf4\ub4dc");
        flavorNames.put("nepaliFlavor", "\u0928\u0947\u092a\u093e\u0932\u0940 \u0915\u093f\u092c\u094b\u0930\u094d\u0921");
        flavorNames.put("persianFlavor", "\u0635\u0641\u062d\u0647 \u06a9\u0644\u06cc\u062f \u0641\u0627\u0631\u0633\u06cc");
        flavorNames.put("romanianFlavor", "tastatur\u0103 rom\u00e2n\u0103");

        flavorNames.put("swedishFlavor", "svenskt tangentbord");
        flavorNames.put("portugueseFlavor", "teclado portugu\u00eas");
        flavorNames.put("thaiFlavor", "\u0e04\u0e35\u0e22\u0e4c\u0e1a\u0e2d\u0e23\u0e4c\u0e14\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22");
        flavorNames.put("ukrainianFlavor", "\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430 \u043a\u043b\u0430\u0432\u0456\u0430\u0442\u0443\u0440\u0430");
        flavorNames.put("vietnameseFlavor", "b\u00e0n ph\u00edm ti\u1ebfng Vi\u1ec7t");
        flavorNames.put("germanFlavor", "deutsche Tastatur");
        flavorNames.put("spanishFlavor", "teclado espa\u00f1ol");
        flavorNames.put("turkishFlavor", "T\u00fcrk\u00e7e klavye");
        flavorNames.put("urduFlavor", "\u0627\u0631\u062f\u0648 \u06a9\u06cc \u0628\u0648\u0631\u0688");
        flavorNames.put("burmeseFlavor", "\u1019\u103c\u1014\u103a\u1019\u102c\u1000\u102e\u1038\u1018\u102f\u1010\u103a");
        flavorNames.put("teluguFlavor", "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41 \u0c15\u0c40\u0c2c\u0c4b\u0c30\u0c4d\u0c21\u0c41");
        flavorNames.put("kannadaFlavor", "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1 \u0c95\u0cc0\u0cb2\u0cbf");
        flavorNames.put("hindiFlavor", "\u0939\u093f\u0902\u0926\u0940 \u0915\u0940\u092c\u094b\u0930\u094d\u0921");
        flavorNames.put("punjabiFlavor", "\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40 \u0a15\u0a40\u0a2c\u0a4b\u0a30\u0a21");
        flavorNames.put("tamilFlavor", "\u0ba4\u0bae\u0bbf\u0bb4\u0bcd \u0bb5\u0bbf\u0b9a\u0bc8\u0baa\u0bcd\u0baa\u0bb2\u0b95\u0bc8");
        flavorNames.put("marathiFlavor", "\u092e\u0930\u093e\u0920\u0940 \u0915\u0940\u092c\u094b\u0930\u094d\u0921");
        flavorNames.put("gujaratiFlavor", "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0 \u0a95\u0ac0\u0aac\u0acb\u0ab0\u0acd\u0aa1");
        flavorNames.put("dutchFlavor", "Nederlandse toetsenbord");
        flavorNames.put("chineseFlavor", "\u4e2d\u6587\u952e\u76d8");
    }

    /**
     * On touch up or move while an EditText has focus, converts the raw touch point into the
     * field's parent coordinates and hides the system keyboard if the point is outside the field;
     * the event is passed on in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();

        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int[] scrcoords = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Adding getLeft and subtracting the screen x shifts the raw point into parent
            // coordinates: with the field at screen x 40 and left 16, a raw x of 30 gives 6, which
            // is left of 16, so the keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                hideKeyboard(this);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Applies the new offset with the stored radius and color, then stores the offset so later
     * radius or color changes keep it.
     */
    public void setShadowOffset(int dx, int dy) {
        inputText.setShadowLayer(shadowRadius, dx, dy, shadowColor);

        shadowDx = dx;
        shadowDy = dy;

    }

    /**
     * Applies the new radius with the stored offsets and color, then stores the radius for later
     * offset changes.
     */
    public void setShadowRadius(int r) {
        inputText.setShadowLayer(r, shadowDx, shadowDy, shadowColor);

        shadowRadius = r;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Request code 1 is the voice screen; an OK result's "ResultText" extra is appended,
            // with one space first if the field already has text, so "Hi" plus "there" gives "Hi
            // there", and the cursor moves to the end.
            case 1: {
                if (resultCode == RESULT_OK) {
                    lastSpeechResult = (data.hasExtra("ResultText") ? data.getStringExtra("ResultText") : "");
                    if (lastSpeechResult != null && !lastSpeechResult.isEmpty()) {
                        inputText.append((!inputText.getText().toString().isEmpty() ? " " : "") + lastSpeechResult);
                        inputText.setSelection(inputText.getText().length());
                    }
                }
                break;
            }

        }
    }


    /**
     * Skips the default back handling: the first press hides the keyboard panels and the next one
     * calls finish.
     */
    @Override
    public void onBackPressed() {
        if (panelState == 1) {
            hidePanels();
        } else {
            finish();
        }

    }

    /**
     * Every press vibrates for 100 ms; shift toggles the two letter sets, the mode key switches
     * between symbols and lowercase, and any other key marks the field as focused and types its
     * tag.
     */
    @Override
    public void onClick(View v) {

        vibrator.vibrate(100);

        if (v == shiftButton) {

            if (shiftButton.getTag().equals(upperTag)) {
                showChineseKeys();
                setChineseTags();
            } else if (shiftButton.getTag().equals(lowerTag)) {
                showLowerKeys();
                setLowerTags();
            }
        } else if (v == hideButton || v == deleteButton || v == shiftButton || v == modeButton) {
            if (v == hideButton) {
                hidePanels();
            } else if (v == deleteButton) {
                backspace(v);
            } else if (v == modeButton) {
                // The tag is read once before switching, so after the "num" branch relabels the
                // key to "Abc", the second check still sees "num" and only one branch runs.
                String tag = (String) modeButton.getTag();

                if (tag.equals("num")) {
                    showSymbolKeys();
                    setSymbolTags();
                    shiftButton.setVisibility(View.GONE);
                }

                if (tag.equals("Abc")) {

                    showLowerKeys();
                    setLowerTags();
                }
            }
        } else {
            // Any key not handled above, the space bar included, types its tag if it has one.
            inputFocused = true;
            appendTag(v);
        }
    }

    /**
     * Builds the screen: keeps the display on, builds the flavor map, sets the speech language,
     * allocates 28 keys and the three 28-entry label sets before bindViews, then loads an
     * interstitial and wires listeners, seek bars, the gradient checkbox and the font list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_font_text_);
        initFlavorMap();

        getWindow().setStatusBarColor(getResources().getColor(R.color.colorBlackTransparent));

        speechLanguage = "cmn-Hans-CN";
        keyButtons = new KeyboardButton[28];

        chineseLabels = new String[]{
                "\u624b", "\u7530", "\u6c34", "\u53e3", "\u5eff", "\u535c", "\u5c71", "\u6208", "\u4eba", "\u5fc3", "\u3001", "\u65e5",
                "\u5c38", "\u6728", "\u706b", "\u571f", "\u7af9", "\u5341", "\u5927", "\u4e2d", "\uff3a", "\u96e3", "\u91d1", "\u5973", "\u6708", "\u5f13", "\u3002", "\uff3b\uff3d"
        };
        lowerLetters = new String[]{
                "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h", "j",
                "k", "l", "z", "x", "c", "v", "b", "n", "m", "\u300a", "\u300b"
        };


        numberSymbols = new String[]{
                "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "`", "\u4e00", "\uff0c", "\u25c2", "\u25b8",
                "\uff5e", "\uff01", "\u00b7", "\u3008", "\uffe5", " \u3009", "\u300e", "\u300f", "\uff1f", "\"", "\u3002", "\u300c", "\u300d"
        };
        bindViews();

        AdManager.loadInterstitial(this);

        setupListeners();
        setupSeekBars();
        setupColorListener();
        setupFontList();

        // When started with extras, puts the "Msg" text in the field and reapplies the static
        // typeface, color, shadow and opacity kept from earlier use.
        if (getIntent().getExtras() != null) {
            Log.i("?>>>>Intent >>>", getIntent().getStringExtra("Msg"));

            String message = getIntent().getStringExtra("Msg");

            inputText.setText(message);
            inputText.setTypeface(currentTypeface);
            inputText.setTextColor(gradientStartColor);
            setShadowOffset(shadowDx, shadowDy);
            inputText.setAlpha(textAlpha /255f);

            boolean fromMulti = getIntent().getBooleanExtra("isfrommulti", false);

            if (fromMulti) {
                // Checking the box runs its listener, which already builds the shader and tints
                // the buttons; the asset is then decoded and the shader built again with the same
                // colors.
                gradientCheckBox.setChecked(true);

                Log.e("b", "b" + fromMulti);

                try {
                    baseBitmap = BitmapFactory.decodeStream(getAssets().open("1_color-for-change.png"));
                    gradientTopButton.setImageBitmap(tintBitmap(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientStartColor));
                    gradientBottomButton.setImageBitmap(tintBitmap(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientEndColor));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                inputText.getPaint().setShader(new LinearGradient(0, 0, 0, inputText.getLineHeight(), gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
            } else {

                gradientCheckBox.setChecked(false);

                Log.e("b", "b" + fromMulti);

                // Removing the shader makes the field show only its solid color.
                inputText.getPaint().setShader(null);
            }
        }
    }

    /**
     * Clears the keep-screen-on flag before the window goes away.
     */
    @Override
    protected void onDestroy() {


        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Only a focus gain on the field counts; losing focus leaves inputFocused true.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == inputText && hasFocus) {
            inputFocused = true;
        }
    }

    /**
     * The keep-screen-on flag is cleared on pause and stop and set again on resume, so the display
     * is held on only while the screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }


    /**
     * A touch on the field hides the system keyboard and shows the custom panels; returning true
     * consumes every touch passed here, so the field does not handle it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == inputText) {
            hideSoftKeyboard();
            showPanels();
        }

        return true;
    }
}
