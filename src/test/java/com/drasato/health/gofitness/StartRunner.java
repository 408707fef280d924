/*
 * Starts a local StubServer from the stubs data directory and stores its URL as the service_url
 * preference before any screen exists. The launcher activity is resolved from the manifest's
 * MAIN/LAUNCHER entry rather than named in code. The run then advances the main-looper clock past
 * the splash, builds whatever screen the splash started, and accepts an alert dialog if one is
 * showing. Visible texts are printed before and after drawing, and the server is stopped in
 * finally even when a step throws.
 */
package com.drasato.health.gofitness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * The app's start in its host: runs the launcher activity under Robolectric with the stand-in
 * server, follows the splash to the home screen, prints what the screen shows and saves a picture
 * of it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        // Port 0 is passed; the address the app must use is read back through url().
        StubServer server = StubServer.start(new File("stubs/server/data"), 0);
        try {
            // commit writes synchronously, so the URL is stored before the first screen is
            // created.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putString("service_url", server.url()).commit();

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0).get(0);
            Activity splash = Robolectric.buildActivity(
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
            System.out.println("Launcher activity: " + info.activityInfo.name);
            printTexts(splash.getWindow().getDecorView());

            // The splash waits 2 s, then plays its animation and opens the home screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // After 4 simulated seconds the splash must have started its next screen; that intent
            // is used to build it.
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity home = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Two more simulated seconds let the home screen's posted work run before its state is
            // printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("Splash finished: " + splash.isFinishing());
            System.out.println("Resumed screen: " + home.getClass().getName());

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // A dialog is answered only while it is still showing; otherwise the run goes straight
            // to drawing.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog: " + shadowOf(dialog).getTitle());
                printTexts(dialog.getWindow().getDecorView());
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("(declaration accepted)");
            }
            // Drawing also ends the workspace's scroll to the main page, so texts are read after.
            View root = home.getWindow().getDecorView();
            new File("target").mkdirs();
            // The bitmap takes the decor view's laid-out size; createBitmap rejects a width or
            // height of zero.
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            printTexts(root);
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                // PNG is lossless, so the quality value of 100 has no effect.
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/home.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View v) {
        // A hidden view is skipped together with its whole subtree.
        if (!v.isShown()) return;
        // A text view is printed only when part of it is on screen and its text is not empty.
        if (v instanceof TextView && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) System.out.println("  text: " + t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }
}
