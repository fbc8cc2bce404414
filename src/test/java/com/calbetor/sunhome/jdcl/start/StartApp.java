/*
 * Launches the app from its package's launcher intent under Robolectric, follows up to five
 * activity starts in a row, then prints the class of the last activity and every visible non-empty
 * text in its window. run drives the hops and texts walks the view tree depth first, appending to
 * one StringBuilder.
 */
package com.calbetor.sunhome.jdcl.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.AppTestBase;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start command: runs the app from its launcher against the stand-in server and prints the screen it reaches. */
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Follow each started activity (the splash starts the main screen once its fade and delay have run).
        for (int hops = 0; intent != null && hops < 5; hops++) {
            // The intent's component names the class to build; a class that is not an Activity
            // makes asSubclass throw.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs main-looper tasks due within 2.5 s, so delayed posts such as the splash timer
            // fire before the started intent is read.
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            settle(1500);
            // Null when nothing was started, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(activity);
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void texts(View v, StringBuilder out) {
        // Returning here skips the whole subtree, since no child of a hidden view can be shown.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
