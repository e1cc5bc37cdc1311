/*
 * Shows a book's JPG pages with a page-curl view and saves the reader's position. It reads the
 * book, folder and page extras and builds the image folder path under the app's external data
 * directory. A `CurlView22` gets its pages from `PageProvider`, which rescans that folder and
 * refills the shared static `imagePaths` list. `txtAct`, `pagenum` and the button handlers reach
 * the view, path and labels through static fields, so they only work after `onCreate` has assigned
 * them and `imagePaths` has been filled. The buttons pass the current page index and image path to
 * other activities, and a slide-in panel sets window brightness.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Most state is static so that the static helpers `pagenum` and `txtAct` can use it without an
 * instance.
 */
public class CurlActivity_MenuBook2 extends Activity {

    /**
     * Refilled and sorted by `PageProvider.updatePage` on each page request; the handlers index it
     * by the curl view's current page, so they expect a page to have been loaded first.
     */
    private static ArrayList<String> imagePaths = new ArrayList<String>();

    /**
     * Static so that `pagenum` can read the current index; set in `onCreate`.
     */
    private static CurlView22 mCurlView;

    String name_d;
    String name_di;
    String from;
    String bookCategory;
    String book;
    String numText;
    String unusedText;
    int unusedInt33;
    String unusedText4;
    static String unusedText5;
    int unusedInt44;
    int unusedInt45;
    String unusedText46;

    String nu_org;

    int num;

    /**
     * Built when the instance is constructed, so it uses whatever `bookFolderName` held at that
     * moment, before `onCreate` assigns it from the intent.
     */
    String Save_folder = "/" + bookFolderName+"/newbook";
    /**
     * Assigned only when external storage is mounted; otherwise it keeps its earlier static value.
     */
    static String Save_Path;
    String selectnum;

    static String bookFolderName;
    private View panel;
    private View panel2;
    private SeekBar seekbar;
    private TextView text01;

    static Button button10;
    static Button button11;
    /**
     * Percent value shared by the seek bar and the window; `setBrightness` clamps it to 10..100.
     */
    private int brightness=50;
    private CustomMenu mMenu;

    static TextView textview;
    static TextView textview2;

    File[] listFiles;

    int index;
    Bitmap bitmap;
    URL url;

    /**
     * These statics carry the current page between `txtAct`, the click handlers and the exit
     * paths; `totalPageText` is the raw "num4" extra shown as the label's denominator.
     */
    static String currentPageText;
    static String totalPageText;
    static String currentPagePath;
    static int filenum;
    static int currentPage;
    static int intt;

    /**
     * One more than the "num4" extra; `PageProvider.getPageCount` reports it to the curl view.
     */
    int pageCount;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setContentView(R.layout.main_curl3);


        // Adds a second layout on top of the main curl layout; the panels and showBtn buttons
        // found below are looked up across both layouts.
        RelativeLayout rl = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.test, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        window.addContentView(rl, params);

        panel = findViewById(R.id.panel01);
        panel2 = findViewById(R.id.panel02);

        text01 = (TextView)findViewById(R.id.text01);
        seekbar = (SeekBar)findViewById(R.id.seekbar01);

