package com.sylatix.prettyscientific;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Arrays;
import java.util.Collection;

import com.sylatix.prettyscientific.calculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowToast;

/** The jobs of both apps, each started as the README's start does and driven through its keys. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class JobsTest {
    @Parameters(name = "{0}")
    public static Collection<Object[]> apps() {
        return Arrays.asList(new Object[][] {
                {"calculator", com.sylatix.prettyscientific.calculator.MainActivity.class},
                {"freecalculator", com.sylatix.prettyscientific.freecalculator.MainActivity.class}});
    }

    private final Class<? extends Activity> app;
    private Screen screen;

    public JobsTest(String name, Class<? extends Activity> app) {
        this.app = app;
    }

    @Before
    public void start() {
        screen = new Screen(app);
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
