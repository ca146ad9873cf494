/*
 * Starts the app named by the app property, taps the names in the taps property one at a time, and
 * prints the screen after each. It then draws the decor view into a bitmap, which needs the native
 * graphics mode, and saves it as a PNG in target.
 */
package com.sylatix.prettyscientific;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of either app (not a test): mvn test -Dtest=Start -Dapp=calculator|freecalculator
 * -Dtaps="7 × 6 =". Prints the screen after each tap and writes target/&lt;app&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        String app = System.getProperty("app", "calculator");
        Screen screen = new Screen(Class.forName("com.sylatix.prettyscientific." + app + ".MainActivity")
                .asSubclass(android.app.Activity.class));
        print("start", screen);
        // An empty or blank taps property splits into one empty name, which the check skips.
        for (String name : System.getProperty("taps", "").trim().split("\\s+")) {
            if (!name.isEmpty()) {
                screen.press(name);
                print(name, screen);
            }
        }
        View root = screen.activity.getWindow().getDecorView();
        // The bitmap matches the laid-out decor view in size, so the whole window is saved.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + app + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/" + app + ".png");
    }

    private static void print(String tap, Screen screen) {
        // The tap name is padded to 12 columns so the fields line up.
        System.out.printf("%-12s op=[%s] result=[%s] M=[%s] DRG=[%s]%n", tap, screen.op(), screen.result(),
                screen.text("flagTextViewM"), screen.text("flagTextViewDRG"));
    }
}
