/*
 * Decides where to land after a user-book page has been deleted. It counts the .jpg pages left in
 * the book's newbook folder and opens CurlActivity_Orgbook1 when none remain, otherwise
 * CurlActivity_Mybook, both at page "0" and with the book extras passed on. It sets no layout and
 * finishes in every case, so it shows only a toast. The count is kept in the static pageCount,
 * which every instance overwrites.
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
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URL;

public class ClipActivityNewBookDelete2 extends Activity {

	String num;
	String book;
	String name_d;
	String mp_49;
	String mp_50;
	static int intt;
	EditText mEditView;
	String text;
	String pageCountText;
	/**
	 * Static, so the last count is shared by all instances until the next onCreate resets it.
	 */
	static int pageCount;
	String text2;
	String text3;
	String savedText;
	String text46;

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

		// Extras must be present, because getExtras() returns null otherwise.
		Bundle extras = getIntent().getExtras();
		this.book = extras.getString("book");
		this.num = extras.getString("num");
		this.name_d = extras.getString("name_d");
		this.mp_49 = extras.getString("mp_49");
		this.mp_50 = extras.getString("mp_50");
		this.from = extras.getString("from");

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Save_Path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"

					+ File.separator + "data" + File.separator
					+ "com.jalsarix.myungsun" + File.separator + this.book
					+ File.separator + mp_50 + File.separator + "newbook";
		}

		// 마이북 디렉토리에 남은 jpg 페이지 수를 센다.

		File directory = Save_Path == null ? null : new File(Save_Path);
		// A missing folder, or unmounted storage, counts as zero pages and leads back to the
		// original book.
		if (directory != null && directory.isDirectory()) {
			// Matching is case-insensitive: "7.JPG" and "7.jpg" both count, while "7.png" and
			// "7.mp3" do not.
			FilenameFilter jpgFilter = (File dir, String name) -> {
				Boolean ret = false;
				if (name.toLowerCase().endsWith(".jpg")) {
					ret = true;
				}
				return ret;
			};
			File[] listFiles = directory.listFiles(jpgFilter);

			// Three matching files give "3" and then 3.
			pageCountText = String.valueOf(listFiles.length);
			pageCount = Integer.valueOf(pageCountText);
		} else {
			pageCount = 0;
		}

		// 남은 페이지가 없으면 원본북으로 이동

		if (pageCount == 0) {
			Toast.makeText(getBaseContext(),
							"마이북 페이지가 다 삭제되어 원본북으로 갑니다.", Toast.LENGTH_SHORT)
					.show();
			// The original book gets no num4 extra, unlike the branch below.
			Intent intent = new Intent(ClipActivityNewBookDelete2.this,
					CurlActivity_Orgbook1.class);
			intent.putExtra("book", this.book);
			intent.putExtra("num", "0");
			intent.putExtra("name_d", this.name_d);
			intent.putExtra("mp_49", this.mp_49);
			intent.putExtra("mp_50", this.mp_50);
			intent.putExtra("from", this.from);
			startActivity(intent);
			finish();

		} else {

			Toast.makeText(getBaseContext(),
					"마이북에서 삭제 되었습니다.", Toast.LENGTH_SHORT).show();

			// Pages remain, so the user book reopens at its first page, with num4 also reset to
			// "0".
			Intent intent = new Intent(ClipActivityNewBookDelete2.this,
					CurlActivity_Mybook.class);
			intent.putExtra("book", this.book);
			intent.putExtra("num", "0");
			intent.putExtra("num4", "0");
			intent.putExtra("name_d", this.name_d);
			intent.putExtra("mp_49", this.mp_49);
			intent.putExtra("mp_50", this.mp_50);
			intent.putExtra("from", this.from);
			startActivity(intent);
			finish();
		}
		finish();

	}
}
