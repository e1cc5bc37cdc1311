/*
 * Edits the sticky memo for one page. The text file num.txt in the book's mp_50 folder is loaded
 * into the input field, and a long press on the button writes the field back to that same file. A
 * successful write shows a notice and closes the screen. A failed one shows an error notice and
 * leaves the screen open, so the text is kept. A plain tap on the button does nothing, as only a
 * long-click listener is set.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ClipActivitySave extends Activity {

	String num;
	String book;
	String num4;
	String name_d;
	String mp_49;
	String mp_50;
	EditText mEditView;
	String text2;
	String Save_Path;
	String savedText;
	private ClipboardManager clipboard;
	Button  mButton;
	Button mButton2;
	TextView mTextView;

	String Save_folder = "/" + mp_50;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_clip);

		Bundle extras = getIntent().getExtras();
		this.book = extras.getString("book");
		this.num = extras.getString("num");

		this.name_d = extras.getString("name_d");
		this.mp_49 = extras.getString("mp_49");
		this.mp_50 = extras.getString("mp_50");

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Example: book "book1", mp_50 "12" and num "4" read and write
			// .../com.jalsarix.myungsun/book1/12/4.txt.
			Save_Path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"

					+ File.separator + "data" + File.separator
					+ "com.jalsarix.myungsun" + File.separator + this.book
					+ File.separator + mp_50;
		}

		EditText mEditView = (EditText) findViewById(R.id.input);

	
		Button mButton = (Button) findViewById(R.id.btn1);

		// 텍스트 읽어옴 관련
		String getImagePath = Save_Path + "/" + num + ".txt";

		// Lines are joined with line breaks, so a two-line memo loads as it was saved. A missing
		// file leaves savedText null, and the editor shows nothing.
		try {
			FileInputStream fis = new FileInputStream(getImagePath);
			// InputStreamReader uses the platform default charset, the same one getBytes() uses
			// below, so saved text reads back unchanged.
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String strLine = "";
			String m = "";
			String lineBreak = "";
			while ((strLine = br.readLine()) != null) {
				m += lineBreak + strLine;
				lineBreak = "\n";
			}
			br.close();
			savedText = "";
			savedText += m;

		} catch (Exception e) {
		}
		mEditView.setText(savedText);

		mButton.setOnLongClickListener(new Button.OnLongClickListener() {
			public boolean onLongClick(View v) {
			
				// The text is read from the editor; the user's clipboard is left alone.
				String text2 = String.format("%s", mEditView
						.getText().toString());

				File file = new File(Save_Path + "/" + num + ".txt");

				FileOutputStream fos;
				try {
					// FileOutputStream truncates an existing file, so the save replaces the whole
					// memo, and an empty field leaves an empty file.
					fos = new FileOutputStream(file);
					fos.write(text2.getBytes());
					fos.close();
	

				
					Toast.makeText(getApplicationContext(), "포스트잇 메모 저장 완료!", Toast.LENGTH_SHORT).show();
				
					finish();
					
				
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(), "포스트잇 메모 저장 실패!", Toast.LENGTH_SHORT).show();
				}

			
				
				// False marks the long press as not consumed; no other listener acts on it here.
				return false;
			}
		});
		
		
		
	}
}
