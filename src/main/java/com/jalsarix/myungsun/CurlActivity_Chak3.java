/*
 * Lists the .page files in a folder built from the "book" and "mp_50" extras and lets the user
 * pick one to open. onCreate reads the extras, builds mRoot, gets the filtered names from
 * getFileList, then calls initListView to bind mArFile to the ListView before fileList2Array fills
 * it, so the adapter exists before notifyDataSetChanged runs. A tap passes the chosen name,
 * without ".page", as "num" to CurlActivity_Menu, with the other extras unchanged. Back returns to
 * the same screen with the "num" this screen was started with. Both paths finish this activity.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class CurlActivity_Chak3 extends Activity implements
		AdapterView.OnItemClickListener {
	String mRoot = "";
	String mPath = "";

	static int currentPage;
	static int intt;
	String name_d;
	String mp_49;
	String mp_50;
	String nu;
	String book;
	String nu4;
	String filename;
	String dataname;
	String dataname2;
	String from;

	static TextView textview;

	ListView mListFile;
	ArrayList<String> mArFile;
	TextView mTextMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chak_list3);

		Bundle extras = getIntent().getExtras();
		book = extras.getString("book");
		nu = extras.getString("num");
		nu4 = extras.getString("num4");
		name_d = extras.getString("name_d");
		mp_49 = extras.getString("mp_49");
		mp_50 = extras.getString("mp_50");
		from=extras.getString("from");

		if (!isSdCard())
			finish();

		mTextMsg = (TextView) findViewById(R.id.textMessage);

		// Folder is <external storage>/Android/data/com.jalsarix.myungsun/<book>/<mp_50>. For
		// example, book "b" and mp_50 "m" give .../com.jalsarix.myungsun/b/m.
		mRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "Android" + File.separator + "data"
				+ File.separator + "com.jalsarix.myungsun" + File.separator
				+ book + File.separator + mp_50;

		// getFileList returns null when the folder is missing, so both the logging loop and
		// fileList2Array check for null.
		String[] fileList = getFileList(mRoot);
		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++) {
				Log.d("tag", fileList[i]);
			}
		}

		initListView();
		fileList2Array(fileList);
	}

	/**
	 * mArFile is the adapter's backing list; changes to it show on screen only after
	 * notifyDataSetChanged, which fileList2Array calls.
	 */
	public void initListView() {
		mArFile = new ArrayList<String>();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mArFile);
		mListFile = (ListView) findViewById(R.id.listFile);
		mListFile.setAdapter(adapter);
		mListFile.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		// position indexes mArFile directly, so it follows the adapter order; for example, tapping
		// "12.page" sends num "12".
		dataname = mArFile.get(position);
		String nu2 = dataname.replace(".page", "");

		Intent intent = new Intent(this, CurlActivity_Menu.class);
		intent.putExtra("book", book);
		intent.putExtra("num", nu2);
		intent.putExtra("num4", nu4);
		intent.putExtra("name_d", name_d);
		intent.putExtra("mp_49", mp_49);
		intent.putExtra("mp_50", mp_50);
		intent.putExtra("from", from);
		

		startActivity(intent);
		finish();
	}

	public String getAbsolutePath(String path) {
		String absPath = "";

		if (path == "..") {
			int end = mPath.lastIndexOf("/");
			absPath = mPath.substring(0, end);
		} else {
			absPath = mPath + "/" + path;
		}
		return absPath;
	}

	public boolean isSdCard() {
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "SD Card does not exist", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * The filter matches case-insensitively, so "3.PAGE" is listed too; File.list returns null if
	 * path is not a directory or cannot be read.
	 */
	public String[] getFileList(String path) {
		File file = new File(path);
		return file.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				Boolean result = false;
				if (name.toLowerCase().endsWith(".page")) {
					result = true;
				}
				return result;
			}
		});
	}

	/**
	 * Clears before adding, so calling it again does not duplicate entries; null input returns
	 * early and leaves the list as it was.
	 */
	public void fileList2Array(String[] files) {
		if (files == null)
			return;
		mArFile.clear();

		if (mRoot.length()<mPath.length())
			mArFile.add("..");

		for (int i = 0; i < files.length; i++) {
			Log.d("tag", files[i]);
			mArFile.add(files[i]);
		}

		ArrayAdapter<String> adapter = (ArrayAdapter<String>) mListFile
				.getAdapter();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Sends back nu, the page number this screen received on entry, not a tapped one.
		Intent t = new Intent(this, CurlActivity_Menu.class);
		t.putExtra("num", nu);
		t.putExtra("book", book);
		t.putExtra("num4", nu4);
		t.putExtra("name_d", name_d);
		t.putExtra("mp_49", mp_49);
		t.putExtra("mp_50", mp_50);
		t.putExtra("from", from);
		startActivity(t);
		finish();
	}
}
