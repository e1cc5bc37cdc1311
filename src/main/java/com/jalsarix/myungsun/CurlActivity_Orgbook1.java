/*
 * Opens CurlActivity_Menu for a book at the page number the caller supplies. onCreate reads the
 * book identifiers and builds the book/mp_50 folder path on external storage. It computes the last
 * page index from that folder's .jpg files, then starts the menu and finishes. If external storage
 * is not mounted, it finishes without starting anything.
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

public class CurlActivity_Orgbook1 extends Activity {
    String mp_49;
    String mp_50;
    String name;
    String pageNum;
    String book;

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
    String lastPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        book = extras.getString("book");
        // This caller-supplied value is what goes out as "num"; CurlActivity_Mybook sends its
        // num_org value under this key when the book has no copied pages.
        pageNum = extras.getString("num");
        name = extras.getString("name_d");
        mp_49 = extras.getString("mp_49");
        mp_50 = extras.getString("mp_50");
        from = extras.getString("from");
        String extText = Environment.getExternalStorageState();



        if (extText.equals(Environment.MEDIA_MOUNTED))
            Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator +  "data" + File.separator + "com.jalsarix.myungsun" + File.separator + book  + File.separator + mp_50;
        else {
            finish();
            return;
        }
        File pageDir = new File(Save_Path);
        // lastIndex stays null if the folder does not exist, and "num4" is then sent as null.
        if (pageDir.isDirectory()) {
            File[] listFiles = pageDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.toLowerCase().endsWith(".jpg");
                }
            });
            // The index is zero-based: ten matching .jpg files give "9", and none give "-1".
            this.lastIndex = String.valueOf(listFiles.length - 1);
        }

        File file = new File(Save_Path + "/" + "lastpage.txt");
        String msg = "";

        //파일 읽어오
        try{
            FileInputStream fis = new FileInputStream(file);
            BufferedReader bufrd = new BufferedReader(new InputStreamReader(fis));

            String line;
            while((line = bufrd.readLine()) != null){
                msg+=line;
            }
            bufrd.close();
            Log.v(null, "" + msg);

            lastPage = "" + msg;
        }
        catch(Exception e){}

        // The extra keys match those CurlActivity_Orgbook sends, so CurlActivity_Menu receives one
        // format from both screens.
        intent = new Intent(this, CurlActivity_Menu.class);
        intent.putExtra("book", book);
        intent.putExtra("num", pageNum);
        intent.putExtra("num4", this.lastIndex);
        intent.putExtra("name_d", name);
        intent.putExtra("mp_49", mp_49);
        intent.putExtra("mp_50", mp_50);
        intent.putExtra("from", from);
        startActivity(intent);
        finish();
    }
}
