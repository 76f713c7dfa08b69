/*
 * Each constructor calls applyFont after the superclass has read the layout's attributes, so the
 * Lato face replaces the typeface while the style read from it survives.
 */
package com.obrevia.assistant.utils.customviews.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app's font, Lato-Regular (assets/fonts, through FontCache). Keeps the
 * style (bold, italic) the layout asks for.
 */
public class LatoTextView extends AppCompatTextView {

    public LatoTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public LatoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public LatoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        Typeface typeface = FontCache.getTypeface("Lato-Regular.ttf", context);
        if (typeface != null) {
            // With no typeface set yet, the style falls back to NORMAL. A null from FontCache
            // skips this call, and the view keeps whatever face it already had.
            setTypeface(typeface, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
        }
    }
}
