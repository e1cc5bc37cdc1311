/*
 * Decides, for the entry named in the launching Intent's extras, whether its content in external
 * storage at Android/data/com.jalsarix.myungsun/<book>/<mp50> can be opened directly or must be
 * fetched again. onCreate builds that path, creates missing parent folders and closes the screen
 * if the path resolves outside the app folder. If the folder holds a version.txt whose number
 * equals mp49, it opens CurlActivity_Orgbook1. Otherwise it clears the folder where needed and,
 * through act_re, starts ZipDown_sub after half a second. Pressing back returns to ListPhotoCurl.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDown extends Activity {
    ArrayList<HashMap<String, String>> MyArrList;
    File[] listFiles;
    String nu, nu4, from;
    String ss, ss2, ss3, ss4;
    int ss44, ss45;
    String ss46;
    int ss55;

    /**
     * Static, so the value from the most recent onCreate is shared by all instances.
     */
    static String mp3_49;
    String book;
    String mp3_50;
    /**
     * Full path of the entry folder, ending in book and then mp50.
     */
    static String Save_Path;

    String name;

    ProgressBar loadingBar;

    String fileURL = "https://appbook.example/app/curl/book1";

    String version;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        book = extras.getString("book");
        name = extras.getString("urlname");
        mp3_49 = extras.getString("urlmp49");
        mp3_50 = extras.getString("urlmp50");
        from = extras.getString("from");

        // An empty version becomes "0" so that the integer comparison below has a number to parse.
        if (mp3_49.equals("")) {
            mp3_49 = "0";
        }

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            Save_Path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + "Android"
                    + File.separator
                    + "data"
                    + File.separator
                    + "com.jalsarix.myungsun"
                    + File.separator
                    + book
                    + File.separator
                    + mp3_50;

        } else {
            // Without mounted storage nothing can be cached or read, so the screen closes.
            finish();
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + "Android"
                + File.separator
                + "data");
        // mkdir creates only a single level, so the parent folders are created one at a time.
        if (!dir.exists()) {
            dir.mkdir();

        }
        File dir2 = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + "Android"
                + File.separator
                + "data"
                + File.separator
                + "com.jalsarix.myungsun");
        if (!dir2.exists()) {
            dir2.mkdir();

        }

        File dir3 = new File(Save_Path);
        // Canonical paths are compared, so an mp50 such as "../x" that leaves the app folder ends
        // the screen here before anything is created or deleted.
        if (!isInside(dir2, dir3)) {
            finish();
            return;
        }
        // A missing entry folder means nothing has been downloaded yet, so the download starts
        // straight away.
        if (!dir3.exists()) {
            dir3.mkdir();
            act_re();
        } else {
            File versionFile = new File(Save_Path + "/version.txt");
            if (versionFile.exists()) {
                // Any exception while reading or parsing, including a non-numeric version or mp49,
                // lands in the catch below and leads to a fresh download.
                try {
                    FileInputStream fis = new FileInputStream(Save_Path
                            + "/version.txt");
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(fis));

                    StringBuffer buffer = new StringBuffer();
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }
                    reader.close();
                    // Lines are joined without separators, so a file holding "3" gives a version
                    // of "3".
                    version = "" + buffer;
                    // 저장된 버전이 같으면 바로 열고, 다르면 지우고 다시 받는다
                    if (Integer.valueOf(version).intValue() == Integer.valueOf(mp3_49).intValue()) {
                        Intent i = new Intent(FileDown.this,
                                CurlActivity_Orgbook1.class);
                        i.putExtra("book", book);
                        i.putExtra("num", "0");
                        i.putExtra("num4", "0");
                        i.putExtra("name_d", name);
                        i.putExtra("mp_49", mp3_49);
                        i.putExtra("mp_50", mp3_50);
                        i.putExtra("from", from);
                        startActivity(i);
                        finish();
                    } else {
                        deleteDir(Save_Path);
                        act_re();
                    }
                } catch (Exception e) {
                    // 버전을 읽지 못하면 다시 받는다
                    deleteDir(Save_Path);
                    act_re();
                }
            } else {
                // A folder without version.txt is not cleared before the new download starts.
                act_re();
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Back always goes to ListPhotoCurl rather than the previous screen.
        startActivity(new Intent(this, ListPhotoCurl.class));
        finish();
    }

    /**
     * Posts to a Handler created on the main thread; after 500 ms it starts ZipDown_sub with the
     * same book, name and version extras and closes this screen.
     */
    public void act_re() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(FileDown.this, ZipDown_sub.class);
                i.putExtra("book", book);
                i.putExtra("name_d", name);
                i.putExtra("mp_49", mp3_49);
                i.putExtra("mp_50", mp3_50);
                i.putExtra("from", from);
                startActivity(i);
                finish();
            }
        }, 500);
    }

    /**
     * Returns the response body with its lines joined, or an empty string when the status is not
     * 200 or the request fails before reading.
     */
    public String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 200) { // Download OK
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str.toString();
    }

    /**
     * Canonical paths resolve ".." and symbolic links, and the trailing separator stops a sibling
     * such as "com.jalsarix.myungsun2" from matching the base; an IOException counts as outside.
     */
    static boolean isInside(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes children depth-first, because File.delete removes a directory only when it is empty.
     */
    public static void DeleteDir(final String path) {
        File dir = new File(path);
        for (File file : dir.listFiles()) {
            if (file.isDirectory())
                DeleteDir(file.getAbsolutePath());
            else
                file.delete();
        }
        dir.delete();
    }

    /**
     * The same recursive removal for a folder named relative to the external storage root.
     */
    public static void removeDir(String name) {
        String saveFilePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + name;

        File dir = new File(saveFilePath);

        for (File file : dir.listFiles()) {
            if (file.isDirectory())
                DeleteDir(file.getAbsolutePath());
            else
                file.delete();
        }
        dir.delete();
    }

    /**
     * Returns 1 when the path existed and the delete pass ran, and 0 when there was nothing to
     * delete; the results of the individual deletes do not affect the return value.
     */
    public int deleteDir(String path) {

        File file = new File(path);

        if (file.exists()) {
            File[] childFileList = file.listFiles();

            for (File childFile : childFileList) {
                if (childFile.isDirectory()) {
                    deleteDir(childFile.getAbsolutePath()); // 하위 디렉토리 재귀 호출
                } else {
                    childFile.delete(); // 하위 파일 삭제
                }
            }

            file.delete();
            return 1;
        } else {
            return 0;
        }

    }

}
