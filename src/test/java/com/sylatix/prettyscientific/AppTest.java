package com.sylatix.prettyscientific;

import android.app.Activity;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/** Runs each test of a subclass on both apps, each started as the README's start does. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public abstract class AppTest {
    @Parameters(name = "{0}")
    public static Collection<Object[]> apps() {
        return Arrays.asList(new Object[][] {
                {"calculator", com.sylatix.prettyscientific.calculator.MainActivity.class},
                {"freecalculator", com.sylatix.prettyscientific.freecalculator.MainActivity.class}});
    }

    private final Class<? extends Activity> app;
    protected Screen screen;

    protected AppTest(String name, Class<? extends Activity> app) {
        this.app = app;
    }

    @Before
    public void start() {
        screen = new Screen(app);
    }

    /** Taps the keys, then gives the expression. */
    protected String op(String keys) {
        return screen.tap(keys).op();
    }

    /** Taps the keys, then gives the result. */
    protected String result(String keys) {
        return screen.tap(keys).result();
    }
}
