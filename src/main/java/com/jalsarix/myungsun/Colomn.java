/*
 * Downloads a list of column entries as JSON on a background thread, shows their names in a list,
 * and opens ViewZoomTser with the pid of the tapped row. onCreate starts LoadAllProducts and
 * builds the adapter over the shared dataArr, which the task fills in doInBackground. The layout
 * and ListView exist only after onPostExecute, which sets the content view and attaches the
 * adapter. Every MyData also appends its pid to the activity-wide list ar, so ar mirrors dataArr's
 * order.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Colomn extends Activity 
{
	ArrayList<MyData> dataArr;
	MyAdapter mAdapter;
	private ListView lv;	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        dataArr = new ArrayList<MyData>();
        // number is static and so shared across instances. Resetting it here makes each launch
        // read from the first JSON entry.
        number = 0;
        new LoadAllProducts().execute();      	
		// This runs before onPostExecute can, because both execute on the main thread. The adapter
		// therefore exists when the list is attached. It holds dataArr by reference, so it sees
		// the rows the task added.
		mAdapter = new MyAdapter(this, R.layout.dash_list_item4, dataArr);           
	}	
    /**
     * Performs a blocking GET and joins the body's lines. On a non-200 status, or on a protocol or
     * I/O error, it returns whatever was read, which may be an empty string.
     */
    public String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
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
                    // readLine strips line terminators, so the lines are joined with no separator
                    // between them.
                    str.append(line);
                }
            } else {
                Log.e("Log", "Failed to download result..");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str.toString();
    }
	
	@Override
	public void onBackPressed() {
   	 finish();
	} 
	
    /**
     * Asks for confirmation before closing: only the positive button finishes the activity. The
     * negative button has a null listener, so it just dismisses the dialog.
     */
    public void confirmExit() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		ab.setTitle("홍길동목사 설교앱").
		setMessage("종료하시겠습니까?").
		setPositiveButton("예", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).setNegativeButton("아니오", null);
		ab.show();
	}	
	    
	private ProgressDialog pDialog;
    boolean lastitemVisibleFlag = false;
    /**
     * Raw list that receives every pid, in creation order, from the MyData constructor.
     */
    ArrayList ar = new ArrayList();
    JSONParser jParser = new JSONParser();  
    JSONParser jsonParser = new JSONParser(); 
    JSONArray product = null;
    // url to get all products list
    private static String url_all_products = "https://server.example/smartappbook/app/tser/get_all_products.php";
    // JSON Node names
    private static final String TAG_PRODUCTS = "product";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_PID = "pid";
    private static final String TAG_NAME = "name";
    /**
     * Start offset of the 70-entry window that doInBackground reads from the product array.
     */
    private static int number;
    class LoadAllProducts extends AsyncTask<String, String, String> { 
    	  	
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {

            // getting JSON from URL
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            // The request carries no parameters, so the whole list comes from the server's default
            // response.
            JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params);
 
            try 
            {  
            	// Only a success value of 1 reads the array. Any other value leaves dataArr empty,
            	// and the list shows no rows.
            	if (json.getInt(TAG_SUCCESS) ==1) 
            	{

	                product = json.getJSONArray(TAG_PRODUCTS);
	                String pid;
	                String name;
	                // With number 0, this reads indices 0 to 69. If the array is shorter,
	                // getJSONObject throws JSONException at the first missing index and the empty
	                // catch ends the loop. The rows added before that point stay: 40 entries give
	                // 40 rows.
	                for(int i=number;i<number+70;i++)
	                {
	                	JSONObject c = product.getJSONObject(i);
	                	pid = c.getString(TAG_PID);
	                    name = c.getString(TAG_NAME);
	                    // No view reads dataArr while this runs, because the list is attached to
	                    // the adapter only in onPostExecute.
	                    dataArr.add(new MyData(pid,name));                	
	                }
            	}
            }
            catch (JSONException e) 
            {              
            }
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
    		
            // The content view is set here rather than in onCreate. Every findViewById for this
            // layout must therefore come after this line.
            setContentView(R.layout.amenu4);
            lv = (ListView)findViewById(R.id.listView12);	
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            lv.setAdapter(mAdapter);
       		// Rows are kept non-focusable so taps reach the list's item click listener.
       		lv.setItemsCanFocus(false);

            name0 = (TextView)findViewById(R.id.textView5);
            String name_1 = getApplicationContext().getResources().getString(R.string.app_name);
            // The header is the app's name followed by a fixed suffix.
            name0.setText(""+name_1+" 신앙칼럼");//신앙칼럼  
        }	
    }
    TextView name0;
    String name;
    String pid;	
	class MyData 
	{
		String pid;
		String name;
		MyData(String _pid, String _name) 
		{
			pid = _pid;
			name = _name;
			// Recording the pid in ar here keeps ar in the same order as the rows built from it.
			ar.add(_pid);
		}
	}	
	
	class MyAdapter extends BaseAdapter
	{
		Context context;
		int layoutId;
		ArrayList<MyData> myDataArr;
		LayoutInflater Inflater;
		int poss;
		MyAdapter(Context context, int layout, ArrayList<MyData> arr) 
		{
			this.context = context;
			layoutId = layout;
			myDataArr = arr;
			Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} 
		
		@Override
	    public int getCount() 
		{ 
			return myDataArr.size(); 
		}
		
		/**
		 * getItem returns null and getItemId returns 0, so callers look up data by position
		 * through getName and getPid.
		 */
		@Override
		public Object getItem(int position)
		{
			return null;
		}
		
        @Override
        public long getItemId(int position) 
        {			
            return 0;
        }
        public String getName(int position) 
        {
            return myDataArr.get(position).name;
        }
        public String getPid(int position) 
        {
            return myDataArr.get(position).pid;
        }
        @Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
            // A recycled row view is reused, and only its text is replaced.
            View retval = convertView;
            if(retval == null)
                retval = Inflater.inflate(layoutId, parent, false);  
            
            TextView Name_tv = (TextView) retval.findViewById(R.id.name_tv);
            Name_tv.setText(myDataArr.get(position).name);

            // The list's click listener is replaced on every getView call. Each replacement does
            // the same thing: it maps the clicked position through getPid into dataArr and opens
            // that pid.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
            {
            	@Override
            	 public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
            	{   
            		String pid=getPid(pos);
            		Intent intent = new Intent(Colomn.this, ViewZoomTser.class);					
					intent.putExtra("pid", pid);
					startActivity(intent);
            	}
            });                 
            return retval;
        }
        /**
         * Opens the same screen as a row tap, but for a pid given directly.
         */
        public void start(String pid)
        {
			Intent intent = new Intent(Colomn.this, ViewZoomTser.class);					
			intent.putExtra("pid", pid);
			startActivity(intent);            
 
        }
    } 

}
