/*
 * Robolectric tests of the launch path and the main page. They cover BrandNew subscribing to the
 * push topic and opening FirstPage2, its runtime permission requests and retry dialog, and starts
 * from a push event. They also cover the twelve screens the main page opens, the QR code of the
 * phone number, and the admin-only push menu and message sending. Permission results are passed to
 * onRequestPermissionsResult directly, and the assertions check the request code that follows.
 * Sent requests are read from the server log between sizes taken before and after the action.
 */
package com.jalsarix.myungsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class StartTest extends AppTest {

    @Test
    public void launcherSubscribesAndOpensMainPage() throws Exception {
        BrandNew brandNew = start(BrandNew.class);
        follow(brandNew, FirstPage2.class);
        assertTrue(brandNew.isFinishing());
        // topics is a private field of FirebaseMessaging, read by reflection to see that the
        // launcher subscribed to myungsun.
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        assertTrue(((Set<?>) topics.get(FirebaseMessaging.getInstance())).contains("myungsun"));
    }

    @Test
    public void refusedPermissionShowsRetryDialogThatAsksAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        BrandNew brandNew = start(BrandNew.class);
        // With two permissions refused, the first request uses code 2.
        assertEquals(2, shadowOf(brandNew).getLastRequestedPermission().requestCode);

        // The results follow the order of PERMISSIONS: the two storage permissions refused, the
        // two phone ones granted. A refusal leaves BrandNew open with the settings dialog.
        brandNew.onRequestPermissionsResult(2, brandNew.PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("앱을 이용하시려면 환경설정에 들어가셔서 권한을 허용해주세요.", shadowOf(dialog).getMessage().toString());
        assertFalse(brandNew.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper makes sure work queued by the neutral button has run before the
        // request is read.
        shadowOf(Looper.getMainLooper()).idle();
        // only the two refused ones are asked for again, with their count as the code
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(brandNew).getLastRequestedPermission().requestedPermissions));
        assertEquals(2, shadowOf(brandNew).getLastRequestedPermission().requestCode);
    }

    @Test
    public void splashWaitsUntilAllFourPermissionsAreGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        BrandNew brandNew = start(BrandNew.class);
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        // storage granted, phone refused
        brandNew.onRequestPermissionsResult(2, brandNew.PERMISSIONS, new int[]{granted, granted, denied, denied});
        // Storage granted is not enough; BrandNew stays open.
        assertFalse(brandNew.isFinishing());

        // all four still missing: the retry asks for all four, and granting them goes on
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, shadowOf(brandNew).getLastRequestedPermission().requestCode);
        // Granting all four lets BrandNew move on to FirstPage2.
        brandNew.onRequestPermissionsResult(4, brandNew.PERMISSIONS, new int[]{granted, granted, granted, granted});
        follow(brandNew, FirstPage2.class);
    }

    @Test
    public void pushMessageOpensMainPageOnceAndOnlyWithPermissions() {
        BrandNew brandNew = start(BrandNew.class, "event", "True");
        // The event extra arrives as value on FirstPage2, and only one activity is started.
        assertEquals("True", follow(brandNew, FirstPage2.class).getIntent().getStringExtra("value"));
        assertNull(shadowOf(brandNew).getNextStartedActivity());

        // With READ_PHONE_STATE refused, the push start stops at the permission request instead of
        // opening the main page.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        brandNew = start(BrandNew.class, "event", "True");
        assertFalse(brandNew.isFinishing());
        assertEquals(2, shadowOf(brandNew).getLastRequestedPermission().requestCode);
    }

    @Test
    public void mainPageOpensEveryScreen() {
        FirstPage2 main = start(FirstPage2.class);
        // The content root is the ListView; each position's click is recorded by the class of the
        // activity it starts, in list order.
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(null, i, i);
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(".GetNewJoobo2", ".GetNewJoobo", ".Ebook", ".ListPhotoCurl", ".ListPhotoCurl2",
                ".ListPhotoCurl3", ".ListPhotoCurl4", ".Colomn", ".Community", ".TabHostActivity1", ".GenerateQR",
                ".Frontpush"), opened);
        // Row 3's item is the same title ListPhotoCurl shows.
        assertEquals("사역박람회", list.getItemAtPosition(3));
    }

    @Test
    public void qrCodeHoldsThePhoneNumber() throws Exception {
        GenerateQR qr = start(GenerateQR.class);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrImage)).getDrawable()).getBitmap();
        // The bitmap's pixels are decoded with ZXing's QRCodeReader, so the check is on the
        // encoded text rather than the picture.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("01012345678", text);

        // Continue returns to FirstPage2.
        qr.findViewById(R.id.continueBtn).performClick();
        follow(qr, FirstPage2.class);
    }

    @Test
    public void pushMenuRefusesUnlistedNumber() {
        Frontpush front = start(Frontpush.class);
        // The looper is advanced 300 ms so posted work runs; the default number is refused with a
        // toast, and the screen finishes without opening another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("관리자만 사용할 수 있는 메뉴입니다", ShadowToast.getTextOfLatestToast());
        assertTrue(front.isFinishing());
        assertNull(shadowOf(front).getNextStartedActivity());

        // Another number, +14155550123, is refused as well.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+14155550123");
        front = start(Frontpush.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(front.isFinishing());
        assertNull(shadowOf(front).getNextStartedActivity());
    }

    @Test
    public void customPushSendsMessageToTopic() throws Exception {
        CustomPush push = start(CustomPush.class);
        int before = serverLog().size();
        // With both fields empty, a tap only shows a toast; the single logged entry checked below
        // shows it sent nothing.
        push.findViewById(R.id.push_send).performClick();
        assertEquals("메시지를 입력하세요.", ShadowToast.getTextOfLatestToast());

        ((EditText) push.findViewById(R.id.push_title)).setText("알림");
        ((EditText) push.findViewById(R.id.push_message)).setText("주일 예배 안내");
        push.findViewById(R.id.push_send).performClick();
        waitUntil(push::isFinishing);
        assertEquals("전송되었습니다.", ShadowToast.getTextOfLatestToast());
        List<String> sent = serverLog().subList(before, serverLog().size());
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("POST appbook.example /church/push.php topic=myungsun&title="));
        // The message body is percent-encoded as UTF-8, and the logged request holds no newline.
        assertTrue(sent.get(0), sent.get(0).contains("message=%EC%A3%BC%EC%9D%BC"));
        assertFalse(sent.get(0).contains("\n"));
    }
}
