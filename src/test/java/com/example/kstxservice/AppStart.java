/*
 * Robolectric run that launches whatever activity the build declares as launcher and lets the main
 * looper work for about five seconds. It then prints every shown, non-empty text in the view tree
 * and saves a PNG of the decor view. The only assertion is that a launcher intent exists, so it
 * works as a smoke run and screen dump, not as a check of content.
 */
package com.example.kstxservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stub server, launches the app's launcher activity with the
 * real application class, prints the texts on the screen and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServerProcess.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the build", launch);
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached before the looper is run below.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // Fifty rounds of a real 100 ms sleep plus an idle of the paused main looper let
        // background threads, such as network calls, post back and have their callbacks run;
        // idling alone would not wait for them.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + main.getSimpleName() + ":");
        printTexts(root);
        // Native graphics mode makes draw produce real pixels. The bitmap takes the decor view's
        // laid-out size, and createBitmap throws if that size is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-start.png");
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, because isShown is false for every view under
        // a hidden parent.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
