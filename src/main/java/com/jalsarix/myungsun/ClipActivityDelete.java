/*
 * Refreshes one page of the original book. It deletes the stored image for page num under the
 * book1 folder, shows a notice, hands every extra it read on to FileDownRe, and closes itself. No
 * screen stays open, since onCreate always ends in finish(). act2 offers a delayed route back to
 * the first page of CurlActivity_Orgbook1.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.URL;

public class ClipActivityDelete extends Activity {

	String num;
	String name_d;
	String mp_49;
	String mp_50;
	String from;
	static int intt;
	EditText mEditView;
	String text;
	String text2;
	String Save_Path;


	private CurlView mCurlView;

	int object;

	TextView mTextView;
	// URL
	URL url;
	Bitmap bitmap;
	String Save_folder = "/" + mp_50;
	int index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_clip);


		// getExtras() returns null when the launching intent carries none, so callers must always
		// supply extras.
		Bundle extras = getIntent().getExtras();
		this.num = extras.getString("num");

		this.name_d = extras.getString("name_d");
		this.mp_49 = extras.getString("mp_49");
		this.mp_50 = extras.getString("mp_50");
		this.from = extras.getString("from");

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// With mp_50 = "12" the folder ends in
			// .../Android/data/com.jalsarix.myungsun/book1/12, and page 5 is the file 12/5.jpg
			// there.
			Save_Path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"

					+ File.separator + "data" + File.separator
					+ "com.jalsarix.myungsun" + File.separator + "book1"
					+ File.separator + mp_50;
		}

		if (num != null) {
			String getImagePath = Save_Path + "/" + this.num + ".jpg";

			File ImageFile = new File(getImagePath);

			// The result of delete() is not checked, so the notice shows whether or not the file
			// existed.
			ImageFile.delete();
		
			Toast.makeText(getApplicationContext(),
					this.num + "페이지가 새로고침 되고 있습니다.", Toast.LENGTH_LONG)
					.show();

		}
		// Runs even when num is null, so FileDownRe always gets these extras, null ones included.
		Intent intent = new Intent(ClipActivityDelete.this,
				FileDownRe.class);
		intent.putExtra("num", this.num);
		intent.putExtra("name_d", this.name_d);
		intent.putExtra("mp_49", this.mp_49);
		intent.putExtra("mp_50", this.mp_50);
		intent.putExtra("from", this.from);
		startActivity(intent);
		finish();
	}

	/**
	 * Posts to a Handler on the calling thread's looper. After 1000 ms it opens the original book
	 * at page "0" with the stored extras and closes this screen.
	 */
	public void act2() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {

				// 원본북 처음 페이지로 이동
				Intent intent = new Intent(ClipActivityDelete.this,
						CurlActivity_Orgbook1.class);
				intent.putExtra("num", "0");
				intent.putExtra("name_d", name_d);
				intent.putExtra("mp_49", mp_49);
				intent.putExtra("mp_50", mp_50);
				intent.putExtra("from", from);
				startActivity(intent);
				finish();



			}
		}, 1000); // 1초 이후에 실행해줍니다.
	}



}
