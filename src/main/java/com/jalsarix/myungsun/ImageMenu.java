/*
 * Fragment that shows one picture from the newest locally stored bulletin in a zoomable PhotoView.
 * The path is built on each onCreateView from GetNewJoobo.mostRecentDate, so GetNewJoobo must have
 * set that static field beforehand. The file read is img/menu0/1.jpg inside that bulletin's
 * folder.
 */
package com.jalsarix.myungsun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class ImageMenu extends Fragment {
    PhotoView img;
    File imgFile;
    Bitmap myBitmap;
    String Save_Path;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.tab_image, container, false);
        this.img = (PhotoView) this.view.findViewById(R.id.image);

        // The fragment always shows the first menu folder and its image 1.
        String menuDir = "menu0";

        imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "Android" + File.separator
                + "data" + File.separator
                + "com.jalsarix.myungsun" + File.separator
                + GetNewJoobo.mostRecentDate + File.separator
                + "img" + File.separator
                + menuDir + File.separator
                + (1) + ".jpg");
        // decodeFile returns null for a missing or unreadable file, so the view then simply shows
        // no image.
        myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        img.setImageBitmap(myBitmap);

        return this.view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
