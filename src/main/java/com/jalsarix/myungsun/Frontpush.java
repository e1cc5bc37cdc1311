package com.jalsarix.myungsun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class Frontpush extends Activity {
    String NewphoneNum;
    int phoneNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelephonyManager tMgr = (TelephonyManager) getSystemService("phone");
        if (ActivityCompat.checkSelfPermission(this, "android.permission.READ_SMS") == 0 || ActivityCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == 0) {
            String phoneNum2 = tMgr.getLine1Number();
            if (phoneNum2 == null) {
                Toast.makeText(this, "관리자만 사용 가능합니다.", 0).show();
                this.NewphoneNum = "전화기능이 없어서 사용할 수 없습니다.";
                this.phoneNum = 0;
            } else {
                this.NewphoneNum = phoneNum2.replace("+82", "");
                try {
                    this.phoneNum = Integer.valueOf(this.NewphoneNum).intValue();
                } catch (NumberFormatException e) {
                    // An empty or foreign number is no administrator's number
                    this.phoneNum = 0;
                }
            }
            act_re();
        }
    }

    public void act_re() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Frontpush.this, "관리자에게만 보이는 메뉴입니다", 0).show();
                // Only the listed administrator numbers may open the push screen
                if (Frontpush.this.phoneNum == 1038901318 || Frontpush.this.phoneNum == 1076742406 || Frontpush.this.phoneNum == 1020422857 || Frontpush.this.phoneNum == 1085350350 || Frontpush.this.phoneNum == 1038512552 || Frontpush.this.phoneNum == 1028572521 || Frontpush.this.phoneNum == 1091867374 || Frontpush.this.phoneNum == 1075882406) {
                    Intent go = new Intent(Frontpush.this, CustomPush.class);
                    Frontpush.this.startActivity(go);
                    Frontpush.this.finish();
                    return;
                }
                Toast.makeText(Frontpush.this, "관리자만 사용할 수 있는 메뉴입니다", 0).show();
                Frontpush.this.finish();
            }
        }, 300L);
    }
}
