/*
 * Loads a list of "book3" entries and shows them in a ListView with a search box. A background
 * PrefetchData task either downloads a JSON array and caches it in SharedPreferences, or reads the
 * cached copy. It turns each element into a MyData row whose icon depends on whether a read.txt
 * marker exists in that entry's folder on external storage. onCreate starts the task and, when
 * online, a one-second timer. If getJson is still 0 when the timer fires, it cancels the task and
 * starts a second one that reads the cache. The layout is only set in onPostExecute, so list, name
 * and the search views stay null until the first load completes.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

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

public class ListPhotoCurl3 extends Activity {
    ArrayList<MyData> dataArr;
    MyAdapter mAdapter;
    ListView list;
    String nu;
    String nu2;
    /**
     * Written as 1 by the background task and read by the timer thread; volatile makes that write
     * visible across the two threads.
     */
    volatile int getJson;
    Timer timer;
    ImageView leftImg;
    TextView name;
    private EditText txtkeyword;
    Button btnsearch;
    public static ArrayList y = new ArrayList();
    String mp49;
    SharedPreferences pref;
    JSONArray savedData;
    /**
     * Replaced by a fresh task when the timer falls back, because a cancelled AsyncTask cannot be
     * executed again.
     */
    PrefetchData getData;
    String Save_Path;
    /**
     * Decides inside doInBackground whether to fetch remotely or use savedData; the timer flips it
     * to false before starting the replacement task.
     */
    Boolean internet;
    String read = "";
    String error = "";
    Bitmap icon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If external storage is not mounted, Save_Path stays null and every path below is built
        // from that null value.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
                    + File.separator + "data" + File.separator + "com.jalsarix.myungsun" + File.separator + "book3";
        }
        // Reset before any task is started so the timer check below reflects only this launch.
        getJson = 0;
        pref = getSharedPreferences("PREF", Context.MODE_PRIVATE);
        dataArr = new ArrayList<MyData>();
        getData = new PrefetchData();
        if (isNetworkAvailable()) {
            internet = true;
            getData.execute();
            // Fall back to the cached JSON if nothing arrived within a second
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // getJson becomes 1 only after the remote JSON has parsed, so an empty or
                    // unparsable response also leads here once the timer fires.
                    if (getJson == 0) {
                        internet = false;
                        String json = pref.getString("json", "");
                        if (!json.equals("")) {
                            try {
                                savedData = new JSONArray(json);
                            } catch (JSONException e) {

                            }
                        }
                        getData.cancel(true);
                        error = "bad_connection";
                        getData = new PrefetchData();
                        // Uses the thread pool rather than execute(), so the new task does not
                        // queue behind the cancelled one, which may still be blocked in the
                        // network call, on the default serial executor.
                        getData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            };
            (timer = new Timer(true)).schedule(task, 1000);
        } else {
            // Offline path: the cache is parsed here on the main thread before the task starts, so
            // doInBackground can simply take savedData.
            internet = false;
            String json = pref.getString("json", "");
            if (!json.equals("")) {
                try {
                    savedData = new JSONArray(json);
                } catch (JSONException e) {

                }
            }
            getData.execute();
        }

        // The adapter holds the same dataArr instance that onPostExecute appends to, so rows show
        // up without creating a new adapter.
        mAdapter = new MyAdapter(this, R.layout.dash_list_item2, dataArr);


        File file = new File(Save_Path + File.separator + "root.zip");
        if (file.exists()) {
            file.delete();
        }
    }

    public void changeImage(int position) {
        // getChildAt indexes visible child views, so position counts from the first visible row,
        // not from the start of the adapter.
        leftImg = (ImageView) list.getChildAt(position).findViewById(R.id.left_image);
        leftImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blank));
    }

    @Override
    public void onBackPressed() {
            finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is only assigned on the online path; cancelling it here stops a pending fallback
        // from running after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    public void confirmExit() {
     // The positive button finishes the activity; the negative button has no listener and only
     // dismisses the dialog.
     new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("설교앱").setMessage("종료하시겠습니까?").setPositiveButton("예", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
       finish();
      }
     }).setNegativeButton("아니오", null).show();
    }


    /**
     * Blocking GET that returns the body with line breaks dropped, because readLine strips them; a
     * non-200 status or an IOException yields an empty string. Callers then get a JSONException
     * from new JSONArray("").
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
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
                reader.close();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after both success and the caught exceptions, so the client's connections are
        // released either way.
        client.getConnectionManager().shutdown();
        return str.toString();
    }

    /**
     * Reports only that a network is connected, not that the server answers, which is why the
     * online path in onCreate still schedules the timer.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Only pid, name, mp49, mp50, date and myImg are set by the constructor; fileNum, photo, x,
     * phone, mp50s and al keep their Java defaults unless assigned elsewhere.
     */
    class MyData {
        ArrayList<String> al = new ArrayList<String>();

        public void arrayList(ArrayList<String> arrayList) {
            this.al = arrayList;
        }

        public int getFileNum() {
            return fileNum;
        }

        String pid;
        String mp49;
        String mp50;
        int fileNum;
        String name;
        String photo;
        String x;
        Bitmap myImg;
        String phone;
        String date;
        int mp50s;


        MyData(String pid, String name, String mp49, String mp50, String date, Bitmap myImg) {
            this.pid = pid;
            this.mp49 = mp49;
            this.mp50 = mp50;
            this.name = name;
            this.date = date;
            this.myImg = myImg;
        }
    }

    /**
     * Every accessor reads straight from myDataArr by adapter position. getItem returns the row's
     * name, and getAmount returns the phone field.
     */
    class MyAdapter extends BaseAdapter {
        int poss;
        Context context;
        int layoutId;
        ArrayList<String> al = new ArrayList<String>();
        ArrayList<MyData> myDataArr;
        LayoutInflater Inflater;

        MyAdapter(Context context, int layout, ArrayList<MyData> myDataArr) {
            super();
            this.context = context;
            layoutId = layout;
            this.myDataArr = myDataArr;
            Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void arrayList(ArrayList<String> arrayList) {
            this.al = arrayList;
        }

        @Override
        public int getCount() {
            return myDataArr.size();
        }

        public String getX(int position) {
            return myDataArr.get(position).x;
        }

        @Override
        public String getItem(int position) {
            return myDataArr.get(position).name;
        }

        public String getPid(int position) {
            return myDataArr.get(position).pid;
        }

        public String getMp49(int position) {
            return myDataArr.get(position).mp49;
        }

        public String getMp50(int position) {
            return myDataArr.get(position).mp50;
        }

        public int getMp50s(int position) {
            return myDataArr.get(position).mp50s;
        }

        public int getFileNum(int position) {
            return myDataArr.get(position).fileNum;
        }

        public String getAmount(int position) {
            return myDataArr.get(position).phone;
        }

        public Bitmap getPhoto(int position) {
            return myDataArr.get(position).myImg;
        }

        public String getPhoto2(int position) {
            return myDataArr.get(position).photo;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row view when the ListView supplies one and inflates a new one
            // only when convertView is null.
            View listItem = convertView;
            if (listItem == null)
                listItem = Inflater.inflate(layoutId, parent, false);

            ImageView left = (ImageView) listItem.findViewById(R.id.left_image);
            left.setImageBitmap(myDataArr.get(position).myImg);

            TextView name = (TextView) listItem.findViewById(R.id.name_tv);
            name.setText(myDataArr.get(position).name);

            TextView phone = (TextView) listItem.findViewById(R.id.phone_tv);
            // The second text view is filled with the date field, not phone.
            phone.setText(myDataArr.get(position).date);


            // Each bind installs a new listener on the whole ListView, replacing the previous one.
            // The inner position parameter shadows the outer one, so the clicked row is the one
            // used.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {

                    // FileDown receives the row's name, mp49 and mp50, the book key "book3" and
                    // from="list".
                    Intent intent = new Intent(ListPhotoCurl3.this, FileDown.class);
                    intent.putExtra("book", "book3");
                    intent.putExtra("urlname", mAdapter.getItem(position));
                    intent.putExtra("urlmp49", mAdapter.getMp49(position));
                    intent.putExtra("urlmp50", mAdapter.getMp50(position));
                    intent.putExtra("from", "list");
                    startActivity(intent);

                }
            });


            return listItem;
        }

    }

    private class PrefetchData extends AsyncTask<Void, Void, Void> {

        SimpleAdapter sAdap;
        ArrayList<HashMap<String, String>> MyArrList;
        JSONArray data;
        /**
         * Filled on the worker thread and only handed to dataArr in onPostExecute, so the
         * adapter's list is changed on the UI thread.
         */
        ArrayList<MyData> rows = new ArrayList<MyData>();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            if (Build.VERSION.SDK_INT > 9) {
                // setThreadPolicy affects the current thread, here the worker running this task,
                // lifting StrictMode checks for the network and file reads that follow.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            try{
                if (internet){
                    // get JSON and parse it
                    data = new JSONArray(getJSONUrl("https://sermonapp.example/smartappbook/book3/getJSON.php"));
                    // Set before the row loop, so the timer already sees success while the rows
                    // are still being built.
                    getJson = 1;
                    // save into SharedPreferences
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("json", data.toString());
                    // commit writes synchronously, which is acceptable here because this runs off
                    // the main thread.
                    editor.commit();
                }else{
                    data = savedData;
                }

                // The null check covers the cases where there is no cached JSON or it failed to
                // parse. A missing key makes getString throw, which ends the loop; the rows built
                // so far are still shown.
                for (int i = 0; data != null && i < data.length(); i++) {

                    JSONObject c = data.getJSONObject(i);
                    String mp50fold = c.getString("mp50");

                    // Storage Check
                    if (!(new File(Save_Path + "/" + mp50fold + "/read.txt").exists())) {
                        read = "not";
                        icon = BitmapFactory.decodeResource(getResources(), R.drawable.red);
                    } else {
                        read = "read";
                        icon = BitmapFactory.decodeResource(getResources(), R.drawable.blank);

                    }

                    MyData mydata = new MyData(c.getString("pid"), c.getString("name"), c.getString("mp49"),
                            c.getString("mp50"), c.getString("date"), icon);
                    rows.add(mydata);

                }

                    // Reached only when every element produced a row.
                    getJson = 1;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;

        }

        @SuppressWarnings({"unchecked", "null"})
        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // Runs on the UI thread and appends to the list the adapter already wraps, before the
            // adapter is attached below.
            dataArr.addAll(rows);


            // The layout is set only after loading, so the list and search views exist from this
            // point on.
            setContentView(R.layout.amenu3);
            list = (ListView) findViewById(R.id.listView1);
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            list.setAdapter(mAdapter);

            name = (TextView) findViewById(R.id.textView5);
            name.setText("아이워십");


            txtkeyword = (EditText) findViewById(R.id.txtkeyword);
            txtkeyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            txtkeyword.setInputType(InputType.TYPE_CLASS_TEXT);
            btnsearch = (Button) findViewById(R.id.btnsearch);

            // Any editor action, not just IME_ACTION_SEARCH, opens the results screen with the
            // typed keyword, and returning true consumes the event.
            txtkeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    Intent intent = new Intent(ListPhotoCurl3.this, ViewListResult_Open_Sermon.class);
                    intent.putExtra("keyword", txtkeyword.getText().toString());
                    intent.putExtra("book", "book3");
                    startActivity(intent);
                    return true;
                }
            });


            // 검색 클릭
            btnsearch.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btnsearch:

                            Intent intent = new Intent(ListPhotoCurl3.this, ViewListResult_Open_Sermon.class);
                            intent.putExtra("keyword", txtkeyword.getText().toString());
                            intent.putExtra("book", "book3");
                            startActivity(intent);
                            break;
                    }
                }
            });

            // error is set only by the timer fallback, so the toast appears only when the live
            // fetch was replaced by the cache.
            if (error.equals("bad_connection"))
                Toast.makeText(ListPhotoCurl3.this, "네트워크 상태가 좋지 않습니다", Toast.LENGTH_SHORT).show();

        }
    }
}
