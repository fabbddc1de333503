/*
 * Decodes the file named by the "imgPath" extra at full size into the image view. Back finishes
 * the screen, and share calls the static share method, which CreationPreviewActivity also uses.
 */
package write.alltext.onphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Shows the PNG the editor just saved ("imgPath"), with share and back.
 */
public class ViewImage_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creations_view_image);
        final String path = getIntent().getStringExtra("imgPath");
        ImageView imageView = findViewById(R.id.creations_view_image);
        // decodeFile returns null for a missing or unreadable file, which leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));

        findViewById(R.id.creations_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.creations_view_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(ViewImage_Activity.this, path);
            }
        });
    }

    /** Offers the saved PNG to other apps (ACTION_SEND chooser). */
    static void share(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.setType("image/png");
        // Sends a file Uri built from the path. The chooser title is fixed, while the subject is
        // the app name.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(intent, "Share Image"));
    }
}
