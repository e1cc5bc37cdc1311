package com.jalsarix.myungsun;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;

/**
 * The memo of a My Book page, in ClipActivitySave's editor: "num2" is the page image, and its memo
 * is that path plus ".txt" in the newbook folder, the file the reader's M mark looks for.
 */
public class DialogSubNewBook extends ClipActivitySave {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("mp_50", intent.getStringExtra("mp_50") + File.separator + "newbook");
        intent.putExtra("num", new File(intent.getStringExtra("num2")).getName());
        super.onCreate(savedInstanceState);
    }
}
