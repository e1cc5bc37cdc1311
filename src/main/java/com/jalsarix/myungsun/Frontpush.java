/*
 * Checks whether the device's own phone number is one of a fixed set of administrator numbers,
 * then after a short pause either opens CustomPush or closes itself. onCreate turns the line
 * number into the int field phoneNum and then calls act_re. act_re reads that field later from a
 * delayed task, so phoneNum must be set before act_re is called.
 */
package com.jalsarix.myungsun;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class Frontpush extends Activity {
    String NewphoneNum;
    /**
     * Holds the line number as an int, or 0 when it is missing or unparsable; 0 matches none of
     * the numbers checked in act_re.
     */
    int phoneNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Either permission is enough to go on. With neither granted, act_re is never called and
        // the activity neither sets content nor finishes.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String lineNumber = tMgr.getLine1Number();
            if (lineNumber == null) {
                Toast.makeText(this, "관리자만 사용 가능합니다.", Toast.LENGTH_SHORT).show();
                this.NewphoneNum = "전화기능이 없어서 사용할 수 없습니다.";
                this.phoneNum = 0;
            } else {
                // Only the country code is stripped, so "+821012345678" becomes "1012345678",
                // which parses to 1012345678, within int range. A local form with a leading zero
                // parses to the same value.
                this.NewphoneNum = lineNumber.replace("+82", "");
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
        // The Handler is created on the main thread, so run, with its Toasts, startActivity and
        // finish, executes there 300 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This message is shown before the check, so every caller sees it, administrator
                // or not.
                Toast.makeText(Frontpush.this, "관리자에게만 보이는 메뉴입니다", Toast.LENGTH_SHORT).show();
                // Only the listed administrator numbers may open the push screen
                if (phoneNum == 1038901318 || phoneNum == 1076742406 || phoneNum == 1020422857 || phoneNum == 1085350350 || phoneNum == 1038512552 || phoneNum == 1028572521 || phoneNum == 1091867374 || phoneNum == 1075882406) {
                    Intent go = new Intent(Frontpush.this, CustomPush.class);
                    startActivity(go);
                    finish();
                    return;
                }
                Toast.makeText(Frontpush.this, "관리자만 사용할 수 있는 메뉴입니다", Toast.LENGTH_SHORT).show();
                finish();
            }
        }, 300L);
    }
}
