/*
 * Returns a Context themed for a view from its XML attributes and default style. wrapContext first
 * reads the themeOverlay attribute through readStyleId, which honours defStyleAttr and
 * defStyleRes. If that is unset, or the context is already a ContextThemeWrapper with that theme,
 * the original context is returned. Otherwise it wraps the context in that theme, then applies
 * android:theme or the app theme attribute, read by readThemeOverlay, on top.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import write.alltext.onphoto.R;

public abstract class ThemeWrapper {
    private static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    private static final int[] styleAttrs = {R.attr.themeOverlay};

    private static int readThemeOverlay(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, themeAttrs);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        // android:theme wins when set; otherwise the app theme attribute is used, and 0 means
        // neither is set.
        return resourceId == 0 ? resourceId2 : resourceId;
    }

    private static int readStyleId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, styleAttrs, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    public static Context wrapContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int readStyleId = readStyleId(context, attributeSet, defStyleAttr, defStyleRes);
        // Skipping the wrap when the theme already matches avoids stacking the same theme on every
        // nested view.
        boolean alreadyThemed = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == readStyleId;
        if (readStyleId == 0 || alreadyThemed) {
            return context;
        }
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, readStyleId);
        int readThemeOverlay = readThemeOverlay(context, attributeSet);
        if (readThemeOverlay != 0) {
            // force=true lets the XML theme's values replace those already set by the overlay
            // theme.
            themedContext.getTheme().applyStyle(readThemeOverlay, true);
        }
        return themedContext;
    }
}
