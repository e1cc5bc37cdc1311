/*
 * Removes one page from the user's own book by deleting the file named by num and its .mp3 and
 * .txt companions. It then passes book, num, name_d, mp_49, mp_50 and from to
 * ClipActivityNewBookDelete2, which decides where to go next, and finishes. The txt extra is read
 * but not forwarded.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.net.URL;

public class ClipActivityNewBookDelete extends Activity {

	String num;
	String book;
	String name_d;
	String mp_49;
	String mp_50;
	static int intt;
	String txt;
	EditText mEditView;
	String text;
	String text2;
	String text3;

	private static MediaPlayer mediaPlayer;

	private ClipboardManager clipboard;

	private CurlView mCurlView;

	int object;

	TextView mTextView;
	// URL
	URL url;
	Bitmap bitmap;
	String Save_folder = "/" + mp_50;
	int index = 0;

	String Save_Path;
	String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_clip);

		Bundle extras = getIntent().getExtras();
		this.book = extras.getString("book");
		this.num = extras.getString("num");
		this.txt = extras.getString("txt");
		this.name_d = extras.getString("name_d");
		this.mp_49 = extras.getString("mp_49");
		this.mp_50 = extras.getString("mp_50");
		this.from = extras.getString("from");

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Example: book "book1" and mp_50 "12" give
			// .../com.jalsarix.myungsun/book1/12/newbook; the deletes below use num as given
			// rather than this folder.
			Save_Path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"

					+ File.separator + "data" + File.separator
					+ "com.jalsarix.myungsun" + File.separator + this.book
					+ File.separator + mp_50 + File.separator + "newbook";
		}
		// num is used as a path in its own right, so the bare name and the two suffixed names are
		// three separate files.
		if (num != null) {
			File f = new File(this.num);
			f.delete();
		}
		// The .mp3 and .txt companions are deleted only when they exist; a missing one is skipped.
		File f = new File(this.num + ".mp3");
		boolean SD = new File(this.num + ".mp3").exists();
		if (SD == true) {
			f.delete();
		}

		File ff = new File(this.num + ".txt");
		boolean SS = new File(this.num + ".txt").exists();
		if (SS == true) {
			ff.delete();
		}

		// The next screen recounts the remaining pages, so it must start only after these deletes.
		Intent intent = new Intent(ClipActivityNewBookDelete.this,
				ClipActivityNewBookDelete2.class);
		intent.putExtra("book", this.book);
		intent.putExtra("num", this.num);
		intent.putExtra("name_d", this.name_d);
		intent.putExtra("mp_49", this.mp_49);
		intent.putExtra("mp_50", this.mp_50);
		intent.putExtra("from", this.from);
		startActivity(intent);
		finish();

	}
}
