/*
 * Asks for a page number to jump to within the menu book and shows the allowed range 0 to num4.
 * The first button reopens CurlActivity_Menu at the typed page. The second button and the back key
 * reopen it at the page it came from, num. Each route carries book, num4, name_d, mp_49 and mp_50
 * along and finishes this screen.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ClipActivitySearch extends Activity {

	String num;
	String book;
	String num4;
	String name_d;
	String mp_49;
	String mp_50;
	String from;
	EditText mEditView;

	String text2;
	TextView textview;
	private ClipboardManager clipboard;
	Button  mButton;
	Button mButton2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search);

		Bundle extras = getIntent().getExtras();
		this.num = extras.getString("num");
		this.book = extras.getString("book");
		this.num4 = extras.getString("num4");
		this.name_d = extras.getString("name_d");
		this.mp_49 = extras.getString("mp_49");
		this.mp_50 = extras.getString("mp_50");

		EditText mEditView = (EditText) findViewById(R.id.input);

		
		Button mButton = (Button) findViewById(R.id.btn);
		Button mButton2 = (Button) findViewById(R.id.btn2);

		textview = (TextView) findViewById(R.id.txt);
		// With num4 "120" the hint reads "0 ~ 120 까지 가능". The range is only shown, and the typed
		// value is passed on as text without being checked.
		textview.setText("0 ~ " + this.num4 + " 까지 가능");
		textview.setTextSize(18);
		mEditView.requestFocus();
		// This gives a number keyboard with the decimal flag, so entries such as "3.5" can be
		// typed as well as whole numbers.
		mEditView.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);

		mButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The typed value is read from the input field; the clipboard is left alone. Empty
				// input sends "" as num.
				String text2 = String.format("%s", mEditView
						.getText().toString());
				Intent intent4 = new Intent(ClipActivitySearch.this,
						CurlActivity_Menu.class);
				intent4.putExtra("book", book);
				intent4.putExtra("num", text2);
				intent4.putExtra("num4", num4);
				intent4.putExtra("name_d", name_d);
				intent4.putExtra("mp_49", mp_49);
				intent4.putExtra("mp_50", mp_50);
				startActivity(intent4);
				finish();

			}
		});

		// Cancel path, with the same extras as the back key below.
		mButton2.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent4 = new Intent(ClipActivitySearch.this,
						CurlActivity_Menu.class);
				intent4.putExtra("book", book);
				intent4.putExtra("num", num);
				intent4.putExtra("num4", num4);
				intent4.putExtra("name_d", name_d);
				intent4.putExtra("mp_49", mp_49);
				intent4.putExtra("mp_50", mp_50);
				startActivity(intent4);
				finish();

			}
		});

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(ClipActivitySearch.this,
				CurlActivity_Menu.class);
		intent.putExtra("book", book);
		intent.putExtra("num", num);
		intent.putExtra("num4", num4);
		intent.putExtra("name_d", name_d);
		intent.putExtra("mp_49", mp_49);
		intent.putExtra("mp_50", mp_50);
		startActivity(intent);
		finish();


	}

}
