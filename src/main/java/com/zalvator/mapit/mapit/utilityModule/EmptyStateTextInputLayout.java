/*
 * Subclass of TextInputLayout that adds no behaviour of its own. Its three constructors pass
 * straight to the parent, and the two-argument one is what layout inflation calls for an XML tag.
 */
package com.zalvator.mapit.mapit.utilityModule;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

/**
 * The TextInputLayout of the listing address field.
 */
public class EmptyStateTextInputLayout extends TextInputLayout {

    public EmptyStateTextInputLayout(Context context) {
        super(context);
    }

    public EmptyStateTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyStateTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
