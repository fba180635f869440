/*
 * Launches one activity by name in Robolectric and pumps the main looper for three seconds so its
 * requests can be answered. It then prints every visible non-empty text, depth-first, and renders
 * the window at 480x800 to a PNG under target/.
 */
package com.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn -Pstart test -Dactivity=NAME): builds one activity of com.android.app.bookmall.ui
 * as the host would, with the stand-in server and stubs/data, waits for its requests to be
 * answered, prints the texts on the screen and writes target/NAME.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivity extends BookMallTestBase {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "BookStoreActivity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("com.android.app.bookmall.ui." + name);
        // setup() runs the activity's create, start, resume and visible steps.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        long end = System.currentTimeMillis() + 3000;
        // Idles every 50 ms for the full three seconds, however early the answers arrive.
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + name + " shows:");
        print(root);
        // Exact measure specs force a 480x800 layout that matches the bitmap before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/" + name + ".png");
        // target/ must already exist, or FileOutputStream throws FileNotFoundException.
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("=== screen written to " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
