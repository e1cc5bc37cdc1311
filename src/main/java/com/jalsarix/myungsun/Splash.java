/*
 * Shows a screen titled with GetNewJoobo.mostRecentName whose four tabs each host one fragment
 * class; onCreate binds the FragmentTabHost to the realtabcontent container, and only after that
 * does addTabs add the tabs.
 */
package com.jalsarix.myungsun;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;

/**
 * The bulletin saved on the device (GetNewJoobo.mostRecentDate), one tab per part.
 */
public class Splash extends AppCompatActivity {
    FragmentTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tabs);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to come before any addTab call, since the tab host needs the fragment manager
        // and the content container to place each tab's fragment.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        addTabs();
    }

    void addTabs() {
        setTitle(GetNewJoobo.mostRecentName);
        addTab("주보", ImageMenu.class);
        addTab("교회소식", Image_church.class);
        addTab("구역소식", Image_guyeok.class);
        addTab("지난주 설교", List_1.class);
    }

    void addTab(String title, Class<? extends Fragment> fragment) {
        tabHost.addTab(tabHost.newTabSpec(title).setIndicator(title), fragment, null);
    }
}
