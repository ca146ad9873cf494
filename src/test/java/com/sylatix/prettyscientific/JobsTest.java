package com.sylatix.prettyscientific;

import static org.junit.Assert.assertEquals;

import android.app.Activity;


import com.sylatix.prettyscientific.calculator.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** One test for each job of both apps, driven through the real keys, menus and popups. */
public class JobsTest extends AppTest {
    public JobsTest(String name, Class<? extends Activity> app) {
        super(name, app);
    }

    @Test
    public void computesWithPrecedence() {
        screen.tap("1 + 2 × 3 =");
        assertEquals("1 + 2 × 3 = ", screen.op());
        assertEquals("7", screen.result());
    }

    @Test
    public void memoryAddsSubtractsRecallsClearsAndSurvivesRestart() {
        screen.tap("4 = M+ AC 6 = M+ AC MR");
        assertEquals("10", screen.op());
        assertEquals("M", screen.text("flagTextViewM").trim());
        screen.tap("AC 3 = M− restart AC MR");
        assertEquals("7", screen.op());
        assertEquals("M", screen.text("flagTextViewM").trim());
        screen.tap("MC");
        assertEquals(screen.activity.getString(R.string.m_cleared), ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.text("flagTextViewM").trim());
        screen.tap("AC MR");
        assertEquals("", screen.op());
    }
}
