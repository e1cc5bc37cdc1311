/*
 * Robolectric tests of the weekly bulletin screens. They cover downloading and unpacking this
 * week's archive, falling back to the newest saved folder when offline, the tabs and rows of a
 * saved bulletin, and the quiz and score flow down to the score post. Each test drives activities
 * with the shared AppTest helpers: start launches one, and follow or await picks up the activity
 * it opened. The checks look at files under pkg, toasts, and the server's request counts and log.
 * savedBulletinRows and tap are shared by the row tests. The static mostRecentDate fields of
 * GetNewJoobo and GetNewJoobo2 outlive a test, so the tests that depend on them assign them first.
 */
package com.jalsarix.myungsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class BulletinTest extends AppTest {
    /**
     * Folder and archive name of the bulletin the tests expect as this week's; file paths and the
     * title "12월 14일 주보" are checked against it.
     */
    static final String DATE = "20261214";

    /**
     * Passes only when the activity's R.id.image view holds a drawable, that is, a bulletin page
     * picture was set.
     */
    static void assertImageShown(Activity activity) {
        assertNotNull(((ImageView) activity.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void thisWeeksBulletinDownloadsOnceAndShowsItsTabs() throws Exception {
        // Request count for the archive taken before launch, so the later comparison shows a fetch
        // happened in this test.
        long before = requests("/church/curl/" + DATE + ".zip");
        FirstMenu2 menu = await(start(GetNewJoobo2.class), FirstMenu2.class);
        assertEquals("12월 14일 주보", menu.getTitle());
        assertTrue(new File(pkg, DATE + "/image/quiz/1.jpg").exists());
        // After unpacking, only the extracted folder remains; the zip itself must be gone.
        assertFalse(new File(pkg, DATE + ".zip").exists());
        assertTrue(requests("/church/curl/" + DATE + ".zip") > before);
        // Five tabs on the downloaded bulletin's screen, against four on the saved-bulletin screen
        // Splash that savedBulletinRows checks.
        assertEquals(5, menu.tabHost.getTabWidget().getTabCount());
        // Only the first three tabs are checked for a page picture; waitUntil with an always-true
        // condition is used as a pause before each check.
        for (int tab = 0; tab < 3; tab++) {
            menu.tabHost.setCurrentTab(tab);
            waitUntil(() -> true);
            assertImageShown(menu);
        }

        // Second launch in the same week: the count must not change, so the unpacked folder is
        // reused without fetching again.
        long afterFirst = requests("/church/curl/" + DATE + ".zip");
        await(start(GetNewJoobo2.class), FirstMenu2.class);
        assertEquals(afterFirst, requests("/church/curl/" + DATE + ".zip"));
    }

    @Test
    public void failedBulletinDownloadIsFetchedAgainNextTime() throws Exception {
        // file_url is a private static field of GetNewJoobo2; it is pointed at failing addresses
        // and restored in finally so later launches use the served address again.
        Field from = GetNewJoobo2.class.getDeclaredField("file_url");
        from.setAccessible(true);
        String served = (String) from.get(null);
        try {
            // the archive missing on the server, then one that is no zip (the server ignores the query)
            for (String url : new String[]{"https://appbook.example/church/none/", "https://appbook.example/church/push.php?"}) {
                from.set(null, url);
                GetNewJoobo2 week = start(GetNewJoobo2.class);
                // A failed download must end with the activity finishing, no next activity, the
                // network toast and no DATE folder left behind.
                waitUntil(week::isFinishing);
                assertNull(shadowOf(week).getNextStartedActivity());
                assertEquals("다운로드에 실패했습니다. 네트워크 상태를 확인해주세요.", ShadowToast.getTextOfLatestToast());
                assertFalse(new File(pkg, DATE).exists());
            }
        } finally {
            from.set(null, served);
        }
        // With the address restored, the next launch downloads and shows the bulletin, so neither
        // failure blocks a retry.
        assertImageShown(await(start(GetNewJoobo2.class), FirstMenu2.class));
    }

    @Test
    public void noSavedBulletinShowsMessageInsteadOfCrashing() {
        // pkg holds only bok
        GetNewJoobo saved = start(GetNewJoobo.class);
        assertTrue(saved.isFinishing());
        assertNull(shadowOf(saved).getNextStartedActivity());
        assertEquals("저장된 주보가 없습니다.", ShadowToast.getTextOfLatestToast());

        // offline first launch: the app's folder does not exist yet
        assertTrue(pkg.renameTo(new File(pkg.getParentFile(), "moved")));
        // With the folder gone and no active network, GetNewJoobo2 has nothing to download or open
        // and must just finish.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GetNewJoobo2 week = start(GetNewJoobo2.class);
        assertTrue(week.isFinishing());
        assertNull(shadowOf(week).getNextStartedActivity());
    }

    @Test
    public void offlineBulletinIsTheNewestSavedOne() throws Exception {
        // Two saved weeks plus a book1 folder: the title shows 20261207, the later date, so the
        // newest bulletin is picked and book1 is not taken for one.
        placeBulletin("20261130");
        placeBulletin("20261207");
        new File(pkg, "book1").mkdirs();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FirstMenu2 menu = follow(start(GetNewJoobo2.class), FirstMenu2.class);
        assertEquals("12월 07일 주보", menu.getTitle());
        assertImageShown(menu);
    }

    @Test
    public void thisWeeksSermonBookAndQuiz() throws Exception {
        placeBulletin(DATE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FirstMenu2 menu = follow(start(GetNewJoobo2.class), FirstMenu2.class);

        // Menu item 1 leads through CurlActivity_Orgbook12 to CurlActivity_Menu2, whose page
        // counter reads 0/2 and which offers seven tools.
        shadowOf(menu).clickMenuItem(1);
        CurlActivity_Menu2 reader = follow(follow(menu, CurlActivity_Orgbook12.class), CurlActivity_Menu2.class);
        assertEquals("0/2", ((TextView) reader.findViewById(R.id.txt1)).getText().toString());
        assertEquals(7, reader.tools().length);

        // Menu item 2 opens the quiz; answering O, X, O must give 100% and leave "0" in read.txt.
        shadowOf(menu).clickMenuItem(2);
        ShowTest2 quiz = follow(menu, ShowTest2.class);
        answer(quiz, "O", "X", "O");
        CurlActivity_Jumsoo_NewT2 score = follow(quiz, CurlActivity_Jumsoo_NewT2.class);
        assertEquals("100%", ((TextView) score.findViewById(R.id.score)).getText().toString());
        assertEquals("0", read(new File(pkg, DATE + "/image/quiz/read.txt")));
    }

    @Test
    public void sermonBookClosesWhenStorageIsNotMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertTrue(start(CurlActivity_Orgbook12.class, "mp_50", "sermon").isFinishing());
    }

    /** The saved bulletin's last tab, List_1, with its rows laid out. */
    RecyclerView savedBulletinRows() throws Exception {
        // Places this week's bulletin and opens it through GetNewJoobo, which leads to Splash, the
        // four-tab saved-bulletin screen.
        placeBulletin(DATE);
        Splash splash = follow(start(GetNewJoobo.class), Splash.class);
        assertEquals("12월 14일 주보", splash.getTitle());
        assertEquals(4, splash.tabHost.getTabWidget().getTabCount());
        assertImageShown(splash);
        // Tab 3 hosts the RecyclerView; the wait lasts until three children are laid out, because
        // tap reads rows by child index.
        splash.tabHost.setCurrentTab(3);
        waitUntil(() -> splash.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) splash.findViewById(R.id.recycler_view)).getChildCount() == 3);
        return (RecyclerView) splash.findViewById(R.id.recycler_view);
    }

    static Activity tap(RecyclerView rows, int position) {
        View row = rows.getChildAt(position);
        // Centre of the row in the RecyclerView's coordinates, since getLeft and getTop are
        // relative to the parent; a row at left 0 with width 480 gives x = 240.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event, then an up 50 ms later at the same point, goes through the RecyclerView's
        // own touch handling rather than calling a listener directly.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return (Activity) rows.getContext();
    }

    @Test
    public void savedBulletinRowsOpenSermonAndVideo() throws Exception {
        RecyclerView rows = savedBulletinRows();
        assertEquals("지난주\u00A0설교앱북", ((TextView) rows.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());

        Activity splash = tap(rows, 0);
        CurlActivity_Menu reader = follow(follow(splash, CurlActivity_Orgbook1.class), CurlActivity_Menu.class);
        assertEquals("0/2", ((TextView) reader.findViewById(R.id.txt1)).getText().toString());

        // Row 2 opens the video screen; the first child of its content view is the WebView, and
        // the last URL it loaded must be the embed address.
        tap(rows, 2);
        NewYoutubeActivity video = follow(splash, NewYoutubeActivity.class);
        WebView web = (WebView) ((android.view.ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/M7lc1UVf-VE", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * For each answer the question picture must be shown before O or X is pressed; after the last
     * answer the quiz must be finishing.
     */
    static void answer(ShowTest quiz, String... answers) {
        for (String answer : answers) {
            assertNotNull(((ImageView) quiz.findViewById(R.id.quiz_image)).getDrawable());
            quiz.findViewById(answer.equals("O") ? R.id.btn_o : R.id.btn_x).performClick();
        }
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void quizAllRightPassesAndSendsResult() throws Exception {
        Activity splash = tap(savedBulletinRows(), 1);
        ShowTest quiz = follow(splash, ShowTest.class);
        answer(quiz, "O", "X", "O");
        // The answers leave 2.aaa in the quiz folder.
        assertTrue(new File(pkg, DATE + "/image/quiz/2.aaa").exists());

        CurlActivity_Jumsoo_NewT score = follow(quiz, CurlActivity_Jumsoo_NewT.class);
        assertEquals("100%", ((TextView) score.findViewById(R.id.score)).getText().toString());
        assertEquals("0", read(new File(pkg, DATE + "/image/quiz/read.txt")));
        score.findViewById(R.id.sendScore).performClick();
        AskToSend ask = follow(score, AskToSend.class);
        // Log size taken before sending, so sent holds only the entries from this tap.
        int before = serverLog().size();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(ask::isFinishing);
        assertEquals("전송되었습니다.", ShadowToast.getTextOfLatestToast());
        List<String> sent = serverLog().subList(before, serverLog().size());
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("POST appbook.example /church/quiz/score.php name="));
        // The post ends with the date, a score of 3 out of counter 3, and the phone number
        // 01012345678, the same number the QR test reads.
        assertTrue(sent.get(0), sent.get(0).endsWith("&date=20261214&score=3&counter=3&phone=01012345678"));
    }

    @Test
    public void quizBelowTheMarkHidesSendAndRetryStartsAgain() throws Exception {
        ShowTest quiz = follow(tap(savedBulletinRows(), 1), ShowTest.class);
        // O, O, X gets one of three right, so 33%, and sendScore is hidden.
        answer(quiz, "O", "O", "X");
        CurlActivity_Jumsoo_NewT score = follow(quiz, CurlActivity_Jumsoo_NewT.class);
        assertEquals("33%", ((TextView) score.findViewById(R.id.score)).getText().toString());
        assertEquals(View.GONE, score.findViewById(R.id.sendScore).getVisibility());

        // Retry removes the saved answer 1.aaa and starts the quiz again at number 1.
        score.findViewById(R.id.retry).performClick();
        assertFalse(new File(pkg, DATE + "/image/quiz/1.aaa").exists());
        ShowTest again = follow(score, ShowTest.class);
        assertEquals("1", again.getIntent().getStringExtra("number"));
        assertEquals("설교퀴즈 1번", ((TextView) again.findViewById(R.id.question)).getText().toString());
    }

    @Test
    public void scoreScreensWithoutAQuizFolderShowZero() {
        // With both static dates cleared there is no quiz folder to read, and both score screens
        // must show 0% instead of failing.
        GetNewJoobo.mostRecentDate = null;
        GetNewJoobo2.mostRecentDate = null;
        assertEquals("0%", ((TextView) start(CurlActivity_Jumsoo_NewT.class, "mp49", "0", "counter", "3", "name", "설교퀴즈")
                .findViewById(R.id.score)).getText().toString());
        assertEquals("0%", ((TextView) start(CurlActivity_Jumsoo_NewT2.class, "mp49", "0", "counter", "3", "name", "설교퀴즈")
                .findViewById(R.id.score)).getText().toString());
    }

    @Test
    public void sermonTabsStartAtFirstWithAmberTitle() throws Exception {
        placeBulletin(DATE);
        // TabHostActivity1 finds its quiz through GetNewJoobo.mostRecentDate, so the test sets
        // that date directly.
        GetNewJoobo.mostRecentDate = DATE;
        TabHostActivity1 tabs = start(TabHostActivity1.class, "tabNum", "10");
        assertEquals(5, tabs.tabHost.getTabWidget().getTabCount());
        assertEquals(0, tabs.tabHost.getCurrentTab());
        for (int i = 0; i < 5; i++) {
            TextView title = (TextView) tabs.tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            // Only the selected first tab has the amber title #ffc107; the other tabs' titles are
            // white.
            assertEquals(i == 0 ? Color.parseColor("#ffc107") : Color.WHITE, title.getCurrentTextColor());
        }
        // The TabActivities shadow in RealTabHost keeps the activity it started, so
        // getCurrentActivity returns the ShowTest shown in tab 0.
        ShowTest quiz = (ShowTest) tabs.getLocalActivityManager().getCurrentActivity();
        assertEquals("설교퀴즈 1번", ((TextView) quiz.findViewById(R.id.question)).getText().toString());

        // With the date cleared, the quiz shows the no-quiz text and hides the O button.
        GetNewJoobo.mostRecentDate = null;
        quiz = (ShowTest) start(TabHostActivity1.class, "tabNum", "10").getLocalActivityManager().getCurrentActivity();
        assertEquals("설교퀴즈가 없습니다.", ((TextView) quiz.findViewById(R.id.question)).getText().toString());
        assertEquals(View.GONE, quiz.findViewById(R.id.btn_o).getVisibility());
    }
}
