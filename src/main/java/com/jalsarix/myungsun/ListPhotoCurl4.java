/*
 * Shows the list of "book4" entries, built from JSON downloaded from a server or, when that is not
 * possible, from the copy of that JSON kept in shared preferences under "json". onCreate checks
 * connectivity, starts a PrefetchData task and, when online, schedules a one-second timer. If
 * getJson is still 0 when the timer fires, the timer cancels the task and restarts it from the
 * saved copy, with error set to "bad_connection". PrefetchData builds MyData rows in the
 * background, and on the main thread it appends them to dataArr, sets the layout and attaches
 * MyAdapter. Tapping a row opens FileDown, and the search field and button open
 * ViewListResult_Open_Sermon.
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

public class ListPhotoCurl4 extends Activity {

	ListView list;
	public static ArrayList allItems = new ArrayList();
	final ArrayList<MyData> dataArr = new ArrayList<MyData>();

	/**
	 * Save_Path is assigned only when external storage is mounted; it is the folder that holds the
	 * per-entry read.txt markers and the root.zip removed in onCreate.
	 */
	String Save_Path, mp49, read = "", nu, nu2, error = "";
	ImageView leftImg;
	MyAdapter mAdapter;
	private EditText txtkeyword;
	Bitmap icon;
	TextView name;
	Boolean internet;
	/**
	 * Stays 0 until a download has been parsed; it is written on the task's thread and read on the
	 * timer's thread, hence volatile.
	 */
	volatile int getJson;
	Timer timer;
	JSONArray savedData;
	SharedPreferences pref;
	Button btnsearch;
	
	PrefetchData getData; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "Android" + File.separator +"data" + File.separator +"com.jalsarix.myungsun"+ File.separator +"book4";
	
		// Starting at 0 lets the timer treat any run that has not yet downloaded and parsed the
		// JSON as a failed connection.
		getJson = 0;
		pref = getSharedPreferences("PREF", Context.MODE_PRIVATE);

		getData = new PrefetchData();
		// Check for internet connectivity and fetch JSON data
		if (isNetworkAvailable()) {
			internet = true;
			// Asynchronous thread to download JSON data
			getData.execute();
			// Falls back to the saved JSON if nothing was downloaded after 1 sec
			TimerTask get = new TimerTask() {
				@Override
				public void run() {
					// A slow response, a failed request or an empty body all leave getJson at 0,
					// because an empty string makes the JSONArray constructor throw before getJson
					// is set.
					if (getJson == 0) {
						internet = false;
						String json = pref.getString("json", "");
						if (!json.equals("")) {
							try {
								savedData = new JSONArray(json);
							} catch (JSONException e) {}
						}
						// cancel(true) interrupts the running download, and a cancelled AsyncTask
						// runs onCancelled instead of onPostExecute.
						getData.cancel(true);						
						error = "bad_connection";
						// An AsyncTask instance can execute only once, so a new one is created;
						// because internet is now false, it reads savedData instead of
						// downloading.
						getData = new PrefetchData();
						getData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			};
			(timer = new Timer(true)).schedule(get, 1000);
		}
		else {
			// Offline, no timer is created, so timer stays null for onDestroy.
			internet = false;

			// Obtain preference when offline
			String json = pref.getString("json", "");
			// A missing preference leaves savedData null, and the loop in doInBackground then adds
			// no rows.
			if (!json.equals("")){
				try {
					savedData = new JSONArray(json);
				} catch (JSONException e) {}
			}

			// Execute preference data if offline
			getData.execute();
		}

		// The adapter shares dataArr with PrefetchData, so the rows it adds appear
		// once onPostExecute attaches it.
		mAdapter = new MyAdapter(this, R.layout.dash_list_item2, dataArr);

		// Any root.zip left in the book folder is deleted every time this screen is created.
		File file = new File(Save_Path + File.separator + "root.zip");
		if (file.exists()){
			file.delete();
		}
	}

	/**
	 * getChildAt counts only the row views currently laid out, starting from the first visible
	 * row.
	 */
	public void changeImage(int position) {
		View view = list.getChildAt(position);
		leftImg = (ImageView) view.findViewById(R.id.left_image);
		leftImg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.blank));

	}

	/**
	 * Holds one row's values; the constructor fills pid, name, mp49, mp50, date and the icon,
	 * while phone, photo, x, mp50s and fileNum keep their defaults in the shown code.
	 */
	class MyData { // contains each item's data
		int mp50s, fileNum;
		Bitmap myImg;
		String name, phone, date, photo, pid, mp49, mp50, x;
		ArrayList names = new ArrayList();;

		// MyData constructor that accepts the String data and the icon bitmap
		MyData(String pid, String name, String mp49, String mp50,
		              String date, Bitmap myImg) {
			this.pid = pid;
			this.mp49 = mp49;
			this.mp50 = mp50;
			this.name = name;
			this.date = date;
			this.myImg = myImg;
		}

		public void arrayList(ArrayList<String> names) {
			this.names = names;
		}

		public int getFileNum() {
			return fileNum;
		}
	}

	/**
	 * Reads straight from the list it is given (dataArr), so rows appended to that list are what
	 * it shows once it is attached.
	 */
	class MyAdapter extends BaseAdapter { // adapts each listview row

		LayoutInflater Inflater;
		ArrayList<MyData> myDataArr;
		int layoutId, poss;
		Context context;
		ArrayList names = new ArrayList();

		// Adapter constructor accepting context, layout id, and arraylist
		MyAdapter(Context context, int layout, ArrayList<MyData> aArr) {
			this.context = context;
			layoutId = layout;
			myDataArr = aArr;
			Inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void arrayList(ArrayList<String> names) {
			this.names = names;
		}

		public int getCount() {
			return myDataArr.size();
		}

		public String getX(int position) {
			return myDataArr.get(position).x;
		}

		/**
		 * Returns the row's name rather than the MyData object; the click handler sends this as
		 * "urlname".
		 */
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

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when the ListView supplies one and inflates layoutId only for new
		 * rows.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = convertView;
			if (view == null) {
				view = Inflater.inflate(layoutId, parent, false);
			}


			ImageView profilepic = (ImageView) view.findViewById(R.id.left_image);
			// Row image is directly set from the bitmap
			profilepic.setImageBitmap(myDataArr.get(position).myImg);

			// Name TextView; directly set via string
			TextView nameTxt = (TextView) view.findViewById(R.id.name_tv);
			nameTxt.setText(myDataArr.get(position).name);

			// Date TextView; directly set via string
			TextView phoneTxt = (TextView) view.findViewById(R.id.phone_tv);
			phoneTxt.setText(myDataArr.get(position).date);

			// Each getView call sets the ListView's single click listener again; the listener
			// reads the tapped row's values through mAdapter by position.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
				                        int position, long id) {
					Intent intent = new Intent(ListPhotoCurl4.this, FileDown.class);
					intent.putExtra("book", "book4");
					intent.putExtra("urlname",mAdapter.getItem(position));
					intent.putExtra("urlmp49",mAdapter.getMp49(position));
					intent.putExtra("urlmp50",mAdapter.getMp50(position));
					intent.putExtra("from","list");

					startActivity(intent);
					// The list activity closes right after FileDown is started.
					finish();
				}
			});

			return view;
		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
	public void confirmExit() {// asks the user before closing the activity
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ListPhotoCurl4.this,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("설교앱").setMessage("종료하시겠습니까?")
				.setPositiveButton("예", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						finish();
					}
				}).setNegativeButton("아니오", null).show();
	}

	/**
	 * Joins the response body line by line without line separators. A non-200 status or an I/O
	 * failure returns an empty string, which then makes the JSON parse in doInBackground throw.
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
				reader.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The client is shut down on every path, including after a caught exception, because this
		// line sits outside the try.
		client.getConnectionManager().shutdown();
		return str.toString();
	}

	private class PrefetchData extends AsyncTask<Void, Void, Void> {
		ArrayList<HashMap<String, String>> MyArrList;
		JSONArray data;
		SimpleAdapter sAdap;
		/**
		 * Rows are collected here on the background thread and handed to dataArr only in
		 * onPostExecute, so the adapter's list changes only on the UI thread.
		 */
		ArrayList<MyData> rows = new ArrayList<MyData>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// allow network access on this thread

			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			try {

				// internet is read when the task runs, so a task started by the timer after it
				// cleared the flag takes the saved-data branch.
				if (internet){
					data = new JSONArray(getJSONUrl("https://appbook.example/smartappbook/book4/getJSON.php"));
					getJson = 1;
					// The downloaded array is saved so that a later offline or slow start can
					// rebuild the list from it.
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("json",data.toString());
					editor.commit();
				}
				else{
					data = savedData;
				}
				String mp50;
				// The data != null check covers the case where the saved JSON was missing or could
				// not be parsed.
				for(int i=0; data != null && i<data.length(); i++){
					JSONObject item = data.getJSONObject(i);
					mp50 = item.getString("mp50");
					// An entry counts as read when its mp50 folder holds read.txt; for example,
					// mp50 "12" checks Save_Path/12/read.txt, and if that file is missing the row
					// gets the red icon.
					File readFile =  new File(Save_Path + "/" + mp50 + "/read.txt");
					if(!readFile.exists()){
						read = "not";
						icon = BitmapFactory.decodeResource(getResources(),R.drawable.red);
					}else {
						read = "read";
						icon = BitmapFactory.decodeResource(getResources(),R.drawable.blank);

					}
					// getString throws if a key is missing, which ends the loop; rows already
					// added are kept.
					rows.add(new MyData(item.getString("pid"),
							item.getString("name"),
							item.getString("mp49"),
							item.getString("mp50"),
							item.getString("date"),
							icon));
				}
				// Reached only when the whole array parsed without a JSONException, which also
				// covers the saved-data path.
				getJson = 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread and appends to the list the adapter already holds.
			dataArr.addAll(rows);
			// The layout is set only here, so the screen has no content view until a task
			// finishes.
			setContentView(R.layout.amenu6);
			list = (ListView) findViewById(R.id.listView1);
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			list.setAdapter(mAdapter);
		
			name = (TextView) findViewById(R.id.textView5);
			name.setText("국제선교신문");

			txtkeyword = (EditText) findViewById(R.id.txtkeyword);
			txtkeyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			txtkeyword.setInputType(InputType.TYPE_CLASS_TEXT);
			
			btnsearch = (Button) findViewById(R.id.btnsearch);

			// actionId is not checked, so any editor action from the keyboard opens the search
			// results with the current text.
			txtkeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					Intent intent = new Intent(ListPhotoCurl4.this, ViewListResult_Open_Sermon.class);
					intent.putExtra("keyword",txtkeyword.getText().toString());
					intent.putExtra("book","book4");
					startActivity(intent);
					return true; // consume.
				}
			});


			btnsearch.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					switch (v.getId()) {

						case R.id.btnsearch:
							Intent intent = new Intent(ListPhotoCurl4.this, ViewListResult_Open_Sermon.class);
							intent.putExtra("keyword",txtkeyword.getText().toString());
							intent.putExtra("book","book4");
							startActivity(intent);
							break;
					}
				}
			});

			// The toast appears only after the timer has switched to the saved data.
			if (error.equals("bad_connection")){
				Toast.makeText(ListPhotoCurl4.this, "네트워크 상태가 좋지 않습니다", Toast.LENGTH_SHORT).show();
			}

		}

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network, as well as when the active network is not
		// connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
