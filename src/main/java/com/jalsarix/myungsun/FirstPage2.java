/*
 * Lists fixed screen titles in a plain ListView, and a tap opens the class at the same index in
 * screens.
 */
package com.jalsarix.myungsun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Main page: one row per screen of the app, and a tap opens that screen.
 */
public class FirstPage2 extends AppCompatActivity {

    /**
     * Each title's position must match its class in screens; both hold 12 entries, and a new row
     * needs an entry at the same place in each.
     */
    String[] titles = {"이번주 주보", "지난 주보", "설교앱북", "사역박람회", "나라지", "아이워십",
            "국제선교신문", "신앙칼럼", "교회소개", "설교", "나의 QR코드", "푸시 보내기"};

    Class<?>[] screens = {GetNewJoobo2.class, GetNewJoobo.class, Ebook.class, ListPhotoCurl.class,
            ListPhotoCurl2.class, ListPhotoCurl3.class, ListPhotoCurl4.class, Colomn.class,
            Community.class, TabHostActivity1.class, GenerateQR.class, Frontpush.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes screens directly, so if titles were longer, a tap on an extra
                // row would throw.
                Intent intent = new Intent(FirstPage2.this, screens[position]);
                // TabHostActivity1 reads its first tab from "tabNum"; "10" is the first one
                intent.putExtra("tabNum", "10");
                startActivity(intent);
            }
        });
    }
}
