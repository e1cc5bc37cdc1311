/*
 * Finds the newest bulletin already stored on the device and hands over to Splash. It lists the
 * app's folder on external storage, keeps the eight-digit folder names and sorts them largest
 * first. It then publishes the first as the static mostRecentDate, with a month-and-day label in
 * mostRecentName, for later screens such as ImageMenu to read. With no such folder it shows a
 * toast and finishes without opening Splash.
 */
package com.jalsarix.myungsun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class GetNewJoobo extends AppCompatActivity {
    /**
     * These are static and reset on each onCreate, but this class never adds to them.
     */
    static ArrayList<String> dates = new ArrayList<>();
    static ArrayList<String> names = new ArrayList<>();
    /**
     * These are static so the result outlives this activity, which finishes at once. They keep
     * their previous value when no bulletin folder is found.
     */
    static String mostRecentDate = null;
    static String mostRecentName = null;
    String Save_Path;

    private ProgressBar pDialog;
    TextView text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dates = new ArrayList<>();
        names = new ArrayList<>();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        this.pDialog = (ProgressBar) findViewById(R.id.progress_bar);
        this.text = (TextView) findViewById(R.id.text);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            this.Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.myungsun";
        }
        // String concatenation turns a null into the text "null", so a path built from a null date
        // names this entry; it is deleted here.
        File nullFile = new File(this.Save_Path + "/null");
        if (nullFile.exists()) {
            nullFile.delete();
        }
        File f = new File(this.Save_Path);
        File[] files = f.listFiles();

        File fileDeleted = new File(this.Save_Path + File.separator + "files");
        File fileDeleted2 = new File(this.Save_Path + File.separator + "cache");

        // On a first launch the folder may not exist yet
        ArrayList<File> filelist = new ArrayList<>(Arrays.asList(files != null ? files : new File[0]));
        ArrayList<String> filenames = new ArrayList<>();
        // File.equals compares paths, so these removals match the two listed subfolders by their
        // full path.
        filelist.remove(fileDeleted);
        filelist.remove(fileDeleted2);

        for (int k = 0; k < filelist.size(); k++) {
            // Only bulletin folders (yyyyMMdd): books and bok share this folder
            if (filelist.get(k).getName().matches("\\d{8}")) {
                filenames.add(filelist.get(k).getName());
            }
        }
        // All kept names are exactly eight digits, so text order equals numeric order, and
        // reversing it puts the largest, newest folder first.
        Collections.sort(filenames, this.Descending);
        if (filenames.isEmpty()) {
            Toast.makeText(this, "저장된 주보가 없습니다.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mostRecentDate = filenames.get(0);
        // Characters 4 to 5 are the month and 6 to 7 the day, copied as is with any leading zero.
        // The eight-digit check above guarantees both substrings exist.
        String month = mostRecentDate.substring(4, 6);
        String day = mostRecentDate.substring(6, 8);
        mostRecentName = month + "월 " + day + "일 주보";

        Intent go = new Intent(this, Splash.class);
        startActivity(go);
        finish();
    }

    Comparator<String> Descending = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return o2.compareTo(o1);
        }
    };
}
