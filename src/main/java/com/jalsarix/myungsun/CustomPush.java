/*
 * Lets the user type a title and a message and posts them, with the fixed topic "myungsun", to the
 * push address. An empty or blank message is refused with a toast; the title may be empty.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Administrators' screen (reached through Frontpush): sends a message to every phone subscribed to
 * the push topic, through the church's server.
 */
public class CustomPush extends Activity {
    EditText title;
    EditText message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custompush);
        title = (EditText) findViewById(R.id.push_title);
        message = (EditText) findViewById(R.id.push_message);
        Button send = (Button) findViewById(R.id.push_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace alone counts as empty, but the text sent below is not trimmed.
                if (message.getText().toString().trim().equals("")) {
                    Toast.makeText(CustomPush.this, "메시지를 입력하세요.", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("topic", "myungsun"));
                params.add(new BasicNameValuePair("title", title.getText().toString()));
                params.add(new BasicNameValuePair("message", message.getText().toString()));
                // Reuses AskToSend's task, so this screen shows the result toast and closes when
                // the server answers.
                new AskToSend.SendTask(CustomPush.this, "https://appbook.example/church/push.php", params).execute();
            }
        });
    }
}
