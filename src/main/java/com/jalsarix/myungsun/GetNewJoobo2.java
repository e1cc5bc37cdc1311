/*
 * Makes sure the newest bulletin is on the device, then opens FirstMenu2. Online, PrefetchData2
 * fetches the JSON list of bulletins and takes its first entry as the newest. If that bulletin's
 * folder is missing or empty, DownloadFileFromURL saves the zip, and PrefetchData unpacks it into
 * the folder and deletes the archive. Offline, onCreate instead picks the newest eight-digit
 * folder already stored. The static mostRecentDate and mostRecentName carry the choice to later
 * screens such as ImageMenu_2, while Save_Path_Recent links the three tasks, so they must run in
 * that order.
 */
package com.jalsarix.myungsun;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNewJoobo2 extends AppCompatActivity {
    /**
     * These are filled in JSON order by PrefetchData2 and cleared on each onCreate, so they hold
     * only the latest list.
     */
    static ArrayList<String> dates = new ArrayList<>();
    static ArrayList<String> names = new ArrayList<>();
    /**
     * Static: set by PrefetchData2 when online or by onCreate when offline, then read by later
     * screens after this activity has finished.
     */
    static String mostRecentDate = null;
    static String mostRecentName = null;
    String Save_Path;
    /**
     * Folder of the chosen bulletin, set in PrefetchData2.onPostExecute. The unzip and
     * downloadFailed both use it, so they must run after it is set.
     */
    String Save_Path_Recent;

    private ProgressBar pDialog;
    TextView text;

    /**
     * Base address for the zip download; PrefetchData2 appends the date and ".zip" to it.
     */
    private static String file_url = "https://appbook.example/church/curl/";
    private Handler mHandler;
    private Runnable mRunnable;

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
        File nullFile = new File(this.Save_Path + "/null");
        if (nullFile.exists()) {
            nullFile.delete();
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Any active network sends control to PrefetchData2, and onCreate returns at once.
        // Everything below is the offline path.
        if (activeNetwork != null) {
            new PrefetchData2().execute();
            return;
        }
        // Offline: use the newest bulletin already on the device
        File f = new File(this.Save_Path);
        File[] files = f.listFiles();

        File fileDeleted = new File(this.Save_Path + File.separator + "files");
        File fileDeleted2 = new File(this.Save_Path + File.separator + "cache");


        // On a first launch the folder may not exist yet
        ArrayList<File> filelist = new ArrayList<>(Arrays.asList(files != null ? files : new File[0]));
        ArrayList<String> filenames = new ArrayList<>();

        filelist.remove(fileDeleted);
        filelist.remove(fileDeleted2);

        for (int k = 0; k < filelist.size(); k++) {
            // Only bulletin folders (yyyyMMdd): books and bok share this folder
            if (filelist.get(k).getName().matches("\\d{8}")) {
                filenames.add(filelist.get(k).getName());
            }
        }
        // Descending compares the names as text, which for equal-length digit names puts the
        // newest first.
        Collections.sort(filenames, this.Descending);
        if (filenames.isEmpty()) {
            Toast.makeText(this, "저장된 주보가 없습니다.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mostRecentDate = filenames.get(0);
        String month = mostRecentDate.substring(4, 6);
        String day = mostRecentDate.substring(6, 8);
        mostRecentName = month + "월 " + day + "일 주보";

        // Offline, control goes straight to FirstMenu2, with no download or unzip step.
        Intent go = new Intent(this, FirstMenu2.class);
        startActivity(go);
        finish();
    }

    /**
     * Makes a blocking GET and returns the whole body with line breaks dropped by readLine. It
     * returns an empty string on a non-200 status or on any I/O error, which new JSONArray then
     * rejects with a JSONException. It must run off the main thread, as it does inside
     * PrefetchData2.
     */
    public String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    str.append(line);
                }
                reader.close();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // The connection manager is shut down on every path, success or failure, before the text
        // is returned.
        client.getConnectionManager().shutdown();
        return str.toString();
    }

    /**
     * Recursively deletes the files under dir, where null means the app's internal cache
     * directory. Folders are emptied but not removed. Any exception, including a null listing,
     * silently stops the walk at that level.
     */
    private void clearApplicationCache(File dir) {
        if (dir == null) {
            dir = getCacheDir();
        }
        if (dir == null) {
            return;
        }
        try {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    clearApplicationCache(file);
                } else {
                    file.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * After a failed download or unzip: removes the half-fetched bulletin, so that the next launch
     * fetches it again, and says so.
     */
    private void downloadFailed() {
        new File(this.Save_Path + "/" + mostRecentDate + ".zip").delete();
        // Save_Path_Recent is set by then, because both callers run after
        // PrefetchData2.onPostExecute assigns it.
        deleteFolder(new File(this.Save_Path_Recent));
        Toast.makeText(this, "다운로드에 실패했습니다. 네트워크 상태를 확인해주세요.", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Works depth first because File.delete cannot remove a non-empty directory, so children go
     * before their parent. On a plain file listFiles gives null, and only the file itself is
     * deleted.
     */
    private static void deleteFolder(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFolder(file);
            }
        }
        dir.delete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The internal cache is emptied each time the activity is torn down, whichever path it
        // took.
        clearApplicationCache(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed, since true is returned, and a stop-or-wait dialog is shown.
            // Choosing to wait only dismisses the dialog, and any running task carries on.
            new AlertDialog.Builder(this).setTitle("와이파이 네트워크신호가 약해서 다운로드가 안됩니다.").setMessage("앱을 중지하겠습니까?").setPositiveButton("  네. 중지합니다.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onDestroy();
                    finish();
                }
            }).setNegativeButton("아니요. 기다려봅니다.", null).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Last online step. It unzips the downloaded archive into Save_Path_Recent off the main
     * thread, deletes the archive whatever the outcome, and then opens FirstMenu2 or calls
     * downloadFailed.
     */
    private class PrefetchData extends AsyncTask<Void, Void, Boolean> {
        private PrefetchData() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            text.setText("잠시만 기다려주세요...");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                // permitAll lifts the StrictMode checks for the current worker thread only.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            try {
                String zipFiles = Save_Path + "/" + GetNewJoobo2.mostRecentDate + ".zip";
                ZipUtils.unzip(zipFiles, Save_Path_Recent, false);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean unzipped) {
            super.onPostExecute(unzipped);
            String zipFiles = Save_Path + "/" + GetNewJoobo2.mostRecentDate + ".zip";
            File zipFile = new File(zipFiles);
            // The archive is deleted before the success check, so a failed unzip leaves no archive
            // either; the delete in downloadFailed then finds nothing.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            if (!unzipped) {
                downloadFailed();
                return;
            }
            Intent go = new Intent(GetNewJoobo2.this, FirstMenu2.class);
            startActivity(go);
            finish();
        }
    }

    /**
     * Streams the file at f_url[0] into Save_Path/date.zip, reporting progress as a percentage. It
     * returns that path, or null on any exception. onPostExecute then starts PrefetchData, or
     * calls downloadFailed on null.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        DownloadFileFromURL() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                File dataF = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data");
                // mkdir creates one level at a time: the data folder here, then the app folder
                // inside it below.
                if (!dataF.exists()) {
                    dataF.mkdir();
                }
                File selectedF = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.myungsun");
                if (!selectedF.exists()) {
                    selectedF.mkdir();
                }
                URL url = new URL(f_url[0]);
                // This first connection is used only for the content length. The bytes come from a
                // second stream that url.openStream opens.
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                String zipFile = Save_Path + "/" + GetNewJoobo2.mostRecentDate + ".zip";
                OutputStream output = new FileOutputStream(zipFile);
                byte[] data = new byte[1024];
                long total = 0;
                while (true) {
                    int count = input.read(data);
                    if (count != -1) {
                        total += count;
                        if (lenghtOfFile > 0) {
                            // Multiplying before dividing keeps precision in long arithmetic:
                            // 300000 of 1200000 bytes gives 30000000 / 1200000 = 25. When no
                            // length is known, it is -1 and no progress is published.
                            publishProgress("" + ((int) ((100 * total) / lenghtOfFile)));
                        }
                        output.write(data, 0, count);
                    } else {
                        output.flush();
                        output.close();
                        input.close();
                        return zipFile;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the main thread and parses the published string back to an int for the bar.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String file_url) {
            // file_url is the downloaded archive, or null when the download failed
            if (file_url == null) {
                downloadFailed();
                return;
            }
            new PrefetchData().execute();
        }
    }

    /**
     * First online step. It downloads the bulletin list, records every entry in the static names
     * and dates lists, and then lets onPostExecute decide whether a download is needed.
     */
    private class PrefetchData2 extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when the list could not be fetched or parsed, and is empty for an empty
         * array; onPostExecute treats both the same way.
         */
        ArrayList<HashMap<String, String>> MyArrList;

        private PrefetchData2() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            try {
                String jsonUrl = getJSONUrl("https://appbook.example/church/sermon2/getJSON.php");
                // An empty answer from getJSONUrl makes this throw a JSONException, leaving
                // MyArrList null.
                JSONArray myArray = new JSONArray(jsonUrl);
                this.MyArrList = new ArrayList<>();
                for (int i = 0; i < myArray.length(); i++) {
                    JSONObject json_data = myArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", json_data.getString("name"));
                    map.put("date", json_data.getString("date"));
                    GetNewJoobo2.names.add(json_data.getString("name"));
                    GetNewJoobo2.dates.add(json_data.getString("date"));
                    this.MyArrList.add(map);
                }
                if (myArray.length() != 0) {
                    // Only entry 0 is taken as the newest. Nothing is sorted, so the server's
                    // order decides which bulletin is used.
                    GetNewJoobo2.mostRecentName = this.MyArrList.get(0).get("name");
                    GetNewJoobo2.mostRecentDate = this.MyArrList.get(0).get("date");
                } else {
                    // onDestroy follows from finish; called here, off the main thread, it throws
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // No list (network error or an empty answer) gives no date to fetch
            if (this.MyArrList == null || this.MyArrList.isEmpty()) {
                Toast.makeText(GetNewJoobo2.this, "주보 목록을 받지 못했습니다. 네트워크 상태를 확인해주세요.", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // The download address ends with the same date and ".zip" that DownloadFileFromURL
            // uses for its local file name.
            String str_url = GetNewJoobo2.file_url + GetNewJoobo2.mostRecentDate + ".zip";
            // Save_Path_Recent is set here, before either later task starts, because both depend
            // on it.
            Save_Path_Recent = Save_Path + "/" + GetNewJoobo2.mostRecentDate;
            File newFile = new File(Save_Path_Recent);
            // Download only when this bulletin has not been unpacked yet (an interrupted download
            // leaves its folder empty)
            String[] unpacked = newFile.list();
            if (unpacked == null || unpacked.length == 0) {
                // Creating the folder before downloading gives ZipUtils.unzip its destination.
                newFile.mkdir();
                new DownloadFileFromURL().execute(str_url);
                return;
            }
            Intent go = new Intent(GetNewJoobo2.this, FirstMenu2.class);
            startActivity(go);
            finish();
        }
    }

    /**
     * Reverses natural String order, which puts the equal-length digit folder names newest first.
     */
    Comparator<String> Descending = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return o2.compareTo(o1);
        }
    };
}
