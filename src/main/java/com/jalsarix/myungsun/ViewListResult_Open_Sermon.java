/*
 * Filters the JSON list saved under "json" in the PREF preferences, keeping entries whose name
 * contains the "keyword" extra. Each match is marked read or unread by checking for read.txt in
 * its folder under the book's storage directory. A tapped row sends its name, mp49 and mp50 to
 * FileDown with from "list". MyArrList backs both the adapter and the click handler, so a row's
 * position indexes the same map in both.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Search result: the rows of the list just shown (saved under PREF "json") whose name holds
 * "keyword". A tapped row opens FileDown for the folder "book", as the list does.
 */
public class ViewListResult_Open_Sermon extends Activity {
    ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();
    String keyword, book;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amenu4);

        keyword = getIntent().getStringExtra("keyword");
        book = getIntent().getStringExtra("book");
        // Each entry's mp50 names a subfolder of this book folder, e.g. book "curl33" and mp50
        // "s3301" give .../com.jalsarix.myungsun/curl33/s3301/read.txt.
        String Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
                + File.separator + "data" + File.separator + "com.jalsarix.myungsun" + File.separator + book;

        try {
            // With no saved list, the default "[]" parses to an empty array, so no rows are added
            // and the toast at the end shows.
            JSONArray data = new JSONArray(getSharedPreferences("PREF", MODE_PRIVATE).getString("json", "[]"));
            for (int i = 0; i < data.length(); i++) {
                JSONObject c = data.getJSONObject(i);
                // If an entry lacks name, date, mp49 or mp50, JSONException ends the whole loop,
                // but rows added before it still show.
                if (c.getString("name").contains(keyword)) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", c.getString("name"));
                    map.put("date", c.getString("date"));
                    map.put("mp49", c.getString("mp49"));
                    map.put("mp50", c.getString("mp50"));
                    // unread (no read.txt) gets the red mark, as in the lists
                    map.put("icon", new File(Save_Path + "/" + c.getString("mp50") + "/read.txt").exists() ? R.drawable.blank : R.drawable.red);
                    MyArrList.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TextView title = (TextView) findViewById(R.id.textView5);
        title.setText("'" + keyword + "' 검색 결과");
        ListView list = (ListView) findViewById(R.id.listView12);
        list.setAdapter(new SimpleAdapter(this, MyArrList, R.layout.dash_list_item2,
                new String[]{"icon", "name", "date"}, new int[]{R.id.left_image, R.id.name_tv, R.id.phone_tv}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(ViewListResult_Open_Sermon.this, FileDown.class);
                it.putExtra("book", book);
                it.putExtra("urlname", (String) MyArrList.get(position).get("name"));
                it.putExtra("urlmp49", (String) MyArrList.get(position).get("mp49"));
                it.putExtra("urlmp50", (String) MyArrList.get(position).get("mp50"));
                it.putExtra("from", "list");
                startActivity(it);
            }
        });
        // This check runs after the adapter is set, so the titled empty list is already on screen
        // when the toast appears.
        if (MyArrList.isEmpty()) {
            Toast.makeText(this, "검색 결과가 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
