/*
 * Shows a list of items read from a JSON array, either downloaded from a remote endpoint or taken
 * from a copy cached in SharedPreferences under "json" when the device is offline or the download
 * is slow. onCreate starts a PrefetchData task. Its background step turns each array element into
 * a MyData row, and its onPostExecute adds those rows to dataArr, inflates the layout and attaches
 * the MyAdapter that reads the same dataArr. A one-second Timer checks the getJson flag and, if no
 * response has arrived, switches to the cached copy and runs a new task. Tapping a row opens
 * FileDown and searching opens ViewListResult_Open_Sermon, both with "book1".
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

public class ListPhotoCurl extends Activity{
	public static ArrayList y = new ArrayList<>();
	/**
	 * Shared by reference: PrefetchData.onPostExecute appends to it and MyAdapter reads from it,
	 * so the adapter needs no separate update.
	 */
	ArrayList<MyData> dataArr;
	PrefetchData getData;
	MyAdapter mAdapter;
	ListView list;
	ImageView leftImg;
	Bitmap icon;
	TextView name;
	String mp49;
	String nu;
	String nu2;
	private EditText txtkeyword;
	Button btnsearch;
	String read = "";
	String Save_Path,error = "";
	SharedPreferences pref;
	JSONArray savedData;
	/**
	 * Decides in doInBackground whether to download or to use savedData; the Timer thread may
	 * switch it to false.
	 */
	Boolean internet;
	/**
	 * Volatile because the task's worker thread writes it and the Timer thread reads it; 0 means
	 * no parsed download yet, and 1 is set once the downloaded array parses or the rows are built.
	 */
	volatile int getJson;
	Timer mTimer;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Left null when external storage is not mounted.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+ "Android"+ File.separator+ "data"+ File.separator+ "com.jalsarix.myungsun"+ File.separator+ "book1";
		}
		getJson = 0;
		pref = getSharedPreferences("PREF", Context.MODE_PRIVATE);
		dataArr = new ArrayList<MyData>();
		getData = new PrefetchData();
		if(isNetworkAvailable()) {
			internet = true;
			getData.execute();
			TimerTask mTask = new TimerTask() {
				@Override
				public void run() {
					// After one second with no parsed download, the code loads the cached JSON,
					// cancels the first task and starts a second one that takes the offline
					// branch.
					if(getJson == 0) {
						internet = false;
						String json = pref.getString("json", "");
						if(!json.equals("")) {
							try {
								savedData = new JSONArray(json);
							} catch (JSONException e) {
							}
						}
						// A task cancelled this way gets onCancelled instead of onPostExecute, so
						// only the new task fills the list and sets the layout.
						getData.cancel(true);
						// Makes the second task's onPostExecute show the bad-connection toast.
						error = "bad_connection";
						getData = new PrefetchData();
						// Runs on the thread pool so the new task does not wait behind the first
						// one on the serial executor, whose doInBackground may still be blocked on
						// the network.
						getData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			};
			// A daemon timer, so it does not keep the process alive; onDestroy cancels it if it
			// has not fired yet.
			mTimer = new Timer(true);
			mTimer.schedule(mTask, 1 * 1000);     // 1초 이후 실행
		} else {
			internet = false;
			// Offline start: if nothing was ever cached, savedData stays null and the task ends
			// with an empty list.
			String json = pref.getString("json", "");
			if(!json.equals("")) {
				try {
					savedData = new JSONArray(json);
				} catch (JSONException e) {
				}
			}
			getData.execute();
		}
		// The adapter shares dataArr with the task, so the rows it adds show up once
		// onPostExecute attaches it. onPostExecute runs on the main thread after onCreate returns,
		// so mAdapter is already set by then.
		mAdapter = new MyAdapter(this, R.layout.dash_list_item2, dataArr);
		// Removes any leftover root.zip from the book folder on each start.
		File file_temp = new File(Save_Path+File.separator+"root.zip");
		if (file_temp.exists()) {
			file_temp.delete();
		}
	}
	/**
	 * getChildAt counts visible children, so position is relative to the first visible row, and
	 * list exists only after onPostExecute has run.
	 */
	public void changeImage(int position){
		leftImg = (ImageView) list.getChildAt(position).findViewById(R.id.left_image);
		leftImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blank));
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	/**
	 * Only the positive button finishes the activity; the negative button just dismisses the
	 * dialog.
	 */
	public void confirmExit() {
		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("사역박람회")
				.setMessage("종료하시겠습니까?")
				.setPositiveButton("예", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setNegativeButton("아니오", null)
				.show();
	}

	/**
	 * Returns the response body with line breaks dropped, or "" on a non-200 status or an I/O
	 * error; new JSONArray("") then throws JSONException, which doInBackground catches, so getJson
	 * stays 0 and no rows are added.
	 */
	public String getJSONUrl(String url) {
		StringBuilder str = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try{
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if(statusCode == 200){
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				while((line = reader.readLine()) != null){
					str.append(line);
				}
				reader.close();
			}
		}catch (ClientProtocolException e) {
			e.printStackTrace();
		}catch (IOException e) {
		e.printStackTrace();
		}
		// A new client is created on each call, so its connections are released here.
		client.getConnectionManager().shutdown();
		return str.toString();
	}

	private class PrefetchData extends AsyncTask<Void, Void, Void> {
		ArrayList<HashMap<String, String>> MyArrList;
		SimpleAdapter sAdap;
		JSONArray data;
		/**
		 * Filled off the main thread and copied into dataArr only in onPostExecute, so the
		 * adapter's list is changed only on the main thread.
		 */
		ArrayList<MyData> rows = new ArrayList<MyData>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			if (Build.VERSION.SDK_INT > 9) {
				// Permits every StrictMode check on this worker thread, network use included.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			try{
				if(internet) {
					data = new JSONArray(getJSONUrl("https://books.example/smartappbook/library/book1/getJSON.php"));
					// Set right after parsing so the timer does not fall back once a valid array
					// has arrived; the array is then cached for offline starts.
					getJson = 1;
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("json", data.toString());
					editor.commit();
				} else {
					data = savedData;
				}
				// no cached list yet (e.g. first start without network)
				if (data == null) {
					return null;
				}

				for(int i = 0; i < data.length(); i++){
					JSONObject obj = data.getJSONObject(i);
					// A missing key throws JSONException, which ends the loop; rows built before
					// it are still shown.
					String mp50 = obj.getString("mp50");
					// a read.txt in the item's folder marks it as already read
					File readFile = new File(Save_Path+"/"+mp50+"/read.txt");
					// Row 3 with no Save_Path/<mp50>/read.txt gets the red icon; with the file it
					// gets the blank icon.
					if (!readFile.exists()) {
						read = "not";
						icon = BitmapFactory.decodeResource(getResources(), R.drawable.red);
					}
					else {
						read = "read";
						icon = BitmapFactory.decodeResource(getResources(), R.drawable.blank);
					}
					rows.add(new MyData(obj.getString("pid"), obj.getString("name"), obj.getString("mp49"), obj.getString("mp50"), obj.getString("date"), icon));
				}
				getJson = 1;
			}catch(JSONException e){
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread; each task that reaches this point calls setContentView
			// again and rebuilds the list screen.
			dataArr.addAll(rows);
			setContentView(R.layout.amenu1);
			list = (ListView)findViewById(R.id.listView1);
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			list.setAdapter(mAdapter);
			name = (TextView)findViewById(R.id.textView5);
			name.setText("사역박람회");
			txtkeyword = (EditText)findViewById(R.id.txtkeyword);
			txtkeyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			txtkeyword.setInputType(InputType.TYPE_CLASS_TEXT);
			btnsearch = (Button)findViewById(R.id.btnsearch);
			// Fires for any editor action, the Enter key included, and starts the search with
			// whatever text is typed, even empty text.
			txtkeyword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					Intent it = new Intent(ListPhotoCurl.this, ViewListResult_Open_Sermon.class);
					it.putExtra("keyword", txtkeyword.getText().toString());
					it.putExtra("book", "book1");
					startActivity(it);
					return true;
				}
			});
			btnsearch.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is attached only to btnsearch, so only the first case starts
					// the search.
					switch (v.getId()) {
						case R.id.btnsearch:
							Intent it = new Intent(ListPhotoCurl.this, ViewListResult_Open_Sermon.class);
							it.putExtra("keyword", txtkeyword.getText().toString());
							it.putExtra("book", "book1");
							startActivity(it);
							break;
						default:
							break;
					}
				}
			});
			// Only the task started by the timer fallback sets this flag, so the toast appears
			// only in that case.
			if (error.equals("bad_connection")) {
				Toast.makeText(ListPhotoCurl.this, "네트워크 상태가 좋지 않습니다", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Exposes rows from the shared dataArr; the constructor of MyData leaves x, phone, photo,
	 * mp50s and fileNum at null or 0, so their getters return those defaults.
	 */
	class MyAdapter extends BaseAdapter{
		ArrayList extraList = new ArrayList();
		Context context;
		int layoutId,poss;
		ArrayList<MyData> myDataArr;
		LayoutInflater Inflater;

		MyAdapter(Context context, int layoutId, ArrayList<MyData> myDataArr){
			this.context = context;
			this.layoutId = layoutId;
			this.myDataArr = myDataArr;
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void arrayList(ArrayList<String> extraList) {
			this.extraList = extraList;
		}

		@Override
		public int getCount(){
			return myDataArr.size();
		}
		public String getX(int position){return myDataArr.get(position).x;}
		@Override
		public String getItem(int position){return myDataArr.get(position).name;}
		public String getPid(int position){return myDataArr.get(position).pid;}
		public String getMp49(int position){return myDataArr.get(position).mp49;}
		public String getMp50(int position){return myDataArr.get(position).mp50;}
		public int getMp50s(int position){return myDataArr.get(position).mp50s;}
		public int getFileNum(int position){return myDataArr.get(position).fileNum;}
		public String getAmount(int position){return myDataArr.get(position).phone;}
		public Bitmap getPhoto(int position){return myDataArr.get(position).myImg;}
		public String getPhoto2(int position){return myDataArr.get(position).photo;}
		@Override
		public long getItemId(int position){return position;}
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			View itemView = convertView;
			if(itemView == null)
				itemView = Inflater.inflate(layoutId, parent, false);
			ImageView myImg = (ImageView) itemView.findViewById(R.id.left_image);
			myImg.setImageBitmap(myDataArr.get(position).myImg);
			TextView myName = (TextView)itemView.findViewById(R.id.name_tv);
			myName.setText(myDataArr.get(position).name);
			TextView myPhone = (TextView)itemView.findViewById(R.id.phone_tv);
			myPhone.setText(myDataArr.get(position).date);
			list.setOnItemClickListener(new ListView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Passes the tapped row's name, mp49 and mp50, looked up by list position
					// through mAdapter.
					Intent it = new Intent(ListPhotoCurl.this, FileDown.class);
					it.putExtra("book", "book1");
					it.putExtra("urlname", mAdapter.getItem(position));
					it.putExtra("urlmp49", mAdapter.getMp49(position));
					it.putExtra("urlmp50", mAdapter.getMp50(position));
					it.putExtra("from", "list");
					startActivity(it);
				}
			});
			return itemView;
		}
	}
	/**
	 * One list row: identifiers and labels from a JSON element plus the read-state icon chosen in
	 * doInBackground.
	 */
	class MyData{
		String x;
		String name;
		String date;
		String phone;
		String photo;
		String pid;
		String mp49;
		String mp50;
		int mp50s;
		int fileNum;
		Bitmap myImg;
		ArrayList extraList = new ArrayList();

		MyData(String pid,String name, String mp49, String mp50, String date, Bitmap myImg){
			this.pid = pid;
			this.mp49 = mp49;
			this.mp50 = mp50;
			this.name = name;
			this.date = date;
			this.myImg = myImg;
		}
		public void arrayList(ArrayList<String> extraList) {
			this.extraList = extraList;
		}
		public int getFileNum() { return fileNum; }
	}

	/**
	 * True only when an active network reports itself connected; whether the server can actually
	 * be reached is left to the timer fallback.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
