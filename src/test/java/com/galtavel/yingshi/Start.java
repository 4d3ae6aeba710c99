/*
 * Opens the main activity in Robolectric on a 360x640 dp xhdpi screen with native drawing, runs
 * the main looper for five seconds, then prints the text of every non-empty TextView shown and
 * saves the whole window as a PNG.
 */
package com.galtavel.yingshi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtavel.yingshi.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the launcher activity with the real MyApp (the server stand-in is started by
 * ServerListener), prints the texts shown and writes target/start.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // give the first calls to the server time to answer
        long end = System.currentTimeMillis() + 5000;
        // Idling in 50 ms steps of real time, rather than once, lets work posted to the main
        // looper from other threads run as it arrives within the five seconds.
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== Texts on the first screen:");
        printTexts(root);
        // The bitmap takes the decor view's laid-out pixel size; at xhdpi a full 360x640 dp window
        // is 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== Wrote target/start.png");
    }

    private static void printTexts(View view) {
        // A view that is not visible cuts off its whole subtree, so text under a hidden container
        // is skipped even where the child itself is visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
