/*
 * Stand-in for the app's own copy of PhotoViewAttacher (package com.jalsarix.myungsun.photoview),
 * which the first commit does not hold. It hands on to the served PhotoView 1.2.4
 * (uk.co.senab.photoview), which makes the given ImageView zoomable.
 */
package com.jalsarix.myungsun.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
