/*
 * Loads a list of entries as a JSON array over HTTP, caches it in shared preferences under "json",
 * and shows each entry as a row with a dot icon and a name; tapping a row opens FileDown with that
 * row's name, mp49 and mp50 and the book "curl33". When a network looks available, onCreateView
 * starts a PrefetchData download and arms a one-second timer; if getJson is still 0 when it fires,
 * the timer cancels the download and starts a second task that reads the cached JSON. With no
 * network the cached JSON is read at once. PrefetchData builds rows on a worker thread, and
 * onPostExecute appends them to dataArr, the list mAdapter shares, then attaches the adapter to
 * the ListView.
 */
package com.jalsarix.myungsun;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

public class Tab33_2 extends Fragment {

	ListView list;

	/**
	 * JSON parsed from the cached string; stays null when nothing is cached or the text fails to
	 * parse, and then PrefetchData's loop makes no rows.
	 */
	JSONArray savedData;

    public static ArrayList<String> y = new ArrayList<String>();
    String nu;
    String nu2;
    SharedPreferences pref;

    private EditText txtkeyword;
    Button btnsearch;
    String subpath;

    /**
     * Written by PrefetchData on its worker thread and read by the Timer thread, hence volatile; 1
     * means the download at least parsed as a JSON array.
     */
    volatile int getJson;
    Timer timer;
    /**
     * Chooses whether PrefetchData downloads or uses savedData; the timer sets it false before
     * starting the replacement task.
     */
    Boolean internet;

    String read = "";
    /**
     * Set to "bad_connection" only by the timer, so onPostExecute knows to show the slow-network
     * toast.
     */
    String error = "";

    PrefetchData getData;
    MyAdapter mAdapter;
    ArrayList<MyData> dataArr;
    Bitmap icon;
    TextView name;
    ImageView leftImg;
    String mp49;
    /**
     * Left null when external storage is not mounted.
     */
    String Save_Path;
    File file001;


