/*
 * Two buttons start EditorActivity or MyCreation_Activity. A back callback replaces the default
 * back handling: it finishes only when the "dontshowagain" preference is true, and otherwise shows
 * RateDialog with an editor of the default preferences. The static instance is set on every
 * onCreate, so it refers to the latest launcher screen.
 */
package write.alltext.onphoto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.rate.RateDialog;

/**
 * Launcher: Start opens the editor, My Creation the saved creations; back asks for a rating until
 * the user has rated or declined.
 */
public class StartMain_Activity extends AppCompatActivity {

    // Read by RateDialog's "later" button, which closes this screen.
    public static StartMain_Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_main);
        instance = this;
        findViewById(R.id.start_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartMain_Activity.this, EditorActivity.class));
            }
        });
        findViewById(R.id.start_my_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartMain_Activity.this, MyCreation_Activity.class));
            }
        });
        // Registered with this activity as owner, so it is removed when the activity is destroyed.
        // While it is enabled, back no longer finishes the screen by default.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StartMain_Activity.this);
                if (prefs.getBoolean("dontshowagain", false)) {
                    finish();
                } else {
                    RateDialog.showRateDialog(StartMain_Activity.this, prefs.edit());
                }
            }
        });
    }
}
