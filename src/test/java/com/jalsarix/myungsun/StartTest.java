package com.jalsarix.myungsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainPage() {
        BrandNew brandNew = start(BrandNew.class);
        FirstPage2 main = follow(brandNew, FirstPage2.class);
        assertTrue(brandNew.isFinishing());
    }
}
