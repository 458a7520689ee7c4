/*
 * Checks SplashActivity's three launch paths: a first launch shows the consent dialog and, after
 * agreement, counts down into MainActivity; declining finishes it without recording consent; and a
 * later launch with a stored session refreshes the token before the countdown. Dialog buttons are
 * found by their label text.
 */
package com.brarotra.juejinren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void firstLaunchAsksConsentThenCountsDownIntoMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = textOf(dialog.getWindow().getDecorView());
        assertTrue(text, text.contains("《用户协议》") && text.contains("《隐私政策》"));

        click(dialog, splash.getString(R.string.agree));
        // The jump button appears once the splash starts its countdown, so waiting for it avoids
        // advancing the clock too early.
        idleUntil(() -> splash.findViewById(R.id.sp_jump_btn).isShown());
        // Three seconds of looper time covers the countdown, after which the next activity should
        // have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void notRightNowCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog(), splash.getString(R.string.not_right_now));
        assertTrue(splash.isFinishing());
        // The default of true means the flag is either unset or still true, so the dialog would
        // show again on the next launch.
        assertTrue(SPUtils.getInstance().getBoolean("first_show_user_agree", true));
    }

    @Test
    public void laterLaunchRefreshesTokenThenCountsDown() throws Exception {
        loginAs("13800000000", "123456");
        String token = SPUtils.getInstance().getString("access_token");
        // The server trims the token it is sent and hands back the one it knows.
        SPUtils.getInstance().put("access_token", token + " ");
        // Marking consent as given skips the dialog, so the splash goes straight to its token
        // request.
        SPUtils.getInstance().put("first_show_user_agree", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> splash.findViewById(R.id.sp_jump_btn).isShown());
        // The stored token matching the original, not the padded one, shows the splash saved the
        // server's reply.
        assertEquals(token, SPUtils.getInstance().getString("access_token"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private static void click(Dialog dialog, String label) {
        // Every button with a matching label is clicked, not only the first.
        for (Button b : buttons(dialog.getWindow().getDecorView())) {
            if (b.getText().toString().equals(label)) {
                b.performClick();
            }
        }
    }

    private static java.util.List<Button> buttons(android.view.View v) {
        java.util.List<Button> list = new java.util.ArrayList<>();
        if (v instanceof Button) list.add((Button) v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) list.addAll(buttons(g.getChildAt(i)));
        }
        return list;
    }
}
