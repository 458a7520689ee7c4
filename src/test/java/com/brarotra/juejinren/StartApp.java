/*
 * Drives the app from launch to each main tab and saves the visible text of every window on the
 * way. It starts whatever activity the manifest marks as launcher, records the consent dialog,
 * agrees, waits for the countdown, and then opens MainActivity with the intent the splash started.
 * Each tab click is followed by settle so server replies are drawn before the text is written; any
 * dialogs left open are written and dismissed so they do not appear in the next capture.
 */
package com.brarotra.juejinren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The start: plays the host's part for a new user. Launches the manifest's launcher activity against
 * the API stand-in, agrees to the consent dialog, follows the countdown into MainActivity and opens
 * each tab, as a new user would. Each screen's shown text goes to the start.out directory (default
 * target/start).
 * Not a test: run it with `mvn -q test -Dtest=StartApp`.
 */
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class StartApp extends AppTestCase {

    /**
     * Read once per instance; a relative path resolves against the working directory.
     */
    private final File dir = new File(System.getProperty("start.out", "target/start"));

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        System.out.println("API stand-in at " + server.baseUrl());
        // Uses the manifest's launcher entry rather than a fixed class, so a changed launcher is
        // still followed; asSubclass fails if that class is not an Activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        write("1-consent", dialog.getWindow());
        click(dialog.getWindow().getDecorView(), splash.getString(R.string.agree));
        idleUntil(() -> splash.findViewById(R.id.sp_jump_btn).isShown());
        write("2-splash", splash.getWindow());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the splash's started intent, so MainActivity is built here from
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        // Each tab, then home again (its list loads when it is shown again). A dialog a tab opens is
        // written too, then closed as its close button does.
        int[] tabs = {R.id.radio_button_home, R.id.radio_button_discovery, R.id.radio_button_profile, R.id.radio_button_home};
        String[] names = {"3-home", "4-discovery", "5-me", "6-home-again"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            write(names[i], main.getWindow());
            int n = 0;
            // getShownDialogs also lists dialogs closed earlier, so only those still showing are
            // written; ++n numbers them from 1 within each tab, e.g. 5-me-dialog1.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing()) {
                    write(names[i] + "-dialog" + ++n, shown.getWindow());
                    shown.dismiss();
                }
            }
        }
    }

    private static void click(View view, String text) {
        // A matching Button is clicked and not searched further, and every matching button in the
        // tree is clicked.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Writes the window's shown text, and prints its path and the text. */
    private void write(String name, Window window) throws Exception {
        View decor = window.getDecorView();
        String text = textOf(decor);
        File txt = new File(dir, name + ".txt");
        // Files.write replaces an existing file, so each run overwrites the previous capture.
        Files.write(txt.toPath(), text.getBytes(StandardCharsets.UTF_8));
        System.out.println("== " + name + ": " + txt.getAbsolutePath() + "\n" + text);
    }
}
