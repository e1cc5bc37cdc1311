/*
 * Shows one page image of a book. onCreate reads the page number and folder identifiers from the
 * intent and builds the book/mp_50 path on external storage. It decodes <num>.jpg from that path
 * into the layout's ImageView, then hands the view to a PhotoViewAttacher.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.jalsarix.myungsun.photoview.PhotoViewAttacher;

import java.io.File;

public class CurlActivity_Photo5 extends Activity {
    ImageView mImageView;
    PhotoViewAttacher mAttacher;
    /**
     * These fields are static, so each launch overwrites values shared by every instance of this
     * class.
     */
    static String pageNumber, lastIndexText, Save_Path;
    int num, unusedInt5, pageCount;
    String book, name_d, bookCategory, bookFolderName, unusedText;
    String Save_folder = "/"+this.bookFolderName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        book = extras.getString("book");
        pageNumber = extras.getString("num");
        lastIndexText = extras.getString("num4");
        name_d = extras.getString("name_d");
        bookCategory = extras.getString("mp_49");
        bookFolderName = extras.getString("mp_50");

        // num4 is the zero-based last index, so "9" gives a pageCount of 10.
        pageCount = Integer.valueOf(extras.getString("num4")) + 1;

        // A missing num opens page 0; otherwise num must parse as an integer.
        if (pageNumber == null) {
            this.num = 0;
        } else {
            this.num = Integer.parseInt(pageNumber);
        }
        String extText = Environment.getExternalStorageState();
        if (extText.equals(Environment.MEDIA_MOUNTED))
            Save_Path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "Android"
                    + File.separator + "data"
                    + File.separator + "com.jalsarix.myungsun"
                    + File.separator + book
                    + File.separator + bookFolderName;

        mImageView = (ImageView) findViewById(R.id.image1);
        // Page files are named by number: num 3 loads Save_Path/3.jpg.
        Bitmap bitmap = BitmapFactory.decodeFile(Save_Path + "/"
                + num + ".jpg");
        mImageView.setImageBitmap(bitmap);

        mAttacher = new PhotoViewAttacher(mImageView);
    }
}
