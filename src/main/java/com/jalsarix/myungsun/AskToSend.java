/*
 * Asks, in a dialog that only its two buttons can close, whether to send a quiz result. On yes it
 * posts the quiz name, the "namee" extra as date, the score, the question count and the device's
 * phone number. SendTask does the post off the main thread and, back on it, shows a toast saying
 * whether the server's JSON had success 1. It then finishes the activity it was given, which
 * CustomPush also relies on. No simply finishes.
 */
package com.jalsarix.myungsun;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whether to send a passed quiz's result; yes sends it to the church's server.
 */
public class AskToSend extends Activity {
    /**
     * Filled once from the launching intent's extras; counter and ss46 arrive as text and go into
     * both the dialog message and the request unchanged.
     */
    String mp49, ss46, counter, name, namee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        mp49 = extras.getString("mp49");
        ss46 = extras.getString("ss46");
        counter = extras.getString("counter");
        name = extras.getString("name");
        namee = extras.getString("namee");

        // Not cancelable, so back or a tap outside can't leave the screen open with no dialog;
        // each button ends in finish, at once or after the send.
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(name)
                .setMessage(counter + "문제 중 " + ss46 + "문제를 맞히셨습니다. 결과를 보내시겠습니까?")
                .setCancelable(false)
                .setPositiveButton("예", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("name", name));
                        params.add(new BasicNameValuePair("date", namee));
                        params.add(new BasicNameValuePair("score", ss46));
                        params.add(new BasicNameValuePair("counter", counter));
                        // Empty when neither permission is granted or the line number is unknown.
                        params.add(new BasicNameValuePair("phone", phoneNumber()));
                        new SendTask(AskToSend.this, "https://appbook.example/church/quiz/score.php", params).execute();
                    }
                })
                .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Read as GenerateQR reads it: "+82" becomes "0".
     */
    String phoneNumber() {
        TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String phoneNum = tMgr.getLine1Number();
            if (phoneNum != null) {
                // E.g. "+8210..." becomes "010..."; replace changes every "+82" in the string, not
                // only a leading one.
                return phoneNum.replace("+82", "0");
            }
        }
        return "";
    }

    /**
     * Posts params in the background, then says in a toast whether the server took them and closes
     * the screen.
     */
    static class SendTask extends AsyncTask<Void, Void, JSONObject> {
        /**
         * The activity that is toasted on and finished once the answer arrives.
         */
        Activity activity;
        String url;
        List<NameValuePair> params;

        SendTask(Activity activity, String url, List<NameValuePair> params) {
            this.activity = activity;
            this.url = url;
            this.params = params;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // Runs on a background thread; the result is never null, since JSONParser answers
            // failures with an empty object.
            return new JSONParser().makeHttpRequest(url, "POST", params);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // optInt gives 0 for a missing key, so the empty object of a failed request takes the
            // failure branch.
            if (json.optInt("success") == 1) {
                Toast.makeText(activity, "전송되었습니다.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "전송에 실패했습니다.", Toast.LENGTH_SHORT).show();
            }
            // Closed whether or not the send worked.
            activity.finish();
        }
    }
}
