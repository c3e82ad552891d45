/*
 * Launches the app's launcher activity under Robolectric, with native graphics, the way the system
 * would from its launch intent. It then prints the visible texts of the window, reports a
 * permission the screen asked for and draws the window into a PNG. start drives every step, and
 * printTexts walks the view tree depth-first. The picture works only because setup() has already
 * taken the activity through create, start and resume and made it visible, so the decor view has a
 * real size.
 */
package com.norretro.caller.name.and.sms.annoucne;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this machine (see README): launches the launcher screen as Android would,
 * prints the texts it shows and saves a picture of it to target/home-screen.png. Not a test of the
 * default run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher entry of the manifest picks the screen. If the manifest declares none,
        // launch is null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(screen, launch).setup().get();

        View root = home.getWindow().getDecorView();
        System.out.println("Started " + screen.getSimpleName() + "; it shows:");
        printTexts(root);
        // Throws if the screen made no permission request. Only the first permission of the last
        // request is printed.
        System.out.println("and asks for the permission " + Shadows.shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // The size comes from the layout done by setup(); a zero width or height makes
        // createBitmap throw. At 4 bytes per pixel, a 480x800 root needs 1,536,000 bytes.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist.
        try (OutputStream out = new FileOutputStream("target/home-screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/home-screen.png");
    }

    private static void printTexts(View view) {
        // A hidden or gone view skips its whole subtree, so its children are not printed even if
        // they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of TextView, such as buttons, print their labels too; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in index order, so the texts come out in the order of the tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
