/*
 * Launches the app from its launcher intent on a simulated landscape TV screen and follows each
 * activity it opens until one opens nothing more. It then prints that last activity's class and
 * its visible texts, and draws its window into a PNG through native graphics.
 */
package com.lanvefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: launches the app as Android would, prints the settled screen, saves a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class AppRun {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        Intent next = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        Activity shown = null;
        // Each pass gives the new activity three seconds of looper and real time, so a screen that
        // forwards after loading has queued its next intent before the queue is read.
        while (next != null) {
            shown = host.start(next);
            Host.until(() -> false, 3000);
            next = host.nextStarted();
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("Activity: " + shown.getClass().getName());
        for (String text : Host.texts(root)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
        host.close();
    }
}
