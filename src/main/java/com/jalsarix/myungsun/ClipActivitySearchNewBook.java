/*
 * Collects a page number typed by the user and hands it back to CurlActivity_MenuBook2, together
 * with the book state this screen was launched with. onCreate copies the launching intent's extras
 * into fields. The confirm button forwards the typed text as "num". The cancel button and the back
 * key forward the original "num" unchanged. Each path starts the reader with the same seven extras
 * and then finishes this activity, so it does not stay on the back stack.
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

public class ClipActivitySearchNewBook extends Activity {
	Button mButton;//입력
	Button mButton2;//취소
    EditText mEditView;
    TextView textview;
    String nu;//결과 page
    String book;//결과 book
    String name_d;
    String from;
    String mp_49;
    String nu4;
    String mp_50;
    String ss2;
    private ClipboardManager clipboard;
    
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.main_search);
             
        Intent intent = getIntent();
		// The launcher must attach extras: getExtras returns null when there are none, and the
		// next line would then throw.
		Bundle myBundle = intent.getExtras();
		book = myBundle.getString("book");//결과 book
		nu = myBundle.getString("num");//page
		nu4 = myBundle.getString("num4");//page 전체
		name_d = myBundle.getString("name_d");
		mp_49 = myBundle.getString("mp_49");
		mp_50 = myBundle.getString("mp_50");
		from=myBundle.getString("from");
     
		
        mEditView = (EditText)findViewById(R.id.input);

        mButton = (Button)findViewById(R.id.btn);
        mButton2 = (Button)findViewById(R.id.btn2);
        

        // For a num4 of "120" the label reads "0 ~ 120 까지 가능". An absent num4 is concatenated as
        // "null".
        String total = "0 ~ "+nu4+" 까지 가능";
        textview=(TextView) findViewById(R.id.txt);
        textview.setText(total);
        textview.setTextSize(18);
        //focus the input field
        mEditView.requestFocus();
        // The keyboard offers digits and a decimal point. The entered string is forwarded exactly
        // as typed, including an empty one.
        mEditView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        
        mButton.setOnClickListener(new View.OnClickListener() 
        {	
           public void onClick(View arg0) 
           {
        	   // The typed text is read from the input field; the user's clipboard is left alone.
        	   String buffer = 
                       String.format("%s", mEditView.getText().toString());
        	   // Only "num" differs from the cancel path. The other six extras are passed through
        	   // exactly as they were received.
        	   Intent intent = new Intent(ClipActivitySearchNewBook.this,CurlActivity_MenuBook2.class);
	        	intent.putExtra("book", book);//전달
	        	intent.putExtra("num", buffer);//전달
	        	intent.putExtra("num4", nu4);//전달
	        	intent.putExtra("name_d", name_d);//전달
	        	intent.putExtra("mp_49", mp_49);
	        	intent.putExtra("mp_50", mp_50);
	        	intent.putExtra("from", from);
	        	startActivity(intent);
	        	// Finishing after the launch means pressing back in the reader does not return to
	        	// this prompt.
	        	finish();
            
           }
        });
       mButton2.setOnClickListener(new View.OnClickListener() 
        {	
    	   
           public void onClick(View arg0) 
           {
        	   // Cancel resends the original "num", so the reader reopens at the page it came
        	   // from.
        	   Intent intent = new Intent(ClipActivitySearchNewBook.this,CurlActivity_MenuBook2.class);
	        	intent.putExtra("book", book);//전달
	        	intent.putExtra("num", nu);//전달	   
	        	intent.putExtra("num4", nu4);//전달
	        	intent.putExtra("name_d", name_d);//전달
	        	intent.putExtra("mp_49", mp_49);
	        	intent.putExtra("mp_50", mp_50);
	        	intent.putExtra("from", from);
	        	startActivity(intent);
	        	finish();
            
           }
        });
        
     }
    
	@Override
	public void onBackPressed() {
		// Back behaves the same as the cancel button instead of just closing, so the reader is
		// relaunched with its original state.
		Intent intent = new Intent(ClipActivitySearchNewBook.this,CurlActivity_MenuBook2.class);
    	intent.putExtra("book", book);//전달
    	intent.putExtra("num", nu);//전달
    	intent.putExtra("num4", nu4);//전달
    	intent.putExtra("name_d", name_d);//전달
    	intent.putExtra("mp_49", mp_49);
    	intent.putExtra("mp_50", mp_50);
    	intent.putExtra("from", from);
    	startActivity(intent);
		finish();
	}
  
 }
