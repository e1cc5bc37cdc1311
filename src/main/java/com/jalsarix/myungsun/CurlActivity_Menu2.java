package com.jalsarix.myungsun;

import android.os.Bundle;

import java.io.File;

/**
 * The reader over this week's bulletin book, GetNewJoobo2.mostRecentDate/image/MP50. Its pages
 * have no My Book and no download, so those tools are left out.
 */
public class CurlActivity_Menu2 extends CurlActivity_Menu {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The reader and its tools' screens find the pages in BOOK/MP50
        getIntent().putExtra("book", GetNewJoobo2.mostRecentDate + File.separator + "image");
        super.onCreate(savedInstanceState);
    }

    @Override
    String[] tools() {
        return new String[]{"페이지 이동", "메모", "책갈피 추가", "책갈피 목록", "책갈피 삭제", "확대 보기", "이어 읽기"};
    }
}
