/*
 * Forwards a book to CurlActivity_Menu at its saved position. onCreate builds the folder path from
 * the book and mp_50 extras and derives the last page index from the .jpg files there. It then
 * reads lastpage.txt and passes both values on with the other identifiers it received. It finishes
 * after starting the menu, or at once when external storage is not mounted.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Screen with no layout. It reads the page count and saved page for the folder book/mp_50 and
 * opens CurlActivity_Menu there.
 */
public class CurlActivity_Orgbook extends Activity {
    String mp_49;
    String mp_50;
    String book;
    String name;
    String lastPage;

    String unusedNum;
    String unusedNum4;
    String lastIndex;
    String Save_Path;
    String unusedText;
    String unusedText2;
    String unusedText4;
    String from;
    private ArrayList<String> imagePaths = new ArrayList<String>();
    int unusedInt44 = 0;
    int unusedInt45 = 0;
    int filenum;
    File[] listFiles;
    int unusedInt55;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        unusedNum = extras.getString("num");
        book = extras.getString("book");
        name = extras.getString("name_d");
        mp_49 = extras.getString("mp_49");
        mp_50 = extras.getString("mp_50");
        from = extras.getString("from");

        String extText = Environment.getExternalStorageState();
        if (extText.equals(Environment.MEDIA_MOUNTED))
            Save_Path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "Android"
                    + File.separator + "data"
                    + File.separator + "com.jalsarix.myungsun"
                    + File.separator + book
                    + File.separator + mp_50;
        else {
            // Without mounted storage there is no path to read, so the screen closes without
            // opening the menu.
            finish();
            return;
        }
        File pageDir = new File(Save_Path);
        if (pageDir.isDirectory())
        {
            File[] listFiles = pageDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.toLowerCase().endsWith(".jpg");
                };
            });
            // For three .jpg files this yields "2"; if the folder is missing, lastIndex stays null
            // and "num4" is sent as null.
            lastIndex = String.valueOf(listFiles.length - 1);
        }

        File file = new File(Save_Path + "/" + "lastpage.txt");
        String msg = "";

        try{
            // A failure here is ignored and leaves lastPage null, so "num" is then sent as null;
            // lines that are read are joined without separators.
            FileInputStream fis = new FileInputStream(file);
            BufferedReader bufrd = new BufferedReader(new InputStreamReader(fis));

            String line;
            while((line = bufrd.readLine()) != null){
                msg+=line;
            }
            bufrd.close();
            Log.v(null, "" + msg);

            lastPage =(""+msg);
        }
        catch(Exception e){}

        intent = new Intent(this, CurlActivity_Menu.class);
        intent.putExtra("book", book);
        // num carries the saved page and num4 the zero-based last index, both as strings.
        intent.putExtra("num", lastPage);
        intent.putExtra("num4", lastIndex);
        intent.putExtra("name_d", name);
        intent.putExtra("mp_49", mp_49);
        intent.putExtra("mp_50", mp_50);
        intent.putExtra("from", from);

        startActivity(intent);
        finish();
    }
}
