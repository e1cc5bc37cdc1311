/*
 * Shows text with every ordinary space swapped for a no-break space, so the line breaker cannot
 * split at spaces and long lines wrap between characters instead.
 */
package com.jalsarix.myungsun;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

public class CharacterWrapTextView extends AppCompatTextView {

    public CharacterWrapTextView(Context context) {
        super(context);
    }

    public CharacterWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharacterWrapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // toString() drops any spans, so styled text arrives plain; a null text throws
        // NullPointerException here.
        String s = text.toString().replace(" ", "\u00A0");
        super.setText(s, type);
    }
}
