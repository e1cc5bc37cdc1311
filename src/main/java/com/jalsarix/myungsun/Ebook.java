/*
 * Shows a list of entries built from a JSON array, fetched over HTTP when a network is up and
 * otherwise read from the copy saved in shared preferences under "json". onCreate starts a
 * PrefetchData task. When online, it also schedules a one-shot, one-second timer: if getJson is
 * still 0 when it fires, the timer switches to the saved copy and starts a second task with error
 * set to "bad_connection". The task's background step turns the array into MyData rows. Its
 * onPostExecute appends them to dataArr, which MyAdapter reads, and binds the adapter to the
 * ListView. Tapping a row opens FileDown with that row's name, mp49 and mp50.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.content.Context;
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

public class Ebook extends Activity {

	File file001;
	String subpath;
	ListView list;
	Button btnsearch;
	TextView name;
	ImageView leftImg;
	MyAdapter mAdapter;
	SharedPreferences pref;
	String Save_Path;
	String read = "";
	/**
	 * Set to "bad_connection" only by the timer fallback; onPostExecute checks it to decide
	 * whether to show the network toast.
	 */
	String error = "";
	/**
	 * Written as 1 by the worker thread and read by the timer thread, hence volatile; a value of 0
	 * when the timer fires triggers the switch to saved data.
	 */
	volatile int getJson;
	Timer timer;
	private EditText txtkeyword;
	PrefetchData getData;
	/**
	 * Chooses in doInBackground between downloading and using savedData; the timer sets it to
	 * false before it starts the fallback task.
	 */
	Boolean internet;
	/**
	 * Parsed from the "json" preference; stays null when that preference is empty or not a valid
	 * array, and the row loop then adds nothing.
	 */
	JSONArray savedData;

	ArrayList<MyData> dataArr;
	public static ArrayList cachedItems = new ArrayList();
	String mp49, nu, nu2;
	Bitmap icon;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.intro);

		ImageView myimg = (ImageView) findViewById(R.id.img);
		ViewGroup.LayoutParams lp = myimg.getLayoutParams();
		// The header image takes 30% of the screen height, e.g. 600 px on a 2000 px tall display.
		lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.3);
		myimg.setLayoutParams(lp);

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Save_Path is assigned only when external storage is mounted; otherwise it stays null.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			Save_Path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ "com.jalsarix.myungsun";
		}

		getJson = 0;
		// The same "PREF" store that the background task writes each successful download into.
		pref = getSharedPreferences("PREF", Context.MODE_PRIVATE);

		dataArr = new ArrayList<MyData>();
		getData = new PrefetchData();
		if (isNetworkAvailable()) {
			internet = true;
			// execute uses the serial executor, while the fallback below uses the thread pool, so
			// the fallback can start even if this first task is still waiting on the network.
			getData.execute();
			// 1초 안에 데이터를 받지 못하면 저장된 JSON으로 다시 불러온다
			TimerTask getDataLoop = new TimerTask() {
				public void run() {
					if (getJson == 0) {
						internet = false;
						String json = pref.getString("json", "");
						if (!json.equals("")) {
							try {
								savedData = new JSONArray(json);
							} catch (JSONException e) {
							}
						}
						// cancel(true) interrupts the first task; a cancelled AsyncTask gets
						// onCancelled instead of onPostExecute, so only the fallback task's rows
						// reach dataArr.
						getData.cancel(true);
						error = "bad_connection";
						getData = new PrefetchData();
						getData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			};
			(timer = new Timer(true)).schedule(getDataLoop, 1000);
		} else {
			internet = false;
			String json = pref.getString("json", "");
			if (!json.equals("")) {
				try {
					savedData = new JSONArray(json);
				} catch (JSONException e) {
				}
			}
			// Offline path: with internet false, the task builds its rows from savedData only.
			PrefetchData get = new PrefetchData();
			get.execute();

		}


		// The adapter holds the same dataArr that PrefetchData fills and attaches to the ListView
		// in onPostExecute.
		mAdapter = new MyAdapter(Ebook.this, R.layout.dash_list_item_no_phone2,
				dataArr);

		// Any leftover root.zip in the app's storage folder is removed on each start.
		File file = new File(Save_Path + File.separator + "root.zip");
		// 만약 파일이 존재한다면 일단 제거를 해줘야죠.
		if (file.exists()) {
			file.delete();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is only created on the online path, so it is null when the app started offline.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * True only when there is an active default network that reports itself connected; a null
	 * NetworkInfo counts as offline.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Get details on the currently active default data network
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the response body with its lines joined without separators. A non-200 status or an
	 * exception before reading gives an empty string, which new JSONArray rejects with a
	 * JSONException.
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
			} else {
				Log.e("Log", "Failed to download result..");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Releases the client's connections on every path, including after a caught exception.
		client.getConnectionManager().shutdown();
		return str.toString();
	}

	private class PrefetchData extends AsyncTask<Void, Void, Void> {
		ArrayList<HashMap<String, String>> MyArrList;
		SimpleAdapter sAdap;
		JSONArray data;
		ArrayList<MyData> rows = new ArrayList<MyData>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Relaxes StrictMode checks on this worker thread for API levels above 9.
			if (android.os.Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			;
			try {
				if (internet) {
					// JSON 데이터를 웹서버에서 다운받음
					data = new JSONArray(
							getJSONUrl("https://appbook.example/app/sermon33/getJSON.php"));
					// Marks success as soon as the download parses and before the preference
					// write, so a timer firing after this point sees 1 and does not switch to
					// saved data.
					getJson = 1;
					SharedPreferences.Editor editor = pref.edit();
					// The raw array is cached for the next offline or slow start.
					editor.putString("json", data.toString());
					editor.commit();
				}else{
					data = savedData;
				}
				// The data != null check covers the offline case where no saved copy exists.
				for (int i = 0; data != null && i < data.length(); i++) {
					JSONObject c = data.getJSONObject(i);
					String mp50 = c.getString("mp50");

					String readPath = Save_Path + "/curl33/" + mp50
							+ "/read.txt";
					File fileCheck = new File(readPath);
					if (fileCheck.exists() == false) {
						read = "not";
						// Both branches decode the same dot drawable; only the read field differs
						// between them.
						icon = BitmapFactory.decodeResource(
								getResources(), R.drawable.dot);
					} else {
						read = "read";
						icon = BitmapFactory.decodeResource(
								getResources(), R.drawable.dot);
					}


					// A missing key makes getString throw, which skips the remaining entries; rows
					// already built are still handed to onPostExecute.
					rows.add(new MyData(c.getString("pid"), c
							.getString("name"),  c.getString("mp49"),
							c.getString("mp50"), c.getString("date"),
							icon));
				} // End Loop
				getJson = 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so rows enter the list the adapter reads only here, never
			// from the worker.
			dataArr.addAll(rows);
			list = (ListView) findViewById(R.id.listView1);
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			list.setAdapter(mAdapter);
			// Hides the soft keyboard if any view has focus when the list appears.
			View vv = getCurrentFocus();
			if (vv != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(vv.getWindowToken(), 0);
			}
			if (error.equals("bad_connection")) {
				Toast.makeText(Ebook.this,
						"네트워크 상태가 좋지 않습니다", Toast.LENGTH_SHORT).show();
			}
		}

	}

	// 어댑터
	class MyAdapter extends BaseAdapter {
		Context context;
		int poss;
		ArrayList al = new ArrayList();
		ArrayList<MyData> myDataArr;
		int layoutId;
		LayoutInflater Inflater;

		MyAdapter(Context context, int layoutId, ArrayList<MyData> myDataArr) {
			super();
			this.context = context;
			this.layoutId = layoutId;
			this.myDataArr = myDataArr;
			this.Inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void arrayList(ArrayList<String> al) {
			this.al = al;
		}

		// 화면에 뿌려질 데이터 갯수
		public int getCount() {
			// The row count follows dataArr directly, so it is 0 until onPostExecute has added
			// rows.
			return myDataArr.size();
		}

		public String getX(int position) {
			return myDataArr.get(position).x;
		}

		/**
		 * Returns the entry's name, which the click handler sends to FileDown as urlname.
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
		 * list is assigned in onPostExecute before setAdapter, so it is set when rows are drawn;
		 * each call registers a new click listener that replaces the previous one.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View vv = convertView;

			// 한번 스크롤 된 행들이 있다면 최대한 재사용하자는 겁니다.
			if (vv == null) {
				vv = Inflater.inflate(layoutId, parent, false);
			}

			ImageView left = (ImageView) vv.findViewById(R.id.left_image);
			left.setImageBitmap(myDataArr.get(position).myImg);

			TextView text1 = (TextView) vv.findViewById(R.id.name_tv);
			text1.setText(myDataArr.get(position).name);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
										int position, long id) {
					// Both branches open FileDown with the same extras and book "curl33".
					if(myDataArr.get(position).date.equals("appbook")){
						Intent i = new Intent(Ebook.this, FileDown.class);
						i.putExtra("urlname", mAdapter.getItem(position));
						i.putExtra("urlmp49", mAdapter.getMp49(position));
						i.putExtra("urlmp50", mAdapter.getMp50(position));
						i.putExtra("from", "list");
						i.putExtra("book", "curl33");

						startActivity(i);

					}else{
						Intent i = new Intent(Ebook.this, FileDown.class);
						i.putExtra("urlname", mAdapter.getItem(position));
						i.putExtra("urlmp49", mAdapter.getMp49(position));
						i.putExtra("urlmp50", mAdapter.getMp50(position));
						i.putExtra("from", "list");
						i.putExtra("book", "curl33");

						startActivity(i);
					}

				}
			});

			return vv;
		}
	}


	/**
	 * The constructor sets only pid, name, mp49, mp50, date and myImg; the other fields keep their
	 * defaults (null or 0), and the matching MyAdapter getters return those defaults.
	 */
	class MyData {
		String pid;
		ArrayList al = new ArrayList();
		String name, mp49, mp50,phone,x;
		int fileNum,mp50s;
		String photo;
		Bitmap myImg;

		MyData(String pid, String name,String mp49, String mp50,
			   String date, Bitmap myImg) {
			this.pid = pid;
			this.mp49 = mp49;
			this.mp50 = mp50;
			this.name = name;
			this.date = date;
			this.myImg = myImg;
		}
		public int getFileNum() {
			return fileNum;
		}

		public void arrayList(ArrayList<String> al) {
			this.al = al;
		}
		String date;
	}

}
