/*
 * Shows a downloaded book's page images in a page-curl view, with page N decoded from N.jpg under
 * Save_Path, and offers a brightness slider, a side panel and a list of tools. Each tool either
 * writes a bookmark file in place or starts another screen, passing on the book, the current page
 * and the launching extras. For some tools this reader finishes and the tool's screen starts it
 * again. The page label is rebuilt from files on each page load and on resume, so marks made
 * elsewhere show when the user returns.
 */
package com.jalsarix.myungsun;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The book reader: page N is N.jpg in BOOK/MP50. The label reads "N/num4", marked M when the page
 * has a memo (N.txt) and C when it is bookmarked (N.page). Opening the book writes read.txt, which
 * the lists look for; back saves the page in lastpage.txt. Its tools are listed under one button.
 */
public class CurlActivity_Menu extends Activity {
    /**
     * Source of the current page index used by the label, the tools and lastpage.txt.
     */
    CurlView22 mCurlView;
    /**
     * Save_Path is external storage, then Android/data/com.jalsarix.myungsun, then book and mp_50;
     * every page, memo and bookmark file here is read or written in that folder.
     */
    String book, name_d, mp_49, mp_50, from, totalPageText, Save_Path;
    /**
     * One more than num4, because pages run from 0 to num4; e.g. num4 "20" gives 21 pages.
     */
    int pageCount;

    private View panel, panel2;
    private SeekBar seekbar;
    private TextView text01, textview;
    /**
     * Percent, 10..100.
     */
    private int brightness = 50;
    /**
     * Built once in onCreate from tools().
     */
    private CustomMenu mMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setContentView(R.layout.main_curl3);
        // The test layout is laid over the reader at full size; the panels and buttons found below
        // come from the two layouts together.
        window.addContentView(getLayoutInflater().inflate(R.layout.test, null), new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Bundle bun = getIntent().getExtras();
        book = bun.getString("book");
        totalPageText = bun.getString("num4");
        name_d = bun.getString("name_d");
        mp_49 = bun.getString("mp_49");
        mp_50 = bun.getString("mp_50");
        from = bun.getString("from");
        // num4 must be a whole number, or Integer.valueOf throws here.
        pageCount = Integer.valueOf(totalPageText) + 1;
        String numText = bun.getString("num");

        Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
                + File.separator + "data" + File.separator + "com.jalsarix.myungsun" + File.separator + book
                + File.separator + mp_50;
        // Must follow the line that sets Save_Path, since writeFile builds its path from it.
        writeFile("read.txt", "");

        panel = findViewById(R.id.panel01);
        panel2 = findViewById(R.id.panel02);
        text01 = (TextView) findViewById(R.id.text01);
        seekbar = (SeekBar) findViewById(R.id.seekbar01);
        textview = (TextView) findViewById(R.id.txt1);

        mCurlView = (CurlView22) findViewById(R.id.curl);
        mCurlView.setPageProvider(new PageProvider());
        // An absent or empty "num" opens page 0.
        mCurlView.setCurrentIndex(TextUtils.isEmpty(numText) ? 0 : Integer.parseInt(numText));
        mCurlView.setBackgroundColor(0xFFC0C0C0);

        // The listener looks the name up again in tools() by position, so a subclass that
        // overrides tools() still gets the tool it listed.
        mMenu = new CustomMenu(this, tools(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openTool(tools()[which]);
            }
        });

