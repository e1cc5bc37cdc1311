/*
 * Gives Splash's tab screen this week's bulletin title and tabs, and adds an options menu that
 * opens either the sermon app book or the sermon quiz.
 */
package com.jalsarix.myungsun;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * This week's bulletin (GetNewJoobo2.mostRecentDate): the tabs of Splash for this week's folder,
 * and menu items for its sermon book and its quiz.
 */
public class FirstMenu2 extends Splash {

    /**
     * The title comes from GetNewJoobo2.mostRecentName, and the tabs are added in the order shown.
     */
    @Override
    void addTabs() {
        setTitle(GetNewJoobo2.mostRecentName);
        addTab("주보", ImageMenu_2.class);
        addTab("교회소식", Image_church_2.class);
        addTab("구역소식", Image_guyeok_2.class);
        addTab("설교앱북", Tab33_2.class);
        addTab("교회소개", Intro4.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "설교앱북");
        menu.add(0, 2, 0, "설교퀴즈");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 opens the book with mp_50 "sermon"; any other item, here only id 2, opens the
        // quiz with its extras as text.
        if (item.getItemId() == 1) {
            Intent intent = new Intent(this, CurlActivity_Orgbook12.class);
            intent.putExtra("mp_50", "sermon");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ShowTest2.class);
            intent.putExtra("number", "1");
            intent.putExtra("mp49", "0");
            intent.putExtra("name", "설교퀴즈");
            startActivity(intent);
        }
        return true;
    }
}
