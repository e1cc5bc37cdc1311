/*
 * Lists the .page files in the same book/mp_50 folder as the bookmark list and deletes the one the
 * user taps. Setup follows a fixed order: read the extras, build mRoot, filter names in
 * getFileList, create the adapter in initListView, then fill mArFile in fileList2Array. A tap
 * removes one file, shows a toast with its page number and closes the screen without starting
 * another activity, so the user goes back to the screen that opened this one.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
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

public class CurlActivity_Chak_Delete extends Activity implements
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

	static TextView textview;

	ListView mListFile;
	ArrayList<String> mArFile;
	TextView mTextMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chak_list4);

		Bundle extras = getIntent().getExtras();
		book = extras.getString("book");
		nu = extras.getString("num");
		nu4 = extras.getString("num4");
		name_d = extras.getString("name_d");
		mp_49 = extras.getString("mp_49");
		mp_50 = extras.getString("mp_50");
		

		if (!isSdCard())
			finish();

		mTextMsg = (TextView) findViewById(R.id.textMessage);

		// Same folder as the bookmark list: <external
		// storage>/Android/data/com.jalsarix.myungsun/<book>/<mp_50>.
		mRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "Android" + File.separator + "data"
				+ File.separator + "com.jalsarix.myungsun" + File.separator
				+ book + File.separator + mp_50;

		String[] fileList = getFileList(mRoot);
		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++) {
				Log.d("tag", fileList[i]);
			}
		}

		initListView();
		fileList2Array(fileList);
	}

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

		// dataname is a bare file name, so it is joined to mRoot to locate the file; "7.page"
		// becomes mRoot/7.page and the toast shows "7".
		dataname = mArFile.get(position);
		String nu2 = dataname.replace(".page", "");
		

		File file = new File(mRoot + "/" + dataname);
		// The toast and finish run whatever delete returns.
		file.delete();
		Toast.makeText(getBaseContext(),			
				nu2+"페이지가 책갈피에서 삭제되었습니다.", Toast.LENGTH_LONG).show();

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
	 * Uses the same case-insensitive ".page" filter as the bookmark list, so both screens show the
	 * same set of files.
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
	 * When the folder is missing, files is null and the list stays empty, so the screen shows no
	 * entries.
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
}
