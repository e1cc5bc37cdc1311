/*
 * Opens CurlActivity_Menu2 for one image folder chosen by the mp_50 extra. The folder lies under a
 * directory named by the static GetNewJoobo2.mostRecentDate, so the path depends on that value at
 * the moment onCreate runs. onCreate counts the folder's .jpg files and reads the saved page from
 * lastpage.txt. It passes both on with fixed name and category strings, then finishes.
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

public class CurlActivity_Orgbook12 extends Activity {
    String mp_50 ;
    /**
     * These fixed values are sent as name_d and mp_49 in place of extras, since mp_50 is the only
     * extra read from the intent.
     */
    String name = "연습";
    String bookCategory = "연습2";
    String from;

    String unusedNum;
    String unusedNum4;
    String lastIndex;
    String Save_Path;

    String unusedText;
    String unusedText2;
    String unusedText4;
    String lastPage;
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
        mp_50 = extras.getString("mp_50");
        String extText = Environment.getExternalStorageState();
        if (extText.equals(Environment.MEDIA_MOUNTED)) {
            // For mp_50 "a" the folder is .../com.jalsarix.myungsun/<mostRecentDate>/image/a.
            Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator +  "data" + File.separator + "com.jalsarix.myungsun" + File.separator + GetNewJoobo2.mostRecentDate + File.separator + "image" + File.separator + mp_50;
        } else {
            finish();
            return;
        }

        File pageDir = new File(Save_Path);

        if (pageDir.isDirectory()) {

            File[] listFiles = pageDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.toLowerCase().endsWith(".jpg");
                }
            });
            // With four .jpg files lastIndex is "3"; when the folder is missing, only an error is
            // logged and lastIndex stays null.
            lastIndex =String.valueOf(listFiles.length - 1);
        }else{
            Log.e("Log", "No Ok");
        }

        File file = new File(Save_Path + "/" + "lastpage.txt");
        String msg = "";

        // Read text from file
        try{
            // Any read error is swallowed and leaves lastPage null for the "num" extra.
            FileInputStream fis = new FileInputStream(file);
            BufferedReader bufrd = new BufferedReader(new InputStreamReader(fis));

            String line;
            while((line = bufrd.readLine()) != null){
                msg+=line;
            }
            bufrd.close();

            lastPage = "" + msg;
        }
        catch(Exception e){}

        // No book or from extra is forwarded, unlike the other screens that launch a menu.
        intent = new Intent(this, CurlActivity_Menu2.class);
        intent.putExtra("num", lastPage);
        intent.putExtra("num4", lastIndex);
        intent.putExtra("name_d", name);
        intent.putExtra("mp_49", bookCategory);
        intent.putExtra("mp_50", mp_50);

        startActivity(intent);
        finish();
    }
}