        findViewById(R.id.showBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The slider starts at the last level set, 50 at first.
                seekbar.setProgress(brightness);
                panel.setVisibility(View.VISIBLE);
                panel.startAnimation(AnimationUtils.loadAnimation(CurlActivity_Menu.this, R.anim.translate_left));
            }
        });
        findViewById(R.id.showBtn2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                panel2.setVisibility(View.VISIBLE);
                panel2.startAnimation(AnimationUtils.loadAnimation(CurlActivity_Menu.this, R.anim.translate_left2));
            }
        });
        findViewById(R.id.b04).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                panel2.startAnimation(AnimationUtils.loadAnimation(CurlActivity_Menu.this, R.anim.translate_right2));
                panel2.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.btn02).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openTool("메모");
            }
        });
        findViewById(R.id.btn03).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openTool("페이지 이동");
            }
        });
        // Shown here, and btn05 hidden below, whatever the layout sets.
        View tools = findViewById(R.id.btn04);
        tools.setVisibility(View.VISIBLE);
        tools.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMenu.show(v);
            }
        });
        findViewById(R.id.btn05).setVisibility(View.GONE);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Kept between 10 and 100; e.g. progress 5 gives 10 and a screen brightness of
                // 0.10, while the label shows 5.
                brightness = Math.max(10, Math.min(progress, 100));
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.screenBrightness = brightness / 100.0f;
                getWindow().setAttributes(layoutParams);
                text01.setText("밝기 수준 : " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Letting go of the slider slides the panel out and hides it.
                panel.startAnimation(AnimationUtils.loadAnimation(CurlActivity_Menu.this, R.anim.translate_right));
                panel.setVisibility(View.GONE);
            }
        });
    }

    String[] tools() {
        return new String[]{"페이지 이동", "메모", "책갈피 추가", "책갈피 목록", "책갈피 삭제", "마이북에 복사",
                "마이북 보기", "페이지 새로고침", "확대 보기", "이어 읽기"};
    }

    /**
     * Opens the tool's screen with the book and the current page. The screens marked to reopen
     * start the reader again themselves, so this one closes.
     */
    void openTool(String tool) {
        // This one text serves as the bookmark file name and as both the "num" and "num_org"
        // extras.
        String num = String.valueOf(mCurlView.getCurrentIndex());
        Class<?> screen;
        boolean reopens = false;
        switch (tool) {
            case "책갈피 추가":
                // Adds or overwrites N.page holding N, then refreshes the label at once instead of
                // opening a screen, since this screen stays in front.
                writeFile(num + ".page", num);
                Toast.makeText(this, num + "페이지가 책갈피에 추가되었습니다.", Toast.LENGTH_SHORT).show();
                updateLabel(mCurlView.getCurrentIndex());
                return;
            case "페이지 이동":
                screen = ClipActivitySearch.class;
                reopens = true;
                break;
            case "메모":
                screen = ClipActivitySave.class;
                break;
            case "책갈피 목록":
                screen = CurlActivity_Chak3.class;
                reopens = true;
                break;
            case "책갈피 삭제":
                screen = CurlActivity_Chak_Delete.class;
                break;
            case "마이북에 복사":
                screen = ClipActivityNewBook.class;
                break;
            case "마이북 보기":
                screen = CurlActivity_Mybook.class;
                break;
            case "페이지 새로고침":
                screen = ClipActivityDelete.class;
                reopens = true;
                break;
            case "확대 보기":
                screen = CurlActivity_Photo5.class;
                break;
            // "이어 읽기" lands here, as would any name not listed above.
            default:
                screen = CurlActivity_Orgbook.class;
                reopens = true;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra("book", book);
        intent.putExtra("num", num);
        intent.putExtra("num_org", num);
        intent.putExtra("num4", totalPageText);
        intent.putExtra("name_d", name_d);
        intent.putExtra("mp_49", mp_49);
        intent.putExtra("mp_50", mp_50);
        intent.putExtra("from", from);
        // Every tool's screen gets the same extras, whichever tool it is.
        startActivity(intent);
        // These tools' screens start the reader again themselves, so staying open would leave a
        // second reader behind them.
        if (reopens) {
            finish();
        }
    }

    void writeFile(String name, String text) {
        try {
            FileOutputStream fos = new FileOutputStream(Save_Path + File.separator + name);
            fos.write(text.getBytes());
            fos.close();
        } catch (IOException e) {
        }
    }

    void updateLabel(int index) {
        // Bookmark mark first, then memo; e.g. page 5 with both 5.page and 5.txt reads "CM 5/20"
        // when num4 is 20, and with neither file just "5/20".
        String marks = (new File(Save_Path, index + ".page").exists() ? "C" : "")
                + (new File(Save_Path, index + ".txt").exists() ? "M" : "");
        textview.setText((marks.equals("") ? "" : marks + " ") + index + "/" + totalPageText);
        textview.setTextSize(15.0f);
        textview.setTextColor(Color.BLUE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mCurlView.onResume();
        // a memo or bookmark may have changed in a tool's screen
        updateLabel(mCurlView.getCurrentIndex());
    }

    @Override
    public void onPause() {
        super.onPause();
        mCurlView.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back is the only path in this class that writes the resume page; tools that finish the
        // reader don't.
        writeFile("lastpage.txt", String.valueOf(mCurlView.getCurrentIndex()));
        finish();
    }

    private class PageProvider implements CurlView22.PageProvider {

        @Override
        public int getPageCount() {
            // Fixed for the life of the screen, from num4.
            return pageCount;
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {
            page.setBitmap(BitmapFactory.decodeFile(Save_Path + File.separator + index + ".jpg"), 3);
            // Called for each page the view loads, so the label follows the page loaded last.
            updateLabel(index);
        }
    }
}