        Button btn = (Button)findViewById(R.id.showBtn);
        Button btn2 = (Button)findViewById(R.id.showBtn2);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPanel();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPanel2();
            }
        });

        seekbar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener());



        Bundle bun = getIntent().getExtras();
        // The extras bundle must contain "num4" as a decimal string, since the `Integer.valueOf`
        // call below throws on null or non-numeric text.
        book = bun.getString("book");
        numText = bun.getString("num");
        nu_org = bun.getString("num_org");
        totalPageText = bun.getString("num4");

        name_d = bun.getString("name_d");
        bookCategory=bun.getString("mp_49");
        bookFolderName=bun.getString("mp_50");
        from=bun.getString("from");

        // Example: "num4" = "20" gives a `pageCount` of 21.
        pageCount = Integer.valueOf(bun.getString("num4")) + 1;
        // Without a "num" extra, reading starts at index 0.
        if(numText == null){
            num = 0;
        } else{
            num = Integer.parseInt(numText);
        }

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Example: book "b" and folder "f" give <external
            // storage>/Android/data/com.jalsarix.myungsun/b/f/newbook.
            Save_Path= Environment.getExternalStorageDirectory().getAbsolutePath()
                    +File.separator+"Android"
                    +File.separator+"data"
                    +File.separator+"com.jalsarix.myungsun"
                    +File.separator+book
                    +File.separator+ bookFolderName
                    +File.separator+"newbook";
        }

        int index = num;
        // If there is a saved instance state, restore index from it
        if (getLastNonConfigurationInstance() != null) {
            index = (Integer) getLastNonConfigurationInstance();
        }

        mCurlView = (CurlView22) findViewById(R.id.curl);
        mCurlView.setPageProvider(new PageProvider());
        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
        mCurlView.setCurrentIndex(index);
        // ARGB value with full alpha, giving an opaque light gray behind the pages.
        mCurlView.setBackgroundColor(0xFFC0C0C0);

        textview=(TextView)findViewById(R.id.txt1);

        button10=(Button)findViewById(R.id.txt2);
        // Hidden until `txtAct` finds an .mp4 file next to the current page image.
        button10.setVisibility(View.INVISIBLE);



        Button button2=(Button)findViewById(R.id.btn02);
        Button button3=(Button)findViewById(R.id.btn03);
        Button button4=(Button)findViewById(R.id.btn04);
        Button button5=(Button)findViewById(R.id.btn05);

        Button button_b3=(Button)findViewById(R.id.b03);
        Button button_b4=(Button)findViewById(R.id.b04);

        // Schedules a single label refresh one second later, after the view has had time to load a
        // page.
        txtAct();



        // Opens the page dialog for the current page. The folder scan only updates `filenum`; the
        // extras passed on come from the current index and its image path.
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                currentPage = pagenum();

                currentPageText = String.valueOf(currentPage);
                // Sorting the same way as `updatePage` keeps index n pointing at the same file
                // that the view shows as page n.
                Collections.sort(imagePaths);


                int intnum = Integer.valueOf(currentPageText);
                currentPagePath =imagePaths.get(intnum);


                final ArrayList<String> filePaths_2 = new ArrayList<String>();


                File directory = new File(Save_Path);
                if (directory.isDirectory()) {
                    // getting list of file paths
                    File[] listFiles = directory.listFiles();

                    // Check for count
                    if (listFiles.length > 0) {
                        // loop through all files
                        for (int i = 0; i < listFiles.length; i++) {

                            // get file path
                            String filePath = listFiles[i].getAbsolutePath();

                            // check for supported file extension
                            if (IsSupportedFile(filePath)) {
                                // Add image path to array list
                                filePaths_2.add(filePath);
                            }

                            // Ends as the folder's total entry count, including files that are not
                            // images. Example: 5 .jpg and 3 .txt files give 8.
                            filenum = listFiles.length;
                        }
                    } else {
                        // image directory is empty
                        Toast.makeText(getBaseContext(), bookFolderName+"/newbook/ is empty. Please load some images in it !", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // After this alert the handler still goes on to start the dialog activity.
                    AlertDialog.Builder alert = new AlertDialog.Builder(CurlActivity_MenuBook2.this);
                    alert.setTitle("Error!");
                    alert.setMessage(bookFolderName+" directory path is not valid! Please set the image directory name AppConstant.java class");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }

                Intent intent = new Intent(CurlActivity_MenuBook2.this, DialogSubNewBook.class);
                intent.putExtra("num", currentPageText);
                intent.putExtra("book", book);
                intent.putExtra("num2", currentPagePath);
                intent.putExtra("name_d", name_d);
                intent.putExtra("mp_49", bookCategory);
                intent.putExtra("mp_50", bookFolderName);

                startActivity(intent);
            }

        });

        // Hands the current index and the total to the search screen, then closes this reader.
        button3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                currentPage = pagenum();

                String txt = String.valueOf(currentPage);


                Intent intent = new Intent(CurlActivity_MenuBook2.this, ClipActivitySearchNewBook.class);
                intent.putExtra("book", book);
                intent.putExtra("num", txt);
                intent.putExtra("num4", totalPageText);

                intent.putExtra("name_d", name_d);
                intent.putExtra("mp_49", bookCategory);
                intent.putExtra("mp_50", bookFolderName);
                intent.putExtra("from", from);
                startActivity(intent);
                finish();
            }

        });


        // Opens the delete screen and closes this reader. Unlike button2, the "num" extra here
        // carries the image path, and "txt" carries the page index.
        button5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                currentPage = pagenum();

                currentPageText = String.valueOf(currentPage);
                Collections.sort(imagePaths);


                int intnum = Integer.valueOf(currentPageText);
                currentPagePath =imagePaths.get(intnum);


                final ArrayList<String> filePaths_2 = new ArrayList<String>();


                File directory = new File(Save_Path);
                if (directory.isDirectory()) {
                    // getting list of file paths
                    File[] listFiles = directory.listFiles();

                    // Check for count
                    if (listFiles.length > 0) {
                        // loop through all files
                        for (int i = 0; i < listFiles.length; i++) {

                            // get file path
                            String filePath = listFiles[i].getAbsolutePath();

                            // check for supported file extension
                            if (IsSupportedFile(filePath)) {
                                // Add image path to array list
                                filePaths_2.add(filePath);
                            }

                            filenum = listFiles.length;
                        }
                    } else {
                        // image directory is empty
                        Toast.makeText(getBaseContext(), bookFolderName+"/newbook/ is empty. Please load some images in it !", Toast.LENGTH_LONG).show();
                    }

                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(CurlActivity_MenuBook2.this);
                    alert.setTitle("Error!");
                    alert.setMessage(bookFolderName+" directory path is not valid! Please set the image directory name AppConstant.java class");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }


                Intent intent = new Intent(CurlActivity_MenuBook2.this, ClipActivityNewBookDelete.class);
                intent.putExtra("book", book);
                intent.putExtra("num", currentPagePath);
                intent.putExtra("txt", currentPageText);

                intent.putExtra("name_d", name_d);
                intent.putExtra("mp_49", bookCategory);
                intent.putExtra("mp_50", bookFolderName);
                intent.putExtra("from", from);
                startActivity(intent);
                finish();
            }

        });





        // Closes the second panel that `showPanel2` opened.
        button_b4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hidePanel2();

            }

        });


    }

    /**
     * Toggles `mMenu`, anchoring it to the curl view when showing it.
     */
    private void doMenu() {
        if (mMenu.isShowing()) {
            mMenu.hide();
        } else {
            mMenu.show(findViewById(R.id.curl));
        }
    }

    /**
     * Forwards the pause to the curl view together with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        mCurlView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCurlView.onResume();
    }


    /**
     * Static access to the view's current index; it needs `mCurlView` to have been set by
     * `onCreate`.
     */
    public static int pagenum() {

        return mCurlView.getCurrentIndex();

    }


    // Updates the page label and the video button one second after the call
    public static void txtAct(){


        // The handler binds to the calling thread's looper; when called from `onCreate`, the
        // runnable runs on the UI thread, where it may change views. Each call schedules one
        // refresh.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                currentPage = pagenum();

                currentPageText = String.valueOf(currentPage);
                Collections.sort(imagePaths);


                int intnum = Integer.valueOf(currentPageText);
                // Example: with the index at 3, this is the fourth path in sorted order, such as
                // .../newbook/004.jpg.
                currentPagePath =imagePaths.get(intnum);


                final ArrayList<String> filePaths_2 = new ArrayList<String>();


                File directory = new File(Save_Path);
                if (directory.isDirectory()) {
                    // getting list of file paths
                    File[] listFiles = directory.listFiles();

                    // Check for count
                    if (listFiles.length > 0) {
                        // loop through all files
                        for (int i = 0; i < listFiles.length; i++) {

                            // get file path
                            String filePath = listFiles[i].getAbsolutePath();

                            // check for supported file extension
                            if (IsSupportedFile(filePath)) {
                                // Add image path to array list
                                filePaths_2.add(filePath);
                            }

                            filenum = listFiles.length;
                        }
                    }
                }


                // Looks for up to three side files named after the full image path plus ".txt",
                // ".page" or ".mp4". The prefix is "CM " when .txt and .page both exist, "M " for
                // .txt alone, "C " for .page alone, and none when neither exists. The video button
                // is visible exactly when .mp4 exists. Example: 004.jpg.txt plus 004.jpg.mp4 at
                // index 3 of 20 gives "M 3/20" with the button shown.
                if((new File(currentPagePath+".txt").exists())&&(new File(currentPagePath+".page").exists())&&(new File(currentPagePath+".mp4").exists())){
                    textview.setText("CM "+currentPageText +"/"+totalPageText);
                    textview.setTextSize(15.0f);
                    textview.setTextColor(Color.BLUE);
                    button10.setVisibility(View.VISIBLE);

                }else if((new File(currentPagePath+".txt").exists())&&(new File(currentPagePath+".page").exists())&&!(new File(currentPagePath+".mp4").exists())){
                    textview.setText("CM "+currentPageText+"/"+totalPageText);
                    textview.setTextSize(15.0f);
                    textview.setTextColor(Color.BLUE);
                    button10.setVisibility(View.INVISIBLE);

                }else if((new File(currentPagePath+".txt").exists())&&!(new File(currentPagePath+".page").exists())&&(new File(currentPagePath+".mp4").exists())){
                    textview.setText("M "+currentPageText +"/"+totalPageText);
                    textview.setTextSize(15.0f);
                    textview.setTextColor(Color.BLUE);
                    button10.setVisibility(View.VISIBLE);

                }else if((new File(currentPagePath+".txt").exists())&&!(new File(currentPagePath+".page").exists())&&!(new File(currentPagePath+".mp4").exists())){
                    textview.setText("M "+currentPageText +"/"+totalPageText);
                    textview.setTextSize(15.0f);
                    textview.setTextColor(Color.BLUE);
                    button10.setVisibility(View.INVISIBLE);

                }else if(!(new File(currentPagePath+".txt").exists())&&(new File(currentPagePath+".page").exists())&&(new File(currentPagePath+".mp4").exists())){
                    textview.setText("C "+currentPageText +"/"+totalPageText);
                    textview.setTextSize(15.0f);
                    textview.setTextColor(Color.BLUE);
                    button10.setVisibility(View.VISIBLE);

                }else if(!(new File(currentPagePath+".txt").exists())&&(new File(currentPagePath+".page").exists())&&!(new File(currentPagePath+".mp4").exists())){
                    textview.setText("C "+currentPageText +"/"+totalPageText);
                    textview.setTextSize(15.0f);
                    textview.setTextColor(Color.BLUE);
                    button10.setVisibility(View.INVISIBLE);


                }else if(!(new File(currentPagePath+".txt").exists())&&!(new File(currentPagePath+".page").exists())&&(new File(currentPagePath+".mp4").exists())){
                    textview.setText(currentPageText +"/"+totalPageText);
                    textview.setTextSize(15.0f);
                    textview.setTextColor(Color.BLUE);
                    button10.setVisibility(View.VISIBLE);

                }else if(!(new File(currentPagePath+".txt").exists())&&!(new File(currentPagePath+".page").exists())&&!(new File(currentPagePath+".mp4").exists())){
                    textview.setText(currentPageText +"/"+totalPageText);
                    textview.setTextSize(15.0f);
                    textview.setTextColor(Color.BLUE);
                    button10.setVisibility(View.INVISIBLE);

                }else{
                    textview.setText(currentPageText +"/"+totalPageText);
                    textview.setTextSize(15.0f);
                    textview.setTextColor(Color.BLACK);
                    button10.setVisibility(View.INVISIBLE);

                }



                mHandler.removeMessages(0);
            }
        }, 1000);







    }



     /* Used to determine the size of the available drawing area and pass it to the view */
    private class SizeChangedObserver implements CurlView22.SizeChangedObserver {
        /**
         * Picks the view mode from the orientation: wider than tall (for example, 1920x1080) uses
         * mode 2, otherwise mode 1. Margins are zero in both cases.
         */
        @Override
        public void onSizeChanged(int w, int h) {
            if (w > h) {
                mCurlView.setViewMode(2);
                mCurlView.setMargins(.0f, .0f, .0f, .0f);
            } else {
                mCurlView.setViewMode(1);
                mCurlView.setMargins(.0f, .0f, .0f, .0f);
            }
        }
    }

    /*
     * Bitmap provider.
     */
    private class PageProvider implements CurlView22.PageProvider {

        /**
         * Returns `pageCount`, which is "num4" plus one.
         */
        @Override
        public int getPageCount() {
            return pageCount;
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {

            Bitmap bitmap;

             // Rescans the folder on every page request and replaces the shared static list.
             imagePaths = getFilePaths();
            
            // sort file paths
            Collections.sort(imagePaths);


            // Decodes only the image whose position equals the requested index, and only when that
            // index is between 0 and `pageCount`.
            for (int i = 0; i < pageCount + 1; i++) {
                if (index == i) {
                    bitmap = BitmapFactory.decodeFile(imagePaths.get(index));
                    page.setBitmap(bitmap, 3);
                }
            }
        }

    }

    /**
     * Lists the folder's .jpg files; each file must also pass `IsSupportedFile`. It shows a toast
     * when the folder has no .jpg files and an alert when the path is not a directory, and returns
     * an empty list in both cases.
     */
    public ArrayList<String> getFilePaths() {
        // array list to store image paths
        ArrayList<String> filePaths = new ArrayList<String>();

        File directory = new File(Save_Path);

        if (directory.isDirectory()) {
            // getting list of file paths
            File[] listFiles = directory.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filepath) {
                    // The ending is compared in lower case, so "Photo.JPG" is accepted.
                    return filepath.toLowerCase().endsWith(".jpg") ? true : false;
                }
            });


            // Check for count
            if (listFiles.length > 0) {
                // loop through all files
                for (int i = 0; i < listFiles.length; i++) {

                    // get file path
                    String filePath = listFiles[i].getAbsolutePath();

                    // check for supported file extension
                    if (IsSupportedFile(filePath)) {
                        // Add image path to array list
                        filePaths.add(filePath);
                    }

                    // Here `filenum` counts only the .jpg-filtered files, unlike the handlers,
                    // which count every entry.
                    filenum = listFiles.length;
                }
            } else {
                // image directory is empty
                Toast.makeText(getBaseContext(), bookFolderName+" is empty. Please load some images in it !", Toast.LENGTH_LONG).show();
            }

        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Error!");
            alert.setMessage(bookFolderName+"/newbookdirectory path is not valid! Please set the image directory name AppConstant.java class");
            alert.setPositiveButton("OK", null);
            alert.show();
        }

        return filePaths;
    }

     /*
     * Check supported file extensions
     */
    private static boolean IsSupportedFile(String filePath) {
        String ext = filePath.substring((filePath.lastIndexOf(".") + 1),
                filePath.length());


        if (AppConstant.FILE_EXTN
                .contains(ext.toLowerCase(Locale.getDefault())))
            return true;
        else
            return false;

    }




    private void showPanel(){
        Animation ani  = AnimationUtils.loadAnimation(this, R.anim.translate_left);
        // Syncs the slider to the stored brightness before showing it. A programmatic change still
        // fires `onProgressChanged` (with `fromUser` false), which reapplies the value.
        seekbar.setProgress(brightness);

        panel.setVisibility(View.VISIBLE);
        panel.startAnimation(ani);

    }


    /**
     * Slides in the second panel; the b04 button hides it again.
     */
    private void showPanel2(){
        Animation ani  = AnimationUtils.loadAnimation(this, R.anim.translate_left2);
        panel2.setVisibility(View.VISIBLE);
        panel2.startAnimation(ani);

    }



    /**
     * Each progress change applies brightness at once and updates the label. Letting go of the
     * thumb slides the panel away.
     */
    class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            setBrightness(progress);

            text01.setText("밝기 수준 : " + progress);//seekbar progress value
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            hidePanel();
        }
    }


    /**
     * The parameter shadows the field; the clamped value is stored back into `this.brightness`.
     * Example: progress 5 becomes 10 and gives `screenBrightness` 0.1, while progress 75 gives
     * 0.75.
     */
    private void setBrightness(int brightness){

        if(brightness<10){
            brightness=10;
        }else if(brightness>100){
            brightness=100;
        }

        this.brightness = brightness;


        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // `screenBrightness` is the window's override in the 0..1 range, so the percent is divided
        // by 100.
        layoutParams.screenBrightness = brightness/100.0f;
        this.getWindow().setAttributes(layoutParams);

    }

    /**
     * Plays the slide-out animation and sets the panel to GONE in the same call.
     */
    private void hidePanel(){
        Animation ani  = AnimationUtils.loadAnimation(this, R.anim.translate_right);
        panel.startAnimation(ani);
        panel.setVisibility(View.GONE);
    }

    private void hidePanel2(){
        Animation ani  = AnimationUtils.loadAnimation(this, R.anim.translate_right2);
        panel2.startAnimation(ani);
        panel2.setVisibility(View.GONE);
    }

    /**
     * Writes the current index as decimal text to lastpage.txt in `Save_Path`, replacing earlier
     * content. Example: on index 12 the file holds "12". Write errors are ignored, so the activity
     * still finishes.
     */
    @Override
    public void onBackPressed(){

        currentPage = pagenum();

        String pageText = String.valueOf(currentPage);

        File Save_file = new File(Save_Path+"/lastpage.txt");

        try {
            FileOutputStream fos = new FileOutputStream(Save_file);
            fos.write(pageText.getBytes());
            fos.close();
        }catch (IOException e) {}

        finish();

    }


    /**
     * Asks before closing and shows the page number in the message. Only the positive button saves
     * the position and finishes; the negative button just dismisses the dialog.
     */
    public void confirmExit() {

        currentPage = pagenum();

        String pageStr = String.valueOf(currentPage);

        new AlertDialog.Builder(this)
                .setTitle(name_d)
                .setMessage("닫으시겠습니까? (나중에 마이북 "+pageStr+" P에서 이어읽기하실 수 있습니다.)")
                .setPositiveButton("예",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The index is read again at click time, so the saved page is the
                                // one shown when the user confirms.
                                currentPage = pagenum();

                                String pageText = String.valueOf(currentPage);

                                File Save_file = new File(Save_Path+"/lastpage.txt");

                                try {
                                    FileOutputStream fos = new FileOutputStream(Save_file);
                                    fos.write(pageText.getBytes());
                                    fos.close();
                                }catch (IOException e) {}


                                finish();
                            }
                        })
                .setNegativeButton("아니오", null).show();
    }
}
