/*
 * Builds an app's activity in Robolectric and drives it through labels and id names, keeping the
 * current activity in a public field for checks. A name is turned into an id, first through the
 * key-label table, then with "Btn" added if the id is not found. If the latest popup menu has an
 * item with that id, the item is picked; if not, the view is found in the topmost window that has
 * it and gets a down and up touch. The main looper is idled after every action, so posted work has
 * run before anything is read.
 */
package com.sylatix.prettyscientific;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManagerGlobal;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Drives one app as a user would: taps views by id name (or key label, e.g. "7", "×", "M+") with
 * real touch events, in the open popup window first, then in the activity; picks items of the
 * open popup menu; long-presses ("expBtn:long"); restarts the activity ("restart").
 */
public class Screen {
    /**
     * Maps key labels to button id names, e.g. "×" to "multBtn".
     */
    private static final Map<String, String> KEYS = new HashMap<>();
    static {
        String[] pairs = {"0", "zero", "1", "one", "2", "two", "3", "three", "4", "four", "5", "five", "6", "six",
                "7", "seven", "8", "eight", "9", "nine", ".", "dot", "+", "add", "−", "sub", "×", "mult", "÷", "div",
                "=", "equal", "%", "percent", "^", "power", "(", "leftPar", ")", "rightPar", "(−)", "neg",
                "x⁻¹", "inv", "√", "sqrt", "π", "pi", "AC", "ac", "DEL", "del", "M+", "mPlus", "M−", "mSub",
                "MR", "mr", "MC", "mc", "SHIFT", "shift", "DRG", "drg", "F-E", "fe", "EXP", "exp", "SET", "settings"};
        // The table lists labels and names in turns, so it is read two entries at a time.
        for (int i = 0; i < pairs.length; i += 2) {
            KEYS.put(pairs[i], pairs[i + 1] + "Btn");
        }
    }

    private final Class<? extends Activity> app;
    private ActivityController<? extends Activity> controller;
    public Activity activity;

    public Screen(Class<? extends Activity> app) {
        this.app = app;
        start();
    }

    private void start() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before the first tap.
        controller = Robolectric.buildActivity(app).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps each space-separated name in turn. */
    public Screen tap(String names) {
        // trim() keeps a leading space from producing an empty first name.
        for (String name : names.trim().split("\\s+")) {
            press(name);
        }
        return this;
    }

    public void press(String name) {
        if (name.equals("restart")) {
            // The old activity is taken through its end of life before a new one of the same class
            // is built, so only what the app keeps shows up again.
            controller.pause().stop().destroy();
            start();
            return;
        }
        boolean longPress = name.endsWith(":long");
        name = KEYS.getOrDefault(name.replace(":long", ""), name.replace(":long", ""));
        // getIdentifier gives 0 when there is no id of that name, so "sin" becomes "sinBtn".
        if (id(name) == 0) {
            name = name + "Btn";
        }
        int id = id(name);
        // The latest popup menu can still be returned after it has closed, so the item lookup
        // decides whether a menu is in use.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        if (menu != null && menu.getMenu().findItem(id) != null) {
            menu.getMenu().performIdentifierAction(id, 0);
        } else {
            View view = view(name);
            long now = SystemClock.uptimeMillis();
            // Both touch events fall on the view's centre, in the view's own coordinates.
            float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            if (longPress) {
                // Idling past the long-press timeout, while the finger is still down, lets the
                // long click run before the up event.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The view of that id name in the topmost popup window, else in the activity. */
    public View view(String name) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] roots = windows.getViewRootNames();
        // Roots are searched from the last one added, which skips the activity's own decor view,
        // so a dialog's view wins over an activity view with the same id.
        for (int i = roots.length - 1; i >= 0; i--) {
            View root = windows.getRootView(roots[i]);
            if (root != activity.getWindow().getDecorView() && root.findViewById(id(name)) != null) {
                return root.findViewById(id(name));
            }
        }
        return activity.findViewById(id(name));
    }

    public String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    public String op() {
        return text("opTextView");
    }

    public String result() {
        return text("resultTextView");
    }
}
