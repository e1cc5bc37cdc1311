/*
 * Robolectric tests of the list screens: the four photo-book lists, Ebook, search results, the
 * faith column and the church menus, each checked online, offline and when a download arrives
 * late. shownList waits for a ListView and its adapter and has Robolectric create the rows, so
 * name and showsIcon can read child views by position. The Slow subclasses send each screen's
 * getJSONUrl through late, which blocks on the static network semaphore until the test releases
 * it. awaitEarlierTasks then queues a marker behind the earlier AsyncTasks to know they have run.
 * Tests clear the active network through the ConnectivityManager shadow to make the screens use
 * saved data.
 */
package com.jalsarix.myungsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public class ListTest extends AppTest {

    static ListView shownList(Activity screen, int id) {
        // The wait covers both the view and its adapter, because the list may be filled after the
        // screen starts. populateItems makes the ListView create its child views, which getChildAt
        // needs.
        waitUntil(() -> screen.findViewById(id) != null && ((ListView) screen.findViewById(id)).getAdapter() != null);
        ListView list = (ListView) screen.findViewById(id);
        shadowOf(list).populateItems();
        return list;
    }

    static String name(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.name_tv)).getText().toString();
    }

    /**
     * The row's icon is compared with the decoded resource using Bitmap.sameAs, which compares
     * size, config and pixels rather than object identity.
     */
    static boolean showsIcon(ListView list, int position, int drawable) {
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) list.getChildAt(position)
                .findViewById(R.id.left_image)).getDrawable()).getBitmap();
        return shown.sameAs(BitmapFactory.decodeResource(list.getResources(), drawable));
    }

    @Test
    public void libraryListsShowRowsWithUnreadMarkAndOpenFileDown() {
        // An empty read.txt in book1/b1002 marks that row as read: row 0 must show the red icon
        // and row 1 the blank one.
        new File(pkg, "book1/b1002").mkdirs();
        try {
            new File(pkg, "book1/b1002/read.txt").createNewFile();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The four lists are checked the same way: list i must open FileDown with book i+1, so
        // ListPhotoCurl4 opens book4.
        Class<?>[] lists = {ListPhotoCurl.class, ListPhotoCurl2.class, ListPhotoCurl3.class, ListPhotoCurl4.class};
        String[] titles = {"사역박람회", "나라지", "아이워십", "국제선교신문"};
        for (int i = 0; i < 4; i++) {
            Activity screen = start(lists[i].asSubclass(Activity.class));
            ListView list = shownList(screen, R.id.listView1);
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.textView5)).getText().toString());
            assertTrue(list.getCount() >= 2);
            shadowOf(list).performItemClick(0);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(FileDown.class.getName(), next.getComponent().getClassName());
            assertEquals("book" + (i + 1), next.getStringExtra("book"));
            if (i == 0) {
                assertEquals("봉사자\u00A0모집", name(list, 1));
                assertTrue(showsIcon(list, 0, R.drawable.red));
                assertTrue(showsIcon(list, 1, R.drawable.blank));
            }
        }
    }

    @Test
    public void offlineListShowsTheSavedOne() {
        ListPhotoCurl online = start(ListPhotoCurl.class);
        shownList(online, R.id.listView1);
        // The earlier online start has already run; with no network, the second start must show
        // three rows from what was kept.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListPhotoCurl offline = start(ListPhotoCurl.class);
        ListView list = shownList(offline, R.id.listView1);
        assertEquals(3, list.getCount());
        assertEquals("선교\u00A0보고", name(list, 2));
    }

    @Test
    public void offlineListsWithNothingSavedShowNoRows() {
        // With no network and nothing saved, each of the five lists must show an empty adapter.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Class<?>[] lists = {Ebook.class, ListPhotoCurl.class, ListPhotoCurl2.class, ListPhotoCurl3.class, ListPhotoCurl4.class};
        for (Class<?> screen : lists) {
            assertEquals(0, shownList(start(screen.asSubclass(Activity.class)), R.id.listView1).getCount());
        }
    }

    /** Opened by the test: until then a list's download hangs, as on a slow network. */
    static Semaphore network;

    static String late(Supplier<String> download) {
        // Acquire and then release: the caller blocks until the test releases a permit, and the
        // permit is put back for the next delayed download.
        network.acquireUninterruptibly();
        network.release();
        Thread.interrupted(); // cancel(true) does not stop a socket read that is under way
        return download.get();
    }

    /**
     * Each Slow subclass changes only getJSONUrl, delaying it through late; the rest is the list
     * screen's own code.
     */
    public static class SlowEbook extends Ebook {
        @Override public String getJSONUrl(String url) { return late(() -> super.getJSONUrl(url)); }
    }
    public static class SlowList extends ListPhotoCurl {
        @Override public String getJSONUrl(String url) { return late(() -> super.getJSONUrl(url)); }
    }
    public static class SlowList2 extends ListPhotoCurl2 {
        @Override public String getJSONUrl(String url) { return late(() -> super.getJSONUrl(url)); }
    }
    public static class SlowList3 extends ListPhotoCurl3 {
        @Override public String getJSONUrl(String url) { return late(() -> super.getJSONUrl(url)); }
    }
    public static class SlowList4 extends ListPhotoCurl4 {
        @Override public String getJSONUrl(String url) { return late(() -> super.getJSONUrl(url)); }
    }
    public static class SlowTab extends Tab33_2 {
        @Override public String getJSONUrl(String url) { return late(() -> super.getJSONUrl(url)); }
    }

    /** Waits until the tasks started with execute() so far have run. */
    static void awaitEarlierTasks() throws InterruptedException {
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this marker counts down only after
        // every task queued before it. The 20-second bound fails the test instead of hanging it.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /** After one second the saved list shows; the download that comes later adds no rows to it. */
    @Test
    public void downloadArrivingAfterTheSavedListAddsNoRows() throws Exception {
        // The final null entry sends the loop into the fragment branch below.
        Class<?>[] lists = {SlowEbook.class, SlowList.class, SlowList2.class, SlowList3.class, SlowList4.class, null};
        for (Class<?> screen : lists) {
            // A fresh semaphore with no permits keeps each download blocked. The json saved in
            // PREF gives a one-row list to show in the meantime.
            network = new Semaphore(0);
            app.getSharedPreferences("PREF", 0).edit().putString("json",
                    "[{\"pid\":\"1\",\"name\":\"저장된 목록\",\"mp49\":\"1\",\"mp50\":\"s1\",\"date\":\"appbook\"}]").commit();
            try {
                Activity host;
                if (screen == null) { // the bulletin's sermon tab
                    host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
                    ((FragmentActivity) host).getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SlowTab()).commitNow();
                } else {
                    host = start(screen.asSubclass(Activity.class));
                }
                ListView list = shownList(host, R.id.listView1);
                // Releasing lets the delayed download finish; once its task and the main looper
                // have run, the list must still hold only the one saved row.
                network.release();
                awaitEarlierTasks();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(1, list.getAdapter().getCount());
            } finally {
                // The second release in finally keeps a failed assertion from leaving a download
                // blocked.
                network.release();
            }
        }
    }

    @Test
    public void sermonTabLeftBeforeItsListLoadsShowsTheNextTab() throws Exception {
        placeBulletin("20261214");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FirstMenu2 menu = follow(start(GetNewJoobo2.class), FirstMenu2.class);
        // Tab 3 is left for tab 4 before its list loads, with each switch committed at once; after
        // the earlier tasks run, tab 4's list must still appear.
        menu.tabHost.setCurrentTab(3);
        menu.getSupportFragmentManager().executePendingTransactions();
        menu.tabHost.setCurrentTab(4);
        menu.getSupportFragmentManager().executePendingTransactions();
        awaitEarlierTasks();
        shownList(menu, R.id.listView);
    }

    @Test
    public void searchShowsMatchingRowsAndOpensOne() {
        ListPhotoCurl listScreen = start(ListPhotoCurl.class);
        shownList(listScreen, R.id.listView1);
        ((EditText) listScreen.findViewById(R.id.txtkeyword)).setText("봉사");
        // Only the row whose name contains the keyword is listed, and tapping it opens FileDown
        // with book1 and that row's urlmp50, b1002.
        listScreen.findViewById(R.id.btnsearch).performClick();
        ViewListResult_Open_Sermon result = follow(listScreen, ViewListResult_Open_Sermon.class);
        ListView rows = shownList(result, R.id.listView12);
        assertEquals(1, rows.getCount());
        assertEquals("봉사자\u00A0모집", name(rows, 0));
        shadowOf(rows).performItemClick(0);
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(FileDown.class.getName(), next.getComponent().getClassName());
        assertEquals("book1", next.getStringExtra("book"));
        assertEquals("b1002", next.getStringExtra("urlmp50"));

        // Starting the result screen directly with a keyword that matches nothing shows the
        // no-results toast.
        start(ViewListResult_Open_Sermon.class, "keyword", "없는말", "book", "book1");
        assertEquals("검색 결과가 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faithColumnListsNamesAndShowsTheTappedOne() {
        Colomn column = start(Colomn.class);
        ListView list = shownList(column, R.id.listView12);
        assertEquals(2, list.getCount());
        assertEquals("명선교회 신앙칼럼", ((TextView) column.findViewById(R.id.textView5)).getText().toString());
        // Tapping position 1 passes pid 102 to ViewZoomTser; its picture is set later, hence the
        // wait for a drawable.
        shadowOf(list).performItemClick(1);
        ViewZoomTser zoom = follow(column, ViewZoomTser.class);
        assertEquals("102", zoom.getIntent().getStringExtra("pid"));
        waitUntil(() -> ((ImageView) zoom.findViewById(R.id.image)).getDrawable() != null);
        assertEquals("신앙칼럼", zoom.getTitle());
    }

    @Test
    public void wrappedNameKeepsItsWordsTogether() {
        Colomn column = start(Colomn.class);
        assertEquals("감사의\u00A0삶", name(shownList(column, R.id.listView12), 0));
    }

    /** A row tap plays the row's animation; the screen opens when it ends. */
    static Animation tapMenuRow(ListView list, int position) {
        // A tap only starts the row's animation; the test passes that animation to onAnimationEnd
        // itself to open the screen.
        shadowOf(list).performItemClick(position);
        Animation animation = list.getChildAt(position).getAnimation();
        assertNotNull(animation);
        return animation;
    }

    @Test
    public void churchMenuOpensJpgRowZoomedAndLinkRowAsLink() {
        Community menu = start(Community.class);
        ListView list = shownList(menu, R.id.listView);
        assertEquals("교회\u00A0안내", name(list, 0));

        // Row 0 opens ImageViewZoom on bok/1.jpg with the row's name as its title, and navigating
        // up finishes the zoom.
        menu.onAnimationEnd(tapMenuRow(list, 0));
        ImageViewZoom zoom = follow(menu, ImageViewZoom.class);
        assertEquals(new File(pkg, "bok/1.jpg").getPath(), zoom.getIntent().getStringExtra("path"));
        assertEquals("교회 안내", zoom.getTitle());
        assertNotNull(((ImageView) zoom.findViewById(R.id.image)).getDrawable());
        zoom.onSupportNavigateUp();
        assertTrue(zoom.isFinishing());

        // Row 1 fires ACTION_VIEW on the church address instead of opening a zoom.
        menu.onAnimationEnd(tapMenuRow(list, 1));
        Intent link = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://appbook.example/church/", link.getDataString());
    }

    @Test
    public void churchMenusShowNoRowsWithoutAllThreeFiles() throws Exception {
        // With html.txt deleted from bok, the church menu must show no rows and the toast, and so
        // must the bulletin's tab 4 list.
        new File(pkg, "bok/html.txt").delete();
        assertEquals(0, shownList(start(Community.class), R.id.listView).getCount());
        assertEquals("교회소개 파일을 읽을 수 없습니다.", ShadowToast.getTextOfLatestToast());

        placeBulletin("20261214");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FirstMenu2 menu = follow(start(GetNewJoobo2.class), FirstMenu2.class);
        menu.tabHost.setCurrentTab(4);
        assertEquals(0, shownList(menu, R.id.listView).getCount());
    }

    @Test
    public void bulletinIntroTabOpensJpgRowZoomed() throws Exception {
        placeBulletin("20261214");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FirstMenu2 menu = follow(start(GetNewJoobo2.class), FirstMenu2.class);
        menu.tabHost.setCurrentTab(4);
        ListView list = shownList(menu, R.id.listView);
        // The tab-4 fragment is found by its tag, and its onAnimationEnd must open the same zoom
        // on bok/1.jpg.
        Intro4 intro = (Intro4) menu.getSupportFragmentManager().findFragmentByTag("교회소개");
        intro.onAnimationEnd(tapMenuRow(list, 0));
        ImageViewZoom zoom = follow(menu, ImageViewZoom.class);
        assertEquals(new File(pkg, "bok/1.jpg").getPath(), zoom.getIntent().getStringExtra("path"));
    }
}
