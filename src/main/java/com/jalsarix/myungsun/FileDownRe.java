package com.jalsarix.myungsun;

import android.os.Bundle;

import java.io.File;

/**
 * Downloads again the page "num" that ClipActivityDelete removed from a book1 book, then opens the
 * book at that page.
 */
public class FileDownRe extends ZipDown_sub {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ClipActivityDelete refreshes the pages of book1
        getIntent().putExtra("book", "book1");
        super.onCreate(savedInstanceState);
    }

    @Override
    String fileUrl() {
        return "https://appbook.example/app/curl/book1/" + mp_50 + "/" + num + ".jpg";
    }

    @Override
    String downloadFile() {
        return Save_Path + File.separator + mp_50 + File.separator + num + ".jpg";
    }

    @Override
    void unpack() {
    }
}
