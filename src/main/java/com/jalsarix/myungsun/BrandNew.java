package com.jalsarix.myungsun;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

/**
 * Splash screen that opens FirstPage2 once every entry in PERMISSIONS is granted. Until then it
 * asks for them and shows a retry dialog after each refusal. It also subscribes to the push topic
 * on every launch.
 */
public class BrandNew extends AppCompatActivity {
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS};

    /**
     * Request code for the full-array request from askPermission. It is matched by case 2 in
     * onRequestPermissionsResult, which then looks at all four results.
     */
    int PERMISSION_ALL = 2;

    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // When everything is granted, go straight on (a push's "event" is handed on below).
        // Otherwise the answer arrives later in onRequestPermissionsResult.
        if (check() && !"True".equals(getIntent().getStringExtra("event"))) {
            Intent mIntent = new Intent(this, FirstPage2.class);

            startActivity(mIntent);
            finish();
        } else {
            askPermission();
        }

        // finish() does not end onCreate, so this scan runs after either branch above. An extra
        // "event" equal to "True" starts FirstPage2 with "value" set, once everything is granted.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().getString(key);
                if (key.equals("event") && value.equals("True") && check()) {
                    Intent in = new Intent(this, FirstPage2.class);
                    in.putExtra("value", value);
                    startActivity(in);
                    finish();
                }
            }
        }
        // This runs whether or not permissions were granted.
        subscribeToPushService();
    }

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private void subscribeToPushService() {
        FirebaseMessaging.getInstance().subscribeToTopic("myungsun");
    }

    /**
     * True only when every entry in PERMISSIONS is granted. An empty array would return true.
     */
    public boolean check() {
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

                return false;

            }

        }
        return true;
    }

    /**
     * @목적 권한이 부여되는지 안되는지 확인하기
     */

    public void askPermission() {

        // One missing permission is enough to request the whole array. The return stops a second
        // request for the next missing one.
        for (String permission : PERMISSIONS) {
            //현재 권한이 부여되었는지 안되었는지 확인, ActivityCompat을 이용해서 확인
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                //만약 안 되었으면 권한을 요청한다.
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                return;


            }

        }
    }

    /**
     * Requests only the missing permissions and uses their count as the request code, so one to
     * four missing land in the matching case (four shares case 2). A count of zero matches no
     * case, and nothing further happens.
     */
    public void checkWhich() {
        ArrayList<String> missing = new ArrayList<>();
        //현재 권한이 부여되었는지 안되었는지 확인, ActivityCompat을 이용해서 확인
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

                missing.add(permission);

                //안 된 권한만 모아서 요청한다.
            }
        }

        // Example: if READ_PHONE_STATE and READ_PHONE_NUMBERS are missing, list holds those two
        // and the request code is 2.
        String[] list = new String[missing.toArray().length];
        list = missing.toArray(list);

        ActivityCompat.requestPermissions(this, list, list.length);
    }

    /*
     * @목적 요청한 권한의 허용 여부를
     * 요청한 코드 번호로 확인
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // True when none of the four permissions wants a rationale. The retry then shows single2,
        // which points to settings, instead of single. Apart from that dialog, both switches are
        // the same.
        if (checkChecked()) {
            // Each case reads every result it gets (case 2 two or four) and opens FirstPage2 only if
            // all of them are granted.
            switch (requestCode) {
                case 1:
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent mIntent = new Intent(this, FirstPage2.class);

                        startActivity(mIntent);
                        finish();
                    } else {
                        single2();
                    }
                    return;

                case 2:
                case 4:
                    if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                            && (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                            && (grantResults.length == 2 || (grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED))) {
                        Intent mIntent = new Intent(this, FirstPage2.class);

                        startActivity(mIntent);
                        finish();
                    } else {
                        single2();
                    }
                    return;

                case 3:
                    if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                            && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                        Intent mIntent = new Intent(this, FirstPage2.class);

                        startActivity(mIntent);
                        finish();
                        // Suppresses the transition animation. Only case 3 does this.
                        overridePendingTransition(0, 0);
                    } else {
                        single2();
                    }
                    return;


            }
        } else {
            switch (requestCode) {
                case 1:
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent mIntent = new Intent(this, FirstPage2.class);

                        startActivity(mIntent);
                        finish();
                    } else {
                        single();
                    }
                    return;

                case 2:
                case 4:
                    if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                            && (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                            && (grantResults.length == 2 || (grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED))) {
                        Intent mIntent = new Intent(this, FirstPage2.class);

                        startActivity(mIntent);
                        finish();
                    } else {

                        single();
                    }
                    return;

                case 3:
                    if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                            && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                        Intent mIntent = new Intent(this, FirstPage2.class);

                        startActivity(mIntent);
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        single();
                    }
                    return;


            }
        }
    }

    /**
     * Looks at the four permissions of PERMISSIONS.
     */
    public boolean checkChecked() {
        return !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_NUMBERS);
    }


    /**
     * Cancelable dialog. OK re-requests the missing permissions, while cancelling leaves the
     * splash showing with no request pending.
     */
    private void single() {
        AlertDialog.Builder singleChoice = new AlertDialog.Builder(BrandNew.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        singleChoice.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        singleChoice.setMessage("모든 권한사용에 동의하셔야 이용 가능합니다.");
        singleChoice.setCancelable(true);
        singleChoice.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {

                checkWhich();
            }
        });
        singleChoice.create().show();
    }

    /**
     * Same flow as single, with a message that directs the user to the settings screen.
     */
    private void single2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BrandNew.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        builder.setMessage("앱을 이용하시려면 환경설정에 들어가셔서 권한을 허용해주세요.");
        builder.setCancelable(true);
        builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {

                checkWhich();
            }
        });
        builder.create().show();
    }

    /**
     * Registered here and unregistered in onPause, so the receiver is only active while the screen
     * is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, mirroring the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

}
