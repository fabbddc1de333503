/*
 * Holds styling values for a native ad template, grouped by background, headline, body,
 * call-to-action and advertiser, each exposed through a getter. Instances are made through
 * AdStyleBuilder, whose one setter fills backgroundColor, so every other field keeps its Java
 * default.
 */
package app.ads2;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

public class AdStyle {
    /**
     * Sizes are primitive floats, so an unset size reads as 0; colors are boxed Integers and read
     * as null when unset, as do the typefaces and drawables.
     */
    private float headlineTextSize;
    private Typeface headlineTypeface;
    private Integer headlineTextColor;
    private ColorDrawable headlineBackground;

    private ColorDrawable backgroundColor;

    private ColorDrawable bodyBackground;
    private Integer bodyTextColor;
    private Typeface bodyTypeface;
    private float bodyTextSize;

    private ColorDrawable ctaBackground;
    private float ctaTextSize;
    private Typeface ctaTypeface;
    private Integer ctaTextColor;


    private ColorDrawable advertiserBackground;
    private float advertiserTextSize;
    private Typeface advertiserTypeface;
    private Integer advertiserTextColor;

    public ColorDrawable getHeadlineBackground() {
        return headlineBackground;
    }

    public float getHeadlineTextSize() {
        return headlineTextSize;
    }

    public Typeface getHeadlineTypeface() {
        return headlineTypeface;
    }

    public Integer getHeadlineTextColor() {
        return headlineTextColor;
    }

    public ColorDrawable getBackgroundColor() {
        return backgroundColor;
    }

    public ColorDrawable getBodyBackground() {
        return bodyBackground;
    }

    public float getBodyTextSize() {
        return bodyTextSize;
    }

    public Typeface getBodyTypeface() {
        return bodyTypeface;
    }

    public Integer getBodyTextColor() {
        return bodyTextColor;
    }

    public ColorDrawable getCtaBackground() {
        return ctaBackground;
    }

    public float getCtaTextSize() {
        return ctaTextSize;
    }

    public Typeface getCtaTypeface() {
        return ctaTypeface;
    }

    public Integer getCtaTextColor() {
        return ctaTextColor;
    }

    public ColorDrawable getAdvertiserBackground() {
        return advertiserBackground;
    }

    public float getAdvertiserTextSize() {
        return advertiserTextSize;
    }

    public Typeface getAdvertiserTypeface() {
        return advertiserTypeface;
    }

    public Integer getAdvertiserTextColor() {
        return advertiserTextColor;
    }


    /**
     * The builder owns one AdStyle and changes it in place. build() returns that same instance, so
     * setter calls after build() also change an AdStyle already handed out.
     */
    public static class AdStyleBuilder {

        private AdStyle style = new AdStyle();

        public AdStyle.AdStyleBuilder setBackgroundColor(ColorDrawable backgroundColor) {
            // Null is stored as given, the same as leaving the background unset.
            style.backgroundColor = backgroundColor;
            return this;
        }


        public AdStyle build() {
            return style;
        }
    }

}
