package com.jalsarix.myungsun;

/**
 * ShowTest over this week's bulletin (GetNewJoobo2), ending in CurlActivity_Jumsoo_NewT2.
 */
public class ShowTest2 extends ShowTest {

    @Override
    String date() {
        return GetNewJoobo2.mostRecentDate;
    }

    @Override
    Class<?> scoreScreen() {
        return CurlActivity_Jumsoo_NewT2.class;
    }
}
