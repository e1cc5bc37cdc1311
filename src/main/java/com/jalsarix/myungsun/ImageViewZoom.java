/*
 * Full-screen zoomable viewer for one image. The starting intent must carry the extras "name",
 * used as the toolbar title, and "path", the image file to decode. The toolbar's up arrow acts
 * like Back.
 */
package com.jalsarix.myungsun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class ImageViewZoom extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.imageviewzoom);

        Bundle extra = getIntent().getExtras();
        String imgname = extra.getString("name");
        String imgpath = extra.getString("path");

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        setTitle(imgname);
        // ActionBar 에 뒤로가기 버튼 만들기
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        PhotoView image = (PhotoView) findViewById(R.id.image);

        File imgFile = new File(imgpath);
        // A missing file gives a null bitmap and an empty view, not an error.
        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        image.setImageBitmap(myBitmap);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
