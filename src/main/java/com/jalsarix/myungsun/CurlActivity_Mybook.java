/*
 * Routes a book to the right reader screen without showing a layout of its own. onCreate takes the
 * book identifiers from the launching intent. It counts the .jpg pages in the book's newbook
 * folder on external storage and reads the saved page from lastpage.txt there. With no pages it
 * shows a toast and hands off to CurlActivity_Orgbook1 with the original page number; otherwise it
 * opens CurlActivity_MenuBook2 at the saved page. It finishes itself in both cases.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;

public class CurlActivity_Mybook extends Activity {
    int filenum, num2 = 0, num3 = 0, unusedInt55;
    File[] listFiles;
    String book,num_org, name, mp_49, mp_50, lastIndex, from, Save_Path, pageCount;
    String unusedText, unusedText2, unusedText3, unusedNum, unusedNum4;
    /**
     * The page read from this book's lastpage.txt, or "0" when it cannot be read.
     */
    static String lastPage = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        book = extras.getString("book");
        num_org = extras.getString("num_org");
        name = extras.getString("name_d");
        mp_49 = extras.getString("mp_49");
        mp_50 = extras.getString("mp_50");

        from = extras.getString("from");

        String ext = Environment.getExternalStorageState();
        if (ext.equals(Environment.MEDIA_MOUNTED)) {
            // Save_Path is set only while external storage is mounted; for book "b" and mp_50 "m"
            // it ends in .../com.jalsarix.myungsun/b/m/newbook.
            Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.myungsun" +File.separator+book+ File.separator + mp_50 + File.separator + "newbook";
        }
        File pageDir = Save_Path == null ? null : new File(Save_Path);
        if (pageDir != null && pageDir.isDirectory()){
            File[] listFiles2 = pageDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.toLowerCase().endsWith(".jpg");
                };
            });
            // Pages are counted by file-name suffix, case-insensitively: with five matching files
            // pageCount is "5" and lastIndex is "4", the zero-based index of the last page.
            lastIndex = String.valueOf(listFiles2.length - 1);
            pageCount = String.valueOf(listFiles2.length);
        } else {
            // A missing folder counts as zero pages and leaves lastIndex null; that case takes the
            // Orgbook1 branch, which never sends num4.
            pageCount = "0";
        }

        File file = new File(Save_Path + "/" + "lastpage.txt");
        String msg = "";

        //파일 읽어오
        try{
            // If the file is missing or unreadable the catch sets lastPage to "0", so the
            // MenuBook2 branch never sends a null page.
            FileInputStream fis = new FileInputStream(file);
            BufferedReader bufrd = new BufferedReader(new InputStreamReader(fis));

            String line;
            // Lines are joined with no separator, so a file holding "12" followed by a newline
            // yields "12".
            while((line = bufrd.readLine()) != null){
                msg+=line;
            }
            Log.v(null, "" + msg);

            lastPage = "" + msg;
            bufrd.close();
        }
        catch(Exception e){ lastPage = "0"; }

        if ("0".equals(pageCount)) {
            Toast.makeText(getBaseContext(), "마이북으로 복사된 페이지가 없습니다.", Toast.LENGTH_SHORT).show();
            // num_org is forwarded under the key "num" here, while the MenuBook2 branch keeps it
            // as "num_org" and sends the saved page as "num".
            intent = new Intent(this, CurlActivity_Orgbook1.class);
            intent.putExtra("book", book);
            intent.putExtra("num", num_org);
            intent.putExtra("name_d", name);
            intent.putExtra("mp_49", mp_49);
            intent.putExtra("mp_50", mp_50);
            intent.putExtra("from", from);

            startActivity(intent);
            finish();
        } else {
                intent = new Intent(this, CurlActivity_MenuBook2.class);
                intent.putExtra("book", book);
                intent.putExtra("num_org", num_org);
                intent.putExtra("num", lastPage);
                intent.putExtra("num4", lastIndex);
                intent.putExtra("name_d", name);
                intent.putExtra("mp_49", mp_49);
                intent.putExtra("mp_50", mp_50);
                intent.putExtra("from", from);

            startActivity(intent);
            finish();
        }
    }
}
