/*
 * A plain View whose only state is its background colour, which setEnable switches for the
 * reader's night mode.
 */
package com.welrelix.pdfreader.pdfviewer2018;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies over the page. Enabled, it dims what is under it for night mode; disabled, it is clear.
 */
public class OverlayView extends View {

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnable(boolean enable) {
        // Alpha 150 out of 255 leaves the black partly see-through, so the page stays readable;
        // false clears it to alpha 0.
        setBackgroundColor(enable ? Color.argb(150, 0, 0, 0) : Color.TRANSPARENT);
    }
}
