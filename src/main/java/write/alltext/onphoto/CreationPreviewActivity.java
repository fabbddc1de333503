/*
 * Collects the PNG paths in the project folder, sorted in reverse name order, and wraps them in
 * MyCreationItems for a ViewPager that opens at the "position" extra. Share and delete both act on
 * the path of the pager's current page. Delete goes through PhotoHelper.requestDelete, and only a
 * RESULT_OK under DELETE_REQUEST ends this screen with RESULT_OK.
 */
package write.alltext.onphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.adapter.PhotoPagerAdapter;
import write.alltext.onphoto.model.MyCreationItems;
import write.alltext.onphoto.utils.PhotoHelper;

/**
 * Pages through the saved creations, starting at the one tapped in MyCreation_Activity, with share
 * and delete. A confirmed delete returns RESULT_OK so the list rescans.
 */
public class CreationPreviewActivity extends AppCompatActivity {
    // Request code under which PhotoHelper.requestDelete returns the user's answer.
    static final int DELETE_REQUEST = 4;
    ArrayList paths;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creations_preview);
        // Same list and order as MyCreation_Activity, so "position" points at the tapped image.
        paths = new ArrayList<>();
        File folder = new File(PhotoHelper.getProjectFolderPath(this));
        if (folder.exists()) {
            for (String str : folder.list()) {
                // Matches any name ending in those three letters, with or without a dot before
                // them.
                if (str.endsWith("png")) {
                    paths.add(folder.getPath() + "/" + str);
                }
            }
            // Reverse string order, so "b.png" comes before "a.png".
            Collections.sort(paths, Collections.reverseOrder());
        }
        ArrayList items = new ArrayList();
        for (Object path : paths) {
            items.add(new MyCreationItems((String) path));
        }
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this);
        adapter.setItems(items);
        pager = findViewById(R.id.creations_preview_pager);
        pager.setAdapter(adapter);
        // Without the extra, the first page opens.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));

        findViewById(R.id.creations_preview_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage_Activity.share(CreationPreviewActivity.this, currentPath());
            }
        });
        findViewById(R.id.creations_preview_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoHelper.requestDelete(CreationPreviewActivity.this, 0, DELETE_REQUEST, currentPath());
            }
        });
    }

    String currentPath() {
        // The paths and the adapter items come from the same list in the same order, so the page
        // index is also the path index.
        return (String) paths.get(pager.getCurrentItem());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other result, such as a cancelled delete, keeps the screen open on the same list.
        if (requestCode == DELETE_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
