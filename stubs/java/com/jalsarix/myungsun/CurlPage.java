/*
 * Stand-in for the page-curl renderer's page: it holds the bitmap that CurlView draws.
 */
package com.jalsarix.myungsun;

import android.graphics.Bitmap;

public class CurlPage {
    Bitmap bitmap;

    /** side picks the front, back or both faces in the real renderer; this page has one face. */
    public void setBitmap(Bitmap bitmap, int side) {
        this.bitmap = bitmap;
    }
}
