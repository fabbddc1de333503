/*
 * A FrameLayout holding one TextView made in code. setStyles copies the style's background,
 * headline background, typeface, colour and size onto it, and setNativeAd shows only the ad's
 * headline.
 */
package write.alltext.onphoto.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

import app.ads2.AdStyle;

/**
 * Shows a native ad's headline; AdManager.loadNativeAd fills it.
 */
public class TemplateView extends FrameLayout {

    private final TextView headlineView;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in code rather than inflated, and both constructors end here, so the view works
        // from XML or from code.
        headlineView = new TextView(context);
        addView(headlineView);
    }

    /**
     * Applies the values the style holds; those left null or 0 keep the view's own.
     */
    public void setStyles(AdStyle styles) {
        if (styles.getBackgroundColor() != null) {
            setBackground(styles.getBackgroundColor());
        }
        if (styles.getHeadlineBackground() != null) {
            headlineView.setBackground(styles.getHeadlineBackground());
        }
        if (styles.getHeadlineTypeface() != null) {
            headlineView.setTypeface(styles.getHeadlineTypeface());
        }
        if (styles.getHeadlineTextColor() != null) {
            headlineView.setTextColor(styles.getHeadlineTextColor());
        }
        if (styles.getHeadlineTextSize() > 0) {
            // TextView.setTextSize reads this number as sp.
            headlineView.setTextSize(styles.getHeadlineTextSize());
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Only the headline is read; other ad assets are not shown.
        headlineView.setText(nativeAd.getHeadline());
    }
}
