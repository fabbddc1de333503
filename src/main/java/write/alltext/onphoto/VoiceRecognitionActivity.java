/*
 * Runs a one-shot speech-to-text capture for the language named by the launching intent's
 * "SpeechLng" extra. Checking the toggle asks for microphone permission, and only a granted result
 * starts the recognizer. The recognizer callbacks then drive the toggle and the progress bar. The
 * first match is stored in FontText_Activity.lastSpeechResult and returned as the "ResultText"
 * extra with RESULT_OK, while any error shows its message and finishes. onStop destroys the
 * recognizer and onStart recreates it, so the speechRecognizer field is null between those two
 * calls.
 */
package write.alltext.onphoto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import app.ads2.AppPrefs;
import write.alltext.onphoto.utils.PermissionHelper;
import write.alltext.onphoto.utils.PhotoHelper;

public class VoiceRecognitionActivity extends AppCompatActivity
        implements RecognitionListener {
    private final String TAG = "VoiceRe";
    ImageView recordIcon;
    /**
     * The default only holds until onCreate, which always overwrites it with the "SpeechLng" extra
     * before the request intent is built.
     */
    String language = "en-US";
    private TextView resultText;
    private ProgressBar progressBar;
    private ToggleButton listenToggle;
    private SpeechRecognizer speechRecognizer = null;
    private Intent recognizerIntent;

    /**
     * Maps recognizer error codes to user-facing text; ERROR_NO_MATCH and any code not listed
     * here, such as ERROR_CLIENT, both yield the same "Didn't understand" message.
     */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case SpeechRecognizer.ERROR_AUDIO:
                return "Audio recording error";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "Insufficient permissions";
            case SpeechRecognizer.ERROR_NETWORK:
                return "Network error";
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Network timeout";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "Didn't understand, please try again.";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "RecognitionService busy";
            case SpeechRecognizer.ERROR_SERVER:
                return "error from server";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "No speech input";
            default:
                return "Didn't understand, please try again.";

        }
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.i(TAG, "onBeginningOfSpeech");
        // Switches to a determinate bar with a maximum of 10 so onRmsChanged can show input level;
        // for example an rmsdB of 6.7 becomes progress 6 of 10.
        progressBar.setIndeterminate(false);
        progressBar.setMax(10);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Log.i(TAG, "onBufferReceived: " + buffer);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_recognition_layout);


        language = getIntent().getStringExtra("SpeechLng");

        resultText = findViewById(R.id.resultTextView);
        progressBar = findViewById(R.id.progressBar1);
        listenToggle = findViewById(R.id.toggleButton);

        recordIcon = findViewById(R.id.tts);

        progressBar.setVisibility(View.INVISIBLE);
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(VoiceRecognitionActivity.this);
        Log.i(TAG, "isRecognitionAvailable: " + SpeechRecognizer.isRecognitionAvailable(this));
        speechRecognizer.setRecognitionListener(this);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The same language tag goes into both the preference and the language extras, and the
        // request asks for at most one result, which onResults reads as the first element.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, language);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        listenToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking happens both by the user and from onEndOfSpeech and onError, so every
                // path that ends a capture stops the recognizer and the blinking icon here.
                if (!isChecked) {
                    progressBar.setIndeterminate(false);
                    progressBar.setVisibility(View.INVISIBLE);

                    speechRecognizer.stopListening();
                    recordIcon.clearAnimation();
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar.setIndeterminate(true);
                    // Listening does not begin here: it begins in onRequestPermissionsResult under
                    // request code 100, so every capture goes through this permission request
                    // first.
                    ActivityCompat.requestPermissions(VoiceRecognitionActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                    resultText.setText("");

                    Animation animFadeIn = AnimationUtils.loadAnimation(VoiceRecognitionActivity.this, R.anim.blink);

                    recordIcon.startAnimation(animFadeIn);

                }

            }
        });
        // Setting the toggle checked fires the listener above at once, so capture starts as soon
        // as the screen opens without a tap.
        listenToggle.setChecked(true);
    }

    @Override
    public void onEndOfSpeech() {
        Log.i(TAG, "onEndOfSpeech");
        progressBar.setIndeterminate(true);
        // Unchecking calls stopListening through the toggle listener; the recognizer still
        // delivers its outcome afterwards to onResults or onError.
        listenToggle.setChecked(false);

    }

    @Override
    public void onError(int errorCode) {
        String errorMessage = getErrorMessage(errorCode);
        Log.d(TAG, "FAILED " + errorMessage);
        // The text is set just before finish, so the message is visible only until the activity
        // closes, and no result intent is set on this path.
        resultText.setText(errorMessage);

        // reset voice recogniser
        listenToggle.setChecked(false);

        finish();
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        Log.i(TAG, "onEvent");
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        Log.i(TAG, "onPartialResults");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        Log.i(TAG, "onReadyForSpeech");


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 100: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    speechRecognizer.startListening(recognizerIntent);
                } else {
                    Log.d("percount", "onRequestPermissionsResult: " + AppPrefs.getScore(VoiceRecognitionActivity.this));

                    // The stored score acts as a denial counter: once it reads 2, the settings
                    // dialog replaces the toast.
                    if (AppPrefs.getScore(VoiceRecognitionActivity.this) == 2) {
                        PermissionHelper.showSettingsDialog(VoiceRecognitionActivity.this);
                    } else {
                        // The post-increment stores the static count from before this denial; for
                        // example, if permissionDenialCount is 1, the stored score becomes 1 and
                        // the field becomes 2.
                        AppPrefs.setScore(VoiceRecognitionActivity.this, PhotoHelper.permissionDenialCount++);
                        Toast.makeText(VoiceRecognitionActivity.this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    }

    @Override
    public void onResults(Bundle results) {
        Log.i(TAG, "onResults");
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A missing or empty match list is handled like ERROR_NO_MATCH, which shows the message
        // and finishes without RESULT_OK.
        if (matches == null || matches.isEmpty()) {
            onError(SpeechRecognizer.ERROR_NO_MATCH);
            return;
        }
        // The first match is kept in a static field on FontText_Activity and also returned in the
        // result intent under "ResultText", so the caller can read it either way.
        FontText_Activity.lastSpeechResult = matches.get(0);
        resultText.setText(FontText_Activity.lastSpeechResult);
        Intent intent = new Intent();
        intent.putExtra("ResultText", FontText_Activity.lastSpeechResult);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onRmsChanged(float rmsdB) {
        Log.i(TAG, "onRmsChanged: " + rmsdB);
        // The cast truncates toward zero, so levels between 0 and 1 dB show as 0.
        progressBar.setProgress((int) rmsdB);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The recognizer destroyed in onStop is made again when the screen comes back.
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(VoiceRecognitionActivity.this);
            speechRecognizer.setRecognitionListener(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (speechRecognizer != null) {
            // onStart creates a new one, because this instance cannot listen again after it is
            // destroyed here.
            speechRecognizer.destroy();
            speechRecognizer = null;
            Log.i(TAG, "destroy");
        }
    }
}
