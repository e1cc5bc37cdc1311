/*
 * Stand-in for the app's page-curl view, the one its reader layouts hold: the plain page view of
 * CurlView under this name.
 */
package com.jalsarix.myungsun;

import android.content.Context;
import android.util.AttributeSet;

public class CurlView22 extends CurlView {

    public CurlView22(Context context) {
        super(context);
    }

    public CurlView22(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
