package com.alvivex.itis.ui;

import static org.junit.Assert.assertTrue;

import com.alvivex.itis.AppTest;

import org.junit.Test;

public class SplashRoutingTest extends AppTest {

    @Test
    public void startEndsOnMainScreenWithBrowseTabs() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Live TV") && shown.contains("Movies") && shown.contains("Series"));
    }
}
