/*
 * An image view that adds no behaviour to AppCompatImageView; its one constructor hands the
 * context and XML attributes straight to the superclass.
 */
package write.alltext.onphoto.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The editor's photo view.
 */
public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
