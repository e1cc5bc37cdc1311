/*
 * Downloads the zip for one book entry, with the folder taken from "book" and the file name from
 * "mp_50", into root.zip in the book's storage folder while showing percent progress. It unpacks
 * the zip into a subfolder named by mp_50, records mp_49 in version.txt and opens
 * CurlActivity_Orgbook1 with the same extras plus "num4" "0". Downloading and unpacking both run
 * in doInBackground, so an IOException from either ends in the failure toast and this screen
 * closing without the reader.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a book as BOOK/MP50.zip, showing the progress, unpacks it into BOOK/MP50 with its
 * version in version.txt and opens it at page "num" ("0" unless given).
 */
public class ZipDown_sub extends Activity {
    String book, name_d, mp_49, mp_50, from, num;
    String Save_Path;

    private ProgressBar pDialog;
    TextView text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        this.pDialog = (ProgressBar) findViewById(R.id.progress_bar);
        this.text = (TextView) findViewById(R.id.text);

        Bundle extras = getIntent().getExtras();
        book = extras.getString("book");
        // The default applies only when the extra is absent, so a caller that passes no page opens
        // the book at "0".
        num = extras.getString("num", "0");
        name_d = extras.getString("name_d");
        mp_49 = extras.getString("mp_49");
        mp_50 = extras.getString("mp_50");
        from = extras.getString("from");

        Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
                + File.separator + "data" + File.separator + "com.jalsarix.myungsun" + File.separator + book;
        new DownloadFileFromURL().execute(fileUrl());
    }

    String fileUrl() {
        return "https://appbook.example/app/curl/" + book + "/" + mp_50 + ".zip";
    }

    String downloadFile() {
        // The zip always lands at BOOK/root.zip whatever mp_50 is, and unpack deletes it
        // afterwards by passing true to ZipUtils.unzip.
        return Save_Path + File.separator + "root.zip";
    }

    /**
     * Runs after the download, off the main thread.
     */
    void unpack() throws IOException {
        ZipUtils.unzip(downloadFile(), Save_Path + File.separator + mp_50, true);
        // version.txt is written only after every entry has been unpacked, so an unzip that throws
        // leaves this version unrecorded.
        FileOutputStream fos = new FileOutputStream(Save_Path + File.separator + mp_50 + File.separator + "version.txt");
        fos.write(mp_49.getBytes());
        fos.close();
    }

    class DownloadFileFromURL extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setVisibility(View.VISIBLE);
            text.setText("잠시만 기다려주세요...");
        }

        @Override
        protected Boolean doInBackground(String... f_url) {
            try {
                // Creates the book folder before the first write, since FileOutputStream cannot
                // create missing parent folders.
                new File(downloadFile()).getParentFile().mkdirs();
                URLConnection conection = new URL(f_url[0]).openConnection();
                // getContentLength returns -1 when the answer carries no length; the check below
                // then skips progress, so the division never runs on an unknown size.
                int lenghtOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(conection.getInputStream(), 8192);
                OutputStream output = new FileOutputStream(downloadFile());
                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        // 100 * total is a long, so large files do not overflow; 512 of 2048 bytes
                        // gives 51200 / 2048 = 25 percent.
                        publishProgress("" + ((int) ((100 * total) / lenghtOfFile)));
                    }
                    output.write(data, 0, count);
                }
                output.close();
                input.close();
                unpack();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the main thread with a string built from a non-negative int, so parseInt
            // gets digits only.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(Boolean done) {
            if (!done) {
                Toast.makeText(ZipDown_sub.this, "다운로드에 실패했습니다. 네트워크 상태를 확인해주세요.", Toast.LENGTH_LONG).show();
                // On failure the screen closes here and the reader is never opened.
                finish();
                return;
            }
            Intent i = new Intent(ZipDown_sub.this, CurlActivity_Orgbook1.class);
            i.putExtra("book", book);
            i.putExtra("num", num);
            i.putExtra("num4", "0");
            i.putExtra("name_d", name_d);
            i.putExtra("mp_49", mp_49);
            i.putExtra("mp_50", mp_50);
            i.putExtra("from", from);
            startActivity(i);
            finish();
        }
    }
}
