/*
 * Shows the device's own phone number as a QR code sized from the screen height, with a button
 * that moves on to FirstPage2. onCreate does all the work in one pass. It sizes the image and the
 * bottom bar, reads the line number, encodes it with ZXing into a 1000 by 1000 matrix, copies that
 * matrix pixel by pixel into a bitmap and wires the button. All of this, the layout sizing and the
 * button included, happens only when READ_SMS or READ_PHONE_STATE is granted.
 */
package com.jalsarix.myungsun;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class GenerateQR extends AppCompatActivity {
    Button continueBtn;
    ImageView imageView;
    RelativeLayout bottomLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generateqr);
        this.imageView = (ImageView) findViewById(R.id.qrImage);
        this.continueBtn = (Button) findViewById(R.id.continueBtn);
        this.bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        QRCodeWriter writer = new QRCodeWriter();
        TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            ViewGroup.LayoutParams params = this.imageView.getLayoutParams();
            ViewGroup.LayoutParams params2 = this.bottomLayout.getLayoutParams();
            int height = getResources().getDisplayMetrics().heightPixels;
            // Width and height both come from the screen height, so the code stays square. On a
            // 1920-pixel-tall screen the image is 960 by 960 and the bottom layout is 384 pixels
            // tall.
            params.height = (int) (0.5d * height);
            params.width = (int) (0.5d * height);
            this.imageView.setLayoutParams(params);
            params2.height = (int) (0.2d * height);
            this.bottomLayout.setLayoutParams(params2);
            String phoeNum = tMgr.getLine1Number();
            if (phoeNum == null) {
                phoeNum = "전화번호가 없습니다.";
            } else {
                // The country code becomes a leading 0, so "+821012345678" is encoded as
                // "01012345678". A missing number is encoded as the Korean message text instead.
                phoeNum = phoeNum.replace("+82", "0");
            }
            Log.e("phone", phoeNum);
            try {
                // The code is scaled to fill the requested 1000 by 1000 matrix, so each cell of
                // bitMatrix maps to exactly one bitmap pixel in the loop below.
                BitMatrix bitMatrix = writer.encode(phoeNum, BarcodeFormat.QR_CODE, 1000, 1000);
                // RGB_565 uses two bytes per pixel, so this bitmap holds about 2 MB. The loop then
                // calls setPixel one million times.
                Bitmap bmp = Bitmap.createBitmap(1000, 1000, Bitmap.Config.RGB_565);
                for (int x = 0; x < 1000; x++) {
                    for (int y = 0; y < 1000; y++) {
                        bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
                this.imageView.setImageBitmap(bmp);
            } catch (WriterException e) {
                // On an encoding failure the image view keeps what the layout gave it, and the
                // continue button is still wired below.
                Log.e("error", e.getLocalizedMessage());
            }
            this.continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent go = new Intent(GenerateQR.this, FirstPage2.class);
                    startActivity(go);
                    finish();
                }
            });
        }
    }
}