    @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.intro, null);

        ImageView img = (ImageView) layout.findViewById(R.id.img);
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Sizes the header image to 30% of the screen height, e.g. 1920 px tall gives 576 px.
        layoutParams.height = (int)(screenHeight*0.30);
        img.setLayoutParams(layoutParams);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Save_Path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "Android" + File.separator
                    + "data" + File.separator + "com.jalsarix.myungsun";
        }
        // Must be 0 before any task runs, so the timer reads "no answer yet" until a download
        // parses.
        getJson = 0;
        pref = getActivity().getSharedPreferences("PREF", Context.MODE_PRIVATE);

        dataArr = new ArrayList<MyData>();
        getData=new PrefetchData();

        if(isNetworkAvailable()) {
            internet = true;
            getData.execute();
            // 1초 안에 응답이 없으면 저장된 데이터로 다시 불러옴
            TimerTask connectionCheck = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own daemon thread one second after scheduling.
                    if(getJson == 0) {
                        internet = false;
                        String json = pref.getString("json", "");
                        if(!json.equals("")) {
                            try {
                                savedData = new JSONArray(json);
                            }
                            catch(JSONException e) {}
                        }
                        // Cancelling with interruption means AsyncTask calls onCancelled instead
                        // of onPostExecute for the first task, so only the replacement adds rows
                        // to dataArr.
                        getData.cancel(true);
                        error = "bad_connection";
                        getData = new PrefetchData();
                        // Runs on the thread pool instead of the serial executor, so it need not
                        // wait behind the first task if that task is still blocked in the HTTP
                        // call.
                        getData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            };
            (timer = new Timer(true)).schedule(connectionCheck, 1000);
        }
        else {
            internet = false;
            String json = pref.getString("json", "");
            if(!json.equals("")) {
                try {
                    savedData = new JSONArray(json);
                }
                catch(JSONException e) {}
            }
            new PrefetchData().execute();
        }

        // dataArr is still empty here; the ListView receives this adapter only in onPostExecute,
        // after rows are added.
        mAdapter = new MyAdapter(getActivity(), R.layout.dash_list_item_no_phone2, dataArr);

        // Removes root.zip from the save directory each time the view is built.
        File file = new File(Save_Path + File.separator + "root.zip");
        if (file.exists()) {
            file.delete();
        }

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // timer is null when no network was found in onCreateView.
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager=(ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);    // 네트워크 연결 관리자 인스턴스 얻어오기
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();                                                                                    // 활성화된 네트워크 객체 얻어오기


        // True only for an active, connected network; this does not prove the server answers,
        // which is why the one-second timer exists.
        return networkInfo != null && networkInfo.isConnected();

    }

    /**
     * Joins the body lines without their line breaks; returns "" on a non-200 status or a caught
     * protocol or I/O error, and the caller's JSONArray parse then throws. The connection manager
     * is shut down after both success and caught failures.
     */
    public String getJSONUrl(String url) {
        // initialize
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);

        try {
            // get the data
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            if (statusCode == 200) { // download OK
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(content));
                String line;

                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
                reader.close();
            } else {
                Log.e("Log", "Failed to download result..");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        client.getConnectionManager().shutdown();

        return str.toString();
    }



    /**
     * One list row; the constructor sets pid, name, mp49, mp50, date and myImg, and leaves phone,
     * x, photo, mp50s and fileNum at null or 0.
     */
    class MyData  {
        String name;
        String phone;
        String pid;
        String mp49;
        String x;
        String date;
        ArrayList<String> al = new ArrayList();
        Bitmap myImg;
        int fileNum;

        String photo; // 사진
        String mp50;
        int mp50s;

        MyData(String pid, String name, String mp49, String mp50, String date, Bitmap myImg) {
            this.pid = pid;
            this.mp49 = mp49;
            this.mp50 = mp50;
            this.name = name;
            this.date = date;
            this.myImg = myImg;
        }
        public void arrayList(ArrayList<String> sl) {
            // Keeps the passed list object itself, so later changes to it show through al.
            al = sl;
        }
        public int getFileNum() {
            return fileNum;
        }
    }

    // ### for ListView ###
    class MyAdapter extends BaseAdapter {
        Context context;
        int layoutId;
        /**
         * The same list object as the fragment's dataArr, so rows appended there appear once
         * notify or setAdapter runs.
         */
        ArrayList<MyData> myDataArr;

        LayoutInflater Inflater;
        int poss;

        ArrayList<String> al = new ArrayList<String>();

        MyAdapter(Context context, int layoutId, ArrayList<MyData> myDataArr) {
            this.context = context;
            this.layoutId = layoutId;
            this.myDataArr = myDataArr;
            Inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void arrayList(ArrayList<String> sl) {
            al = sl;
        }

        public int getCount() {
            return myDataArr.size();
        }

        public String getX(int position) {
            return myDataArr.get(position).x;
        }

        public String getItem(int position) {
            // Returns the row's name, not the row object; the click handler sends it as "urlname".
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

        public long getItemId(int position) {
            // Row ids are just positions, so they change if rows are inserted before them.
            return position;
        }

        @Override
        public View getView(final int pos, View v, ViewGroup parent) {
            // 리스트뷰 성능 향상, v가 null일 경우만 inflate해줌
            if (v == null) {
                // Recycled views keep old contents, so the image and name below are set on every
                // call.
                v = Inflater.inflate(layoutId, parent, false);
            }

            ImageView img = (ImageView) v.findViewById(R.id.left_image);
            img.setImageBitmap(myDataArr.get(pos).myImg);
            TextView name = (TextView) v.findViewById(R.id.name_tv);
            name.setText(myDataArr.get(pos).name);

            // set OnItemClickListener to ListView
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = null;

                    // Both branches open FileDown, with book "curl33".
                    if(myDataArr.get(position).date.equals("appbook")) {
                        intent = new Intent(getActivity(), FileDown.class);
                    } else {
                        intent = new Intent(getActivity(), FileDown.class);
                    }

                    // mAdapter is the adapter attached to list, so position indexes the same rows
                    // as myDataArr.
                    intent.putExtra("urlname", mAdapter.getItem(position));
                    intent.putExtra("urlmp49", mAdapter.getMp49(position));
                    intent.putExtra("urlmp50", mAdapter.getMp50(position));
                    intent.putExtra("from", "list");

                    intent.putExtra("book", "curl33");
                    startActivity(intent);

                }
            });

            return v;
        }
    }

    /**
     * Builds rows in its own list off the UI thread, so dataArr, which the adapter reads, changes
     * only in onPostExecute on the main thread.
     */
    private class PrefetchData extends AsyncTask<Void, Void, Void> {
        JSONArray data = null;
        ArrayList<HashMap<String, String>> MyArrList = null;
        SimpleAdapter sAdap;
        ArrayList<MyData> rows = new ArrayList<MyData>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            try {
                if(internet == true) {
                    // An empty or malformed body throws JSONException here, skipping the cache
                    // write and leaving getJson at 0 so the timer can fall back.
                    data = new JSONArray(getJSONUrl("https://appbook.example/smartappbook/sermon33/getJSON.php"));

                    getJson = 1;

                    // commit writes synchronously, which is acceptable on this worker thread; the
                    // saved text is what later offline runs parse.
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("json", data.toString());
                    editor.commit();
                }
                else {
                    data = savedData;
                }

                // The null check covers an absent cache; a row lacking any of the five keys throws
                // and stops the loop, but rows already built are still shown.
                for (int i = 0; data != null && i < data.length(); i++) {

                    JSONObject c = data.getJSONObject(i);

                    String pid = c.getString("pid");
                    String name = c.getString("name");
                    String mp49 = c.getString("mp49");
                    String mp50 = c.getString("mp50");
                    String date = c.getString("date");

                    // read becomes "read" when Save_Path/curl33/<mp50>/read.txt exists and "not"
                    // otherwise; the icon is the dot drawable in both cases.
                    File f1 = new File(Save_Path + "/curl33/" + mp50 + "/read.txt");
                    if (!f1.exists()) {
                        read = "not";
                        icon = BitmapFactory.decodeResource(getResources(),
                                R.drawable.dot);
                    } else {
                        read = "read";
                        icon = BitmapFactory.decodeResource(getResources(),
                                R.drawable.dot);
                    }

                    MyData data1 = new MyData(pid, name, mp49, mp50, date, icon);
                    // Rows are collected here; onPostExecute appends them to the list the adapter
                    // shares and sets the adapter.
                    rows.add(data1);
                }
                // Also reached on the cache path, and any parse error above skips it.
                getJson = 1;



            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The tab was left, or the screen turned, before the list came.
            if (getView() == null) {
                return;
            }
            // Appends instead of replacing, and getCount reads this same list, so the new rows are
            // visible once the adapter is set.
            dataArr.addAll(rows);
            list = (ListView) getView().findViewById(R.id.listView1);


            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            list.setAdapter(mAdapter);

            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Only the timer's fallback sets this, so a fast download shows no toast.
            if(error.equals("bad_connection")) {
                Toast.makeText(getActivity(), "네트워크 상태가 좋지 않습니다", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
