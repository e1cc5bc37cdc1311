/*
 * Robolectric tests of the book flows on the device that AppTest prepares: downloading a book from
 * a list or a bulletin tab, skipping or repeating the download by version, and refusing a zip
 * entry outside its folder. They also cover turning pages, each reader tool, memos, bookmarks,
 * zoom, page refresh and My Book. Most tests reach a reader through download, which goes from
 * FileDown through ZipDown_sub and CurlActivity_Orgbook1 to CurlActivity_Menu, awaiting each step
 * that does background work. Request counts come from the server log, so they measure how often
 * the app fetched a file.
 */
package com.jalsarix.myungsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookTest extends AppTest {

    /** A tap on a list row, as the list's own click listener takes it. */
    static void tapRow(ListView list, int position) {
        // populateItems builds the row views first, so that performItemClick can reach the list's
        // own click listener.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
    }

    /** A list row's FileDown for a book not yet on the device, through its download. */
    CurlActivity_Menu download(FileDown fileDown) {
        // FileDown and ZipDown_sub each open their next screen only after background work, so both
        // are awaited; CurlActivity_Menu is followed without waiting, since Orgbook1 is expected
        // to have opened it during setup.
        ZipDown_sub zip = await(fileDown, ZipDown_sub.class);
        return follow(await(zip, CurlActivity_Orgbook1.class), CurlActivity_Menu.class);
    }

    FileDown fileDown(String book, String mp50, String mp49) {
        // Gives FileDown the extras a list row's tap gives it: mp50 names the book's folder and
        // zip, and mp49 is the version checked against version.txt.
        return start(FileDown.class, "book", book, "urlname", "사역박람회 안내", "urlmp49", mp49, "urlmp50", mp50, "from", "list");
    }

    @Test
    public void appbookListDownloadsBookAndOpensItAtFirstPage() throws Exception {
        Ebook ebook = start(Ebook.class);
        ListView list = (ListView) ebook.findViewById(R.id.listView1);
        waitUntil(() -> list.getAdapter() != null);
        // Two rows come from the server's list, and row 0 must carry book curl33, as checked
        // below.
        assertEquals(2, list.getCount());
        tapRow(list, 0);
        FileDown fileDown = follow(ebook, FileDown.class);
        assertEquals("curl33", fileDown.getIntent().getStringExtra("book"));

        CurlActivity_Menu reader = download(fileDown);
        // The reader opens at page 0 of 2, version.txt holds the list's mp49, read.txt marks the
        // book as read, and root.zip is gone after unpacking.
        assertEquals("0/2", label(reader));
        File book = new File(pkg, "curl33/s3301");
        assertEquals("1", read(new File(book, "version.txt")));
        assertTrue(new File(book, "2.jpg").exists());
        assertTrue(new File(book, "read.txt").exists());
        assertFalse(new File(pkg, "curl33/root.zip").exists());
    }

    @Test
    public void sermonTabOfTheBulletinOpensFileDown() throws Exception {
        placeBulletin("20261214");
        // With the network reported as down, the test rests only on the placed bulletin and the
        // list saved in PREF.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.getSharedPreferences("PREF", 0).edit().putString("json", read(new File("stubs/data/appbook.example/smartappbook/sermon33/getJSON.php"))).commit();
        FirstMenu2 menu = follow(start(GetNewJoobo2.class), FirstMenu2.class);
        // Tab 3 holds the sermon list, whose ListView exists only once that tab's fragment is
        // created, hence the wait for both the view and its adapter.
        menu.tabHost.setCurrentTab(3);
        waitUntil(() -> menu.findViewById(R.id.listView1) != null && ((ListView) menu.findViewById(R.id.listView1)).getAdapter() != null);
        tapRow((ListView) menu.findViewById(R.id.listView1), 1);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(FileDown.class.getName(), next.getComponent().getClassName());
        assertEquals("curl33", next.getStringExtra("book"));
        assertEquals("s3302", next.getStringExtra("urlmp50"));
    }

    @Test
    public void currentCopyOpensWithoutDownloadAndNewVersionDownloadsAgain() throws Exception {
        download(fileDown("book1", "b1001", "1"));
        // The count is read from the log rather than assumed, because other tests in the run may
        // have fetched the same zip.
        long downloads = requests("/app/curl/book1/b1001.zip");

        // With version 1 already on the device, FileDown goes straight to the reader and the
        // request count must stay the same.
        follow(fileDown("book1", "b1001", "1"), CurlActivity_Orgbook1.class);
        assertEquals(downloads, requests("/app/curl/book1/b1001.zip"));

        // The zip does not contain this file; version 2 must replace the folder, so stale.txt has
        // to be gone afterwards.
        new File(pkg, "book1/b1001/stale.txt").createNewFile();
        download(fileDown("book1", "b1001", "2"));
        assertEquals(downloads + 1, requests("/app/curl/book1/b1001.zip"));
        assertEquals("2", read(new File(pkg, "book1/b1001/version.txt")));
        assertFalse(new File(pkg, "book1/b1001/stale.txt").exists());
    }

    @Test
    public void unreadableVersionDownloadsAgain() throws Exception {
        File book = new File(pkg, "book1/b1001");
        book.mkdirs();
        // A version.txt holding "x" does not match mp49 "1", so the book is fetched again and the
        // file rewritten.
        Files.write(new File(book, "version.txt").toPath(), "x".getBytes());
        download(fileDown("book1", "b1001", "1"));
        assertEquals("1", read(new File(book, "version.txt")));
    }

    @Test
    public void failedDownloadSaysSoAndCloses() {
        // b1002 fails to download, so the test waits for ZipDown_sub to finish and then checks its
        // toast.
        ZipDown_sub zip = await(fileDown("book1", "b1002", "1"), ZipDown_sub.class);
        waitUntil(zip::isFinishing);
        assertEquals("다운로드에 실패했습니다. 네트워크 상태를 확인해주세요.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unzipRefusesEntryOutsideTheFolder() throws Exception {
        File zip = new File(pkg, "evil.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            // A name with a parent step would land in pkg itself if it were unpacked under pkg/in.
            out.putNextEntry(new java.util.zip.ZipEntry("../escaped.txt"));
            out.write(1);
        }
        try {
            ZipUtils.unzip(zip.getPath(), new File(pkg, "in").getPath(), false);
            throw new AssertionError("unzipped outside its folder");
        } catch (java.io.IOException expected) {
        }
        assertFalse(new File(pkg, "escaped.txt").exists());
        // deleteZip is false, and the refusal throws before the delete step anyway, so the zip
        // must remain.
        assertTrue(zip.exists());
    }

    /** A tap at the given fraction of the page's width. */
    static void tapPage(CurlActivity_Menu reader, float fromX, float toX) {
        View curl = reader.findViewById(R.id.curl);
        // The curl view has no width until layout has run, and the tap positions are fractions of
        // that width.
        waitUntil(() -> curl.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // The same start and end x make a tap; different ones make a swipe, e.g. 0.9 to 0.1 drags
        // leftward across the page.
        curl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, curl.getWidth() * fromX, 100, 0));
        curl.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, curl.getWidth() * toX, 100, 0));
    }

    @Test
    public void readerTurnsPagesShowsMarksAndKeepsTheLastPage() throws Exception {
        CurlActivity_Menu reader = download(fileDown("book1", "b1001", "1"));
        tapPage(reader, 0.8f, 0.8f);
        // A tap near the right edge moves forward one page; the label puts the page's marks before
        // page/count.
        assertEquals("M 1/2", label(reader));
        // A swipe from left to right goes back to page 0.
        tapPage(reader, 0.1f, 0.9f);
        assertEquals("0/2", label(reader));
        // Three forward swipes from page 0 stop at the last page, 2 of 2, rather than going past
        // it.
        tapPage(reader, 0.9f, 0.1f);
        tapPage(reader, 0.9f, 0.1f);
        tapPage(reader, 0.9f, 0.1f);
        assertEquals("2/2", label(reader));

        // Going back stores the current page in lastpage.txt, and a new CurlActivity_Orgbook for
        // the same book reopens at that page.
        reader.onBackPressed();
        assertEquals("2", read(new File(pkg, "book1/b1001/lastpage.txt")));
        CurlActivity_Menu resumed = follow(start(CurlActivity_Orgbook.class, "book", "book1", "name_d", "책", "mp_49", "1",
                "mp_50", "b1001", "from", "list"), CurlActivity_Menu.class);
        assertEquals("2/2", label(resumed));
    }

    static void tool(CurlActivity_Menu reader, String name) {
        reader.findViewById(R.id.btn04).performClick();
        // The tool's menu index is looked up by name in the list the reader shows, so the test
        // keeps working if the menu order changes.
        List<String> tools = java.util.Arrays.asList(reader.tools());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(tools.indexOf(name));
    }

    @Test
    public void everyToolOpensItsScreenWithThePage() throws Exception {
        CurlActivity_Menu reader = download(fileDown("book1", "b1001", "1"));
        tapPage(reader, 0.8f, 0.8f);
        List<String> opened = new ArrayList<String>();
        // Some tools act in place and open nothing; only tools that open a screen are checked for
        // page 1, the book and mp50.
        for (String name : reader.tools()) {
            tool(reader, name);
            Intent next = shadowOf(reader).getNextStartedActivity();
            if (next != null) {
                assertEquals("1", next.getStringExtra("num"));
                assertEquals("book1", next.getStringExtra("book"));
                assertEquals("b1001", next.getStringExtra("mp_50"));
                opened.add(next.getComponent().getShortClassName());
            }
        }
        assertEquals(java.util.Arrays.asList(".ClipActivitySearch", ".ClipActivitySave", ".CurlActivity_Chak3",
                ".CurlActivity_Chak_Delete", ".ClipActivityNewBook", ".CurlActivity_Mybook", ".ClipActivityDelete",
                ".CurlActivity_Photo5", ".CurlActivity_Orgbook"), opened);
        // 1.page is the bookmark that the add-bookmark tool leaves for page 1.
        assertTrue(new File(pkg, "book1/b1001/1.page").exists());
    }

    @Test
    public void goToPageMemoAndBookmarksComeBackToTheReader() throws Exception {
        CurlActivity_Menu reader = download(fileDown("book1", "b1001", "1"));
        tool(reader, "페이지 이동");
        ClipActivitySearch search = follow(reader, ClipActivitySearch.class);
        ((EditText) search.findViewById(R.id.input)).setText("2");
        search.findViewById(R.id.btn).performClick();
        reader = follow(search, CurlActivity_Menu.class);
        assertEquals("2/2", label(reader));

        tool(reader, "메모");
        ClipActivitySave memo = follow(reader, ClipActivitySave.class);
        ((EditText) memo.findViewById(R.id.input)).setText("둘째 장 메모");
        // A long click on btn1 saves the memo and also closes the memo screen.
        memo.findViewById(R.id.btn1).performLongClick();
        assertTrue(memo.isFinishing());
        assertEquals("둘째 장 메모", read(new File(pkg, "book1/b1001/2.txt")));
        tool(reader, "책갈피 추가");
        // C joins M once page 2 has both a bookmark and a memo.
        assertEquals("CM 2/2", label(reader));

        tool(reader, "책갈피 목록");
        CurlActivity_Chak3 bookmarks = follow(reader, CurlActivity_Chak3.class);
        ListView list = (ListView) bookmarks.findViewById(R.id.listFile);
        assertEquals("2.page", list.getItemAtPosition(0));
        tapRow(list, 0);
        reader = follow(bookmarks, CurlActivity_Menu.class);
        assertEquals("CM 2/2", label(reader));

        tool(reader, "책갈피 삭제");
        CurlActivity_Chak_Delete delete = follow(reader, CurlActivity_Chak_Delete.class);
        tapRow((ListView) delete.findViewById(R.id.listFile), 0);
        assertTrue(delete.isFinishing());
        // onResume is called by hand to bring the label up to date, dropping C once the bookmark
        // is gone.
        reader.onResume();
        assertEquals("M 2/2", label(reader));
    }

    @Test
    public void memoKeepsItsLines() throws Exception {
        File book = new File(pkg, "book1/b9");
        book.mkdirs();
        // Two lines with a newline between them; saving unchanged must keep the newline rather
        // than join the lines.
        Files.write(new File(book, "1.txt").toPath(), "첫 줄\n둘째 줄".getBytes("UTF-8"));
        ClipActivitySave memo = start(ClipActivitySave.class, "book", "book1", "num", "1", "mp_50", "b9");
        memo.findViewById(R.id.btn1).performLongClick();
        assertEquals("첫 줄\n둘째 줄", read(new File(book, "1.txt")));
    }

    @Test
    public void refreshAndZoomThePage() throws Exception {
        CurlActivity_Menu reader = download(fileDown("book1", "b1001", "1"));
        tapPage(reader, 0.8f, 0.8f);
        tool(reader, "확대 보기");
        CurlActivity_Photo5 zoom = follow(reader, CurlActivity_Photo5.class);
        assertNotNull(((ImageView) zoom.findViewById(R.id.image1)).getDrawable());

        long before = requests("/app/curl/book1/b1001/1.jpg");
        // Refresh goes through ClipActivityDelete and FileDownRe, which fetch 1.jpg once more and
        // reopen the reader at page 1.
        tool(reader, "페이지 새로고침");
        ClipActivityDelete delete = follow(reader, ClipActivityDelete.class);
        FileDownRe again = follow(delete, FileDownRe.class);
        CurlActivity_Orgbook1 org = await(again, CurlActivity_Orgbook1.class);
        assertEquals(before + 1, requests("/app/curl/book1/b1001/1.jpg"));
        assertTrue(new File(pkg, "book1/b1001/1.jpg").exists());
        assertEquals("M 1/2", label(follow(org, CurlActivity_Menu.class)));
    }

    @Test
    public void zoomWithoutPageNumberShowsFirstPage() throws Exception {
        copy(java.nio.file.Paths.get("stubs/data/appbook.example/app/curl/book1/b1001"), new File(pkg, "book1/b1001").toPath());
        // Only "num4" is given here, with no "num", so the zoom screen falls back to 0.jpg.
        CurlActivity_Photo5 zoom = start(CurlActivity_Photo5.class, "book", "book1", "num4", "2", "mp_50", "b1001");
        android.graphics.Bitmap page = ((android.graphics.drawable.BitmapDrawable) ((ImageView) zoom.findViewById(R.id.image1)).getDrawable()).getBitmap();
        assertEquals(new File(pkg, "book1/b1001/0.jpg").getPath(), shadowOf(page).getCreatedFromPath());
    }

    @Test
    public void myBookKeepsCopiedPagesWithTheirMemos() throws Exception {
        CurlActivity_Menu reader = download(fileDown("book1", "b1001", "1"));
        tapPage(reader, 0.8f, 0.8f);
        tool(reader, "마이북에 복사");
        follow(reader, ClipActivityNewBook.class);
        File newbook = new File(pkg, "book1/b1001/newbook");
        assertTrue(new File(newbook, "01.jpg").exists());
        // The copy keeps page 1's memo beside it as 01.jpg.txt; trim drops any whitespace stored
        // around the memo.
        assertEquals("첫 장 메모", read(new File(newbook, "01.jpg.txt")).trim());

        tool(reader, "마이북 보기");
        CurlActivity_MenuBook2 myBook = follow(follow(reader, CurlActivity_Mybook.class), CurlActivity_MenuBook2.class);
        // My Book loads in the background, and its label reads M 0/0 once the one copied page and
        // its memo are shown.
        waitUntil(() -> label(myBook).equals("M 0/0"));

        myBook.findViewById(R.id.btn02).performClick();
        DialogSubNewBook memo = follow(myBook, DialogSubNewBook.class);
        assertEquals("첫 장 메모", ((EditText) memo.findViewById(R.id.input)).getText().toString().trim());
        ((EditText) memo.findViewById(R.id.input)).setText("마이북 메모");
        memo.findViewById(R.id.btn1).performLongClick();
        assertEquals("마이북 메모", read(new File(newbook, "01.jpg.txt")));

        // deleting the last page of My Book goes back to the original book
        myBook.findViewById(R.id.btn05).performClick();
        ClipActivityNewBookDelete delete = follow(myBook, ClipActivityNewBookDelete.class);
        CurlActivity_Orgbook1 org = follow(follow(delete, ClipActivityNewBookDelete2.class), CurlActivity_Orgbook1.class);
        assertFalse(new File(newbook, "01.jpg").exists());
        assertEquals("0/2", label(follow(org, CurlActivity_Menu.class)));
    }

    @Test
    public void copyingPageThirtyKeepsPageTwenty() throws Exception {
        File book = new File(pkg, "book1/b9");
        book.mkdirs();
        Files.write(new File(book, "20.jpg").toPath(), new byte[]{20});
        Files.write(new File(book, "30.jpg").toPath(), new byte[]{30});
        start(ClipActivityNewBook.class, "book", "book1", "num", "20", "name_d", "책", "mp_49", "1", "mp_50", "b9");
        start(ClipActivityNewBook.class, "book", "book1", "num", "30", "name_d", "책", "mp_49", "1", "mp_50", "b9");
        // Copies get three-digit names, 020 and 030, and the first byte of each proves that
        // copying page 30 did not overwrite page 20.
        assertEquals(20, Files.readAllBytes(new File(book, "newbook/020.jpg").toPath())[0]);
        assertEquals(30, Files.readAllBytes(new File(book, "newbook/030.jpg").toPath())[0]);
    }

    @Test
    public void myBookDownloadTakesAnAnswerWithoutLength() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0); // sent in chunks, with no Content-Length
            exchange.getResponseBody().write("page".getBytes());
            exchange.close();
        });
        server.start();
        File page = new File(pkg, "page.jpg");
        try {
            // DownloadThread runs directly on the test thread with no activity set up, so only its
            // copy loop is exercised.
            new ClipActivityNewBook().new DownloadThread("http://localhost:" + server.getAddress().getPort() + "/0.jpg", page.getPath()).run();
        } finally {
            server.stop(0);
        }
        assertEquals("page", read(page));
    }

    @Test
    public void myBookWithoutStorageGoesBackToTheOriginalBook() {
        // With storage unmounted, both My Book screens must open CurlActivity_Orgbook1 for the
        // original book instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        for (Class<? extends Activity> screen : Arrays.asList(CurlActivity_Mybook.class, ClipActivityNewBookDelete2.class)) {
            Activity myBook = start(screen, "book", "book1", "num", "0", "name_d", "책", "mp_49", "1", "mp_50", "b1001");
            assertEquals(CurlActivity_Orgbook1.class.getName(), shadowOf(myBook).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
