/*
 * Shows a list of sermon entries for one book, read as a JSON array from a web endpoint or, when
 * offline or slow, from the copy cached in preferences. onCreate starts a PrefetchData task and,
 * when online, a one-second timer that switches to the cache if no data has parsed by then. The
 * task builds MyData rows in the background, and onPostExecute adds them to dataArr, inflates the
 * layout and attaches MyAdapter. Each row's icon shows whether a read.txt marker exists in that
 * entry's folder under Save_Path. Tapping a row opens FileDown, and the search field or button
 * opens the search result screen.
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

public class ListPhotoCurl2 extends Activity {

	public static ArrayList sharedItems = new ArrayList();
	MyAdapter mAdapter;
	ListView list;
	SharedPreferences pref;
	JSONArray savedData;

	ArrayList<MyData> dataArr;
	
	PrefetchData getData;
	/**
	 * Set to 1 by the background task once the downloaded array parses. It is volatile because the
	 * timer thread reads it to decide whether to fall back to the cache.
	 */
	volatile int getJson;
	Timer timer;
	TextView name;
	String Save_Path;
	ImageView leftImg;
	Button btnsearch;
	private EditText txtkeyword;
	Bitmap icon;

	String read = "";
	String error = "";
	/**
	 * Picks the source used in doInBackground: true fetches from the network, false reads
	 * savedData.
	 */
	Boolean internet;
	
	String mp49;
	String nu;
	String nu2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SD카드 프리패스 구하기
		if (Environment.getExternalStorageState().equals ( Environment.MEDIA_MOUNTED )) {		
			// Per-book folder where downloaded entries live. It stays null when external storage
			// is not mounted.
			Save_Path = Environment.getExternalStorageDirectory ().getAbsolutePath () + 
					File.separator+"Android" + File.separator+"data" + File.separator+"com.jalsarix.myungsun"
					+ File.separator+ "book2";
		}	
		getJson = 0;
		pref = getSharedPreferences("PREF", Context.MODE_PRIVATE);

		dataArr = new ArrayList<MyData>();
		getData = new PrefetchData();

		if(isNetworkAvailable()) {
			internet = true;
			getData.execute();
			// Runs once on the timer's thread after one second. If nothing has parsed yet, it
			// loads the cached array, cancels the first task and starts a fresh one in offline
			// mode.
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					if(getJson == 0){
						internet = false;
						String json = pref.getString("json", "");
						if(!json.equals("")){
							try {
								savedData = new JSONArray(json);
							} catch (JSONException e) {}
						}

						// A cancelled AsyncTask skips onPostExecute, so only the replacement task
						// fills the list.
						getData.cancel(true);
						// Makes onPostExecute show the poor-network toast.
						error = "bad_connection";
						getData = new PrefetchData();
						// Submitted to the thread pool because plain execute uses the serial
						// executor, where the new task would wait behind the still-running
						// download.
						getData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			};

			// A daemon timer, so its thread does not keep the process alive; onDestroy cancels it.
			timer = new Timer(true);
			timer.schedule(task, 1000);
		}
		else{
			internet = false;
			// With no network, the cached array, if any, is parsed here before the task starts. A
			// missing or unparsable cache leaves savedData null, which the task treats as an empty
			// list.
			String json = pref.getString("json", "");
			if(!json.equals("")){
				try {
					savedData = new JSONArray(json);
				} catch (JSONException e) {}
			}

			getData.execute();
		}

		// The adapter holds the same dataArr that onPostExecute fills, so the items appear once
		// onPostExecute attaches it to the list.
		mAdapter = new MyAdapter(this, R.layout.dash_list_item2, dataArr);

		// Removes any leftover root.zip from the book folder at each launch.
		File file = new File(Save_Path + File.separator + "root.zip");        
		if(file.exists()){
			file.delete();  
		}


	}

	/**
	 * i indexes the ListView's visible child views, not adapter positions. Example: with the first
	 * visible row at position 3, i = 0 refers to the entry at position 3.
	 */
	public void changeImage(int i) {
		leftImg = (ImageView) list.getChildAt(i).findViewById(R.id.left_image);
		leftImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blank));
	}

	/**
	 * Serves the rows in myDataArr to the ListView; getItem returns the entry name and getItemId
	 * the position itself.
	 */
	class MyAdapter extends BaseAdapter {
		
		ArrayList<MyData> myDataArr;
		ArrayList al = new ArrayList();
		LayoutInflater Inflater;
		Context context;
		int layoutId;
		int poss;

		MyAdapter(Context context, int layoutId, ArrayList<MyData> myDataArr) {
			this.context = context;
			this.layoutId = layoutId;
			this.myDataArr = myDataArr;
			Inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 레이아웃 인플레이션 서비스
		}

		public void arrayList(ArrayList<String> al) {
			this.al = al;
		}

		public int getCount() {
			return myDataArr.size();
		}

		public String getX(int position) {
			return myDataArr.get(position).x;
		}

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

		// 현재 position에 해당하는 항목을 그린 View를 반환
		// 매개변수 - 현재 항목 번호, 재활용된 View, 이 View가 속한 AdapterView (ListView)
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null)
				convertView = Inflater.inflate(layoutId, parent, false);

			ImageView leftImg = (ImageView) convertView
					.findViewById(R.id.left_image);

			// convertView may be a recycled row, so every field is set on each call to avoid
			// showing another entry's values.
			leftImg.setImageBitmap(myDataArr.get(position).myImg);

			TextView name = (TextView) convertView.findViewById(R.id.name_tv);
			name.setText(myDataArr.get(position).name);

			TextView phone = (TextView) convertView.findViewById(R.id.phone_tv);
			// The phone_tv view shows the entry's date.
			phone.setText(myDataArr.get(position).date);

	        // Installed again on each getView call, replacing the previous listener. A click
	        // passes the entry's name, mp49 and mp50 to FileDown together with the book key.
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	 
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	Intent intent = new Intent(ListPhotoCurl2.this, FileDown.class);
	            	intent.putExtra("book", "book2");
	            	intent.putExtra("urlname", mAdapter.getItem(position));
	            	intent.putExtra("urlmp49", mAdapter.getMp49(position));
	            	intent.putExtra("urlmp50", mAdapter.getMp50(position));
	            	intent.putExtra("from", "list");
	            	startActivity(intent);
	            }
	            
	        });
	        
			return convertView;

		}

	}
	
	/**
	 * One list entry. The constructor fills pid, name, mp49, mp50, date and the icon; the other
	 * fields keep their defaults of null or 0.
	 */
	class MyData {
		String pid;
		String name;
		String mp49;
		String mp50;
		int mp50s;
		String date;
		int fileNum;
		String phone;
		String photo;
		Bitmap myImg;
		String x;

		ArrayList al;

		MyData(String pid, String name , String mp49, String mp50, String date, Bitmap icon) {
			al = new ArrayList();

			this.pid = pid;
			this.mp49 = mp49;
			this.mp50 = mp50;
			this.name = name;
			this.date = date;
			this.myImg = icon;
		}

		public void arrayList(ArrayList<String> al) {

			this.al = al;
		}

		public int getFileNum() {
			return fileNum;
		}
	}
	
    @Override
    public void onBackPressed() {
    	// Finishes directly, without confirmExit's dialog.
    	finish(); //종료
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

    public void confirmExit(){
		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
		.setTitle("설교앱")
		.setMessage("종료하시겠습니까?")
		.setPositiveButton("예", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish(); //현재엑티비티 종료
			}

		}).setNegativeButton("아니오", null).show();
    }

	@SuppressWarnings({ "resource", "deprecation" })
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
		// Runs on both the success and error paths to release the client's connections.
		client.getConnectionManager().shutdown();
		return str.toString();
	}
	
	private class PrefetchData extends AsyncTask<Void, Void, Void> {

		JSONArray data;
		ArrayList<HashMap<String, String>> MyArrList;
		SimpleAdapter sAdap;
		ArrayList<MyData> rows = new ArrayList<MyData>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Allows network and disk access on this worker thread whatever StrictMode policy is
			// set.
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			try {
				if(internet) {
					// An empty response throws JSONException here, which skips the loop and leaves
					// getJson at 0. The timer then still switches to the cache if it has not fired
					// yet.
					data = new JSONArray(getJSONUrl("https://sermon-books.example/api/book2/getJSON.php"));
					// Set before the cache write so the timer does not fall back once valid data
					// is in hand.
					getJson = 1;

					// Overwrites the cached copy that offline launches read back.
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("json", data.toString());
					editor.commit();
				}
				else{
					// 저장된 목록이 없으면 빈 목록으로 표시
					data = savedData != null ? savedData : new JSONArray();
				}

				// getString throws on a missing key, which ends the loop, but rows added before
				// that entry are still shown. Example: if the third object lacks "date", two rows
				// appear.
				for (int i = 0; i < data.length(); i++) {
					JSONObject c = data.getJSONObject(i);
					String pid = c.getString("pid");
					String name = c.getString("name");
					String mp49 = c.getString("mp49");
					String mp50 = c.getString("mp50"); //폴더명
					String date = c.getString("date");
					
					File f = new File(Save_Path + "/" + mp50 + "/read.txt");
			    	// read.txt in the entry's folder marks it as read: absent gives the red icon,
			    	// present gives the blank one.
			    	if(!f.exists()) {
	    		    	read = "not";
	    			    icon = BitmapFactory.decodeResource(getResources(), R.drawable.red);
			    	} else {
			    		read = "read";
			    		icon = BitmapFactory.decodeResource(getResources(), R.drawable.blank);
			    	}
					
					rows.add(new MyData(pid, name, mp49, mp50, date, icon));

				}

				getJson = 1;

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dataArr.addAll(rows);
			// The layout is inflated only here, so list and the search views exist only after the
			// task has finished.
			setContentView(R.layout.amenu2);

			list = (ListView) findViewById(R.id.listView1);
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			list.setAdapter(mAdapter);

			name = (TextView) findViewById(R.id.textView5);
			name.setText("나라지");
			//리스트 검색창
			txtkeyword=(EditText)findViewById(R.id.txtkeyword);
			txtkeyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			txtkeyword.setInputType(InputType.TYPE_CLASS_TEXT);
			btnsearch=(Button)findViewById(R.id.btnsearch);
			txtkeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			// Fires for any editor action, including search, and opens the search results for the
			// typed keyword in this book.
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
			Intent intent = new Intent(ListPhotoCurl2.this, ViewListResult_Open_Sermon.class);
			intent.putExtra("keyword", txtkeyword.getText().toString());
			intent.putExtra("book", "book2");
			startActivity(intent);
			return true;
			}
			});
				//검색버튼 누를시
			btnsearch.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
	switch (v.getId()) {
			case R.id.btnsearch:
			
			Intent intent = new Intent(ListPhotoCurl2.this, ViewListResult_Open_Sermon.class);
			intent.putExtra("keyword", txtkeyword.getText().toString());
			intent.putExtra("book", "book2");
			startActivity(intent);
				
			break;
				}
			}});			

			// error is set only by the timer fallback, so the toast appears only when the
			// one-second wait ran out.
			if(error.equals("bad_connection")){
				Toast.makeText(ListPhotoCurl2.this, "네트워크 상태가 좋지 않습니다", Toast.LENGTH_SHORT).show();
			}


		}

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
