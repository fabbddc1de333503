/*
 * Draws a text block over an optional background drawable, inside a box. The box width comes from
 * the drawable or from half the screen. The box height is the set text height, the drawable's
 * height or the laid-out text's height, in that order. Style setters write to the shared
 * TextPaint, but the StaticLayout is rebuilt only by the constructor and resizeText, so changes to
 * text, alignment, width or size reach the layout only when resizeText runs. drawContent paints
 * the drawable across the box and then the layout, centred vertically.
 */
package textstickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text drawn in its box over a background drawable. The box is the drawable's size (or half
 * the screen wide when it has none); setTextHeight sets the box height. resizeText lays the text
 * out at the maximum size (sp) and steps the size down until the text fits the box height.
 */
public class TextSticker extends BaseSticker {
    /**
     * Lower bound in sp for resizeText's shrinking loop. Text still taller than the box at this
     * size gets a negative offset in drawContent and reaches past both edges.
     */
    private static final float MIN_TEXT_SIZE = 6f;
    private static final float DEFAULT_TEXT_SIZE = 32f;
    private final Context context;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    /**
     * getHeight falls back to this layout's height when neither a text height nor a drawable
     * height is set.
     */
    private StaticLayout layout;
    private float textSize, maxTextSize = DEFAULT_TEXT_SIZE, shadowRadius;
    private int textColor, textAlpha = 255, textHeight, shadowDx, shadowDy, shadowColor, gradientColor;
    private boolean gradient;

    public TextSticker(Context context) {
        this.context = context;
        // Built at size 0 with empty text, so getHeight has a layout to fall back on before the
        // first resizeText.
        this.layout = this.makeLayout(this.textSize);
    }

    @Override
    public int getWidth() {
        if (this.drawable != null && this.drawable.getIntrinsicWidth() > 0) {
            return this.drawable.getIntrinsicWidth();
        }
        // With no drawable of known width, the box is half the display width, e.g. 540 px on a
        // 1080 px wide screen.
        return this.context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    public int getHeight() {
        // An explicit text height wins over the drawable's height; the layout's own height is the
        // last resort.
        if (this.textHeight > 0) {
            return this.textHeight;
        }
        if (this.drawable != null && this.drawable.getIntrinsicHeight() > 0) {
            return this.drawable.getIntrinsicHeight();
        }
        return this.layout.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (this.drawable != null) {
            this.drawable.setBounds(0, 0, this.getWidth(), this.getHeight());
            this.drawable.draw(canvas);
        }
        // Centres the text vertically. With a 300 px box and a 200 px layout, it shifts down (300
        // - 200) / 2 = 50 px.
        canvas.translate(0, (this.getHeight() - this.layout.getHeight()) / 2f);
        this.layout.draw(canvas);
    }

    private StaticLayout makeLayout(float size) {
        // The size is in sp and is converted to pixels with the display metrics. The layout wraps
        // at getWidth().
        this.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, this.context.getResources().getDisplayMetrics()));
        return StaticLayout.Builder.obtain(this.text, 0, this.text.length(), this.textPaint, this.getWidth())
                .setAlignment(this.alignment).build();
    }

    /**
     * Starts at maxTextSize and steps down 1 sp at a time, rebuilding the layout each step. It
     * stops when the text fits getHeight() or the size reaches MIN_TEXT_SIZE. Example: at 32 sp
     * with a 100 px box, if the layout is 140 px, it tries 31, 30 and so on until one layout is at
     * most 100 px. When getHeight itself falls back to the layout height, the first layout always
     * fits.
     */
    public void resizeText() {
        float size = this.maxTextSize;
        this.layout = this.makeLayout(size);
        while (size > MIN_TEXT_SIZE && this.layout.getHeight() > this.getHeight()) {
            size -= 1f;
            this.layout = this.makeLayout(size);
        }
        // The size actually used, which getTextSize reports; it can be below maxTextSize.
        this.textSize = size;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        this.textPaint.setColor(color);
        // setColor replaces the paint's alpha with the colour's own, so the stored text alpha is
        // put back after it.
        this.textPaint.setAlpha(this.textAlpha);
    }

    public Typeface getTypeface() {
        return this.textPaint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        this.textPaint.setTypeface(typeface);
    }

    public int getTextAlpha() {
        return this.textAlpha;
    }

    public void setTextAlpha(int alpha) {
        this.textAlpha = alpha;
        this.textPaint.setAlpha(alpha);
    }

    public float getTextSize() {
        return this.textSize;
    }

    /**
     * Size in sp; it is also where resizeText starts. FontText_Activity's size is 0 until its size
     * bar is moved: then resizeText starts from the default size.
     */
    public void setTextSize(float size) {
        this.textSize = size;
        if (size > 0) {
            this.maxTextSize = size;
        }
    }

    public void setMaxTextSize(float size) {
        this.maxTextSize = size;
    }

    public void setTextHeight(int height) {
        this.textHeight = height;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public int getShadowDx() {
        return this.shadowDx;
    }

    public int getShadowDy() {
        return this.shadowDy;
    }

    public int getShadowColor() {
        return this.shadowColor;
    }

    public void setShadowOffset(int dx, int dy) {
        this.shadowDx = dx;
        this.shadowDy = dy;
        // Every shadow setter resends all four values, because setShadowLayer takes them together.
        // A radius of 0 removes the shadow layer.
        this.textPaint.setShadowLayer(this.shadowRadius, dx, dy, this.shadowColor);
    }

    public void setShadowRadius(float radius) {
        this.shadowRadius = radius;
        this.textPaint.setShadowLayer(radius, this.shadowDx, this.shadowDy, this.shadowColor);
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
        this.textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, color);
    }

    public void setStrokeWidth(float width) {
        this.textPaint.setStrokeWidth(width);
        // A positive width draws the outline and the fill together; 0 goes back to fill only.
        this.textPaint.setStyle(width > 0 ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
    }

    public boolean isGradient() {
        return this.gradient;
    }

    public void setGradientEnabled(boolean enabled) {
        this.gradient = enabled;
    }

    public int getGradientColor() {
        return this.gradientColor;
    }

    public void setGradientColor(int color) {
        this.gradientColor = color;
    }

    /** Top to bottom from the text colour to the gradient colour, or plain colour when off. */
    public void applyGradient() {
        if (this.gradient) {
            // The gradient spans the box height in sticker coordinates and is built from the
            // colours at call time. Later colour or height changes don't reach it until
            // applyGradient runs again.
            this.textPaint.setShader(new LinearGradient(0, 0, 0, this.getHeight(), this.textColor, this.gradientColor, Shader.TileMode.CLAMP));
        } else {
            this.textPaint.setShader(null);
        }
    }
}
