/*
 * Shows a two-column grid of saved photos, given as file path strings, and lets the user open,
 * share or delete each one. The constructor copies the paths into the adapter's own list and sizes
 * each cell from half the screen width. getView reuses row views through a ViewHolder, loads each
 * image through the shared ImageLoader and wires the three buttons to the row's position. A
 * confirmed delete runs through deletePhoto, which removes the file from disk, then from
 * MediaStore, then from the list. When the list becomes empty, the hosting screen is restarted.
 */
package app.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import write.alltext.onphoto.MyCreation_Activity;
import write.alltext.onphoto.R;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class PhotoGridAdapter2 extends BaseAdapter {
    ImageLoader imageLoader;
    /**
     * The adapter's own list of String file paths, one per cell, filled from the constructor
     * argument; deleting a photo removes its entry here.
     */
    ArrayList items;
    /**
     * May be null; image taps do nothing until setListener supplies one.
     */
    OnItemClickListener listener;
    int itemSize;
    final Context context;
    private LayoutInflater inflater;
    int columnWidth;

    public interface OnItemClickListener {
        void onItemClick(int i, String str);
    }

    private class ViewHolder {
        ImageView image;
        ImageView overlay;
        Button deleteButton;
        Button shareButton;

        private ViewHolder() {
        }
    }

    public PhotoGridAdapter2(Context context, ArrayList arrayList, ImageLoader imageLoader) {
        this.items = new ArrayList();
        this.columnWidth = 0;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items.addAll(arrayList);
        this.imageLoader = imageLoader;
        // Half the screen width in pixels, for example 1080 / 2 = 540, used as the side of each
        // square image.
        this.columnWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        // With a 540 px column, this gives 540 + 90 = 630.
        this.itemSize = this.columnWidth + 90;
    }

    /**
     * Removes the MediaStore rows whose _data column holds this file's path, trying the canonical
     * path first and falling back to the absolute path if resolving it throws.
     */
    public static void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            path = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // If the canonical path matched no row and differs from the absolute one, the delete is
        // tried again with the absolute path; for example, the absolute path "/a/../b/x.jpg"
        // becomes "/b/x.jpg" in canonical form.
        if (contentResolver.delete(contentUri, "_data=?", new String[]{path}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(path)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Index i must be a valid position. If the file is already missing, the list and the index are
     * left as they are, yet the toast still shows. If the file cannot be deleted, nothing changes
     * and no toast shows.
     */
    public void deletePhoto(int i) {
        File file = new File((String) this.items.get(i));
        if (file.exists()) {
            if (!file.delete()) {
                return;
            }
            // The MediaStore entry is removed only after the file itself is gone, so a failed disk
            // delete leaves both in place.
            deleteFromMediaStore(this.context.getContentResolver(), file);

            // The entry is removed before notifyDataSetChanged, so the grid redraws with later
            // photos shifted down one position.
            removeAt(i);
            notifyDataSetChanged();
            // Once the last photo is gone, MyCreation_Activity is started again with CLEAR_TOP and
            // the context is cast to it and finished, so on this path the adapter must have been
            // built with that activity.
            if (this.items.size() <= 0) {
                Intent intent = new Intent(this.context, MyCreation_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.context.startActivity(intent);
                ((MyCreation_Activity) this.context).finish();
            }
        }
        Toast.makeText(this.context, "Deleted Successfully..", Toast.LENGTH_SHORT).show();
    }

    void removeAt(int i) {
        this.items.remove(i);
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so an id refers to a different photo after any earlier entry is
        // deleted.
        return (long) i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Every click handler below captures this position when the row is bound and reads the
        // list at that position only when it is clicked.
        final int i2 = i;
        // Views are inflated only when none is offered for reuse; a reused view already carries
        // its holder and its square image size in its tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.grid_item_photo_creation_list, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) view.findViewById(R.id.grid_image);
            viewHolder.overlay = (ImageView) view.findViewById(R.id.grid_overlay);
            viewHolder.deleteButton = (Button) view.findViewById(R.id.btndelete);
            viewHolder.shareButton = (Button) view.findViewById(R.id.btnshare);
            // Each image is a square with sides of columnWidth, set once when the view is first
            // inflated.
            viewHolder.image.setLayoutParams(new FrameLayout.LayoutParams(this.columnWidth, this.columnWidth));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // the built options are not passed on to the loader
        new DisplayImageOptions.Builder().showImageOnLoading(R.color.creations_cell_placeholder).showImageOnFail(R.color.creations_cell_placeholder).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ALPHA_8).delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer()).build();
        this.imageLoader.displayImage(Uri.parse("file://" + ((String) this.items.get(i)).toString()).toString(), viewHolder.image);


        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PhotoGridAdapter2.this.listener != null) {
                    PhotoGridAdapter2.this.listener.onItemClick(i2, ((String) PhotoGridAdapter2.this.items.get(i2)).toString());
                }
            }
        });

        // Delete does not act right away; it first asks for confirmation in a dialog built on the
        // adapter's context.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // This passes only for the positive button, so "Yes" deletes and "No"
                        // shares the listener and does nothing.
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            PhotoGridAdapter2.this.deletePhoto(i2);
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(PhotoGridAdapter2.this.context);
                builder.setMessage("Delete this Photo?").setPositiveButton("Yes", dialogListener).setNegativeButton("No", dialogListener).show();
            }
        });
        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is read when the button is clicked, so the share uses whatever entry
                // sits at the captured position at that moment.
                File file = new File((String) PhotoGridAdapter2.this.items.get(i2));
                String string = PhotoGridAdapter2.this.context.getResources().getString(R.string.app_name);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, string);
                // The file is shared as a file-scheme Uri in EXTRA_STREAM, with the app name as
                // the subject, through a chooser.
                Uri fromFile = Uri.fromFile(file);
                intent.setType("image/jpg");
                intent.putExtra(Intent.EXTRA_STREAM, fromFile);
                PhotoGridAdapter2.this.context.startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
        return view;
    }
}
