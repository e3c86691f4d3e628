/*
 * Stand-in for the CircleCheckBox library's view (the library is not served by Maven Central): a
 * platform check box that a layout can inflate.
 */
package com.uniquestudio.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A plain check box.
 */
public class CircleCheckBox extends CheckBox {

    public CircleCheckBox(Context context) {
        super(context);
    }

    /**
     * Library-specific attributes in attrs are not read here; only the platform CheckBox ones take
     * effect.
     */
    public CircleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
