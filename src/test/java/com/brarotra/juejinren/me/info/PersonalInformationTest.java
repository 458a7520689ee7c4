/*
 * Runs the personal information screen, logged in as the test user, and the nickname and password
 * screens it starts. The computation scheduler is replaced by a TestScheduler before the screen is
 * built. tap then moves that clock a second past each click so throttled buttons accept the next
 * one. The nickname screen's result is passed back to the info screen by hand with receiveResult.
 */
package com.brarotra.juejinren.me.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brarotra.juejinren.AppTestCase;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.network.NetHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The personal information screen and the nickname and password screens it opens. */
public class PersonalInformationTest extends AppTestCase {

    private final TestScheduler clock = new TestScheduler();
    private PersonalInformationActivity info;

    @Before
    public void openInfo() throws Exception {
        // The buttons' 500 ms throttle runs on this clock, which each tap moves past.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        loginAs("13800000000", "123456");
        // The screen is built after the handler is installed, so the throttles it sets up use the
        // test clock.
        info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so later tests do not run on this test clock.
        RxJavaPlugins.reset();
    }

    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // One second is past the 500 ms throttle, so the next tap is not swallowed.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private ChangePasswordActivity openChangePassword() {
        tap(info, R.id.info_change_password_ll);
        return Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsStoredNameAndPhone() {
        // The name and phone come from the login done in setup.
        assertEquals("测试用户", text(info, R.id.info_nickname_tv));
        assertEquals("13800000000", text(info, R.id.info_phone_tv));
    }

    @Test
    public void nicknameChangeIsSavedAndShownOnReturn() throws Exception {
        tap(info, R.id.info_nickname_tv);
        // The nickname screen is started for a result, so its request intent is kept for handing
        // the result back.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        ChangeNicknamActivity nick = Robolectric.buildActivity(ChangeNicknamActivity.class, request.intent).setup().get();
        type(nick, R.id.change_nickname_et, "小王");
        tap(nick, R.id.login_commit);
        idleUntil(nick::isFinishing);
        assertEquals(101, shadowOf(nick).getResultCode());
        // Robolectric does not deliver the result itself; receiveResult passes the nickname
        // screen's code and data to the info screen.
        shadowOf(info).receiveResult(request.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("小王", text(info, R.id.info_nickname_tv));
        assertEquals("小王", SPUtils.getInstance().getString("name"));
        loginAs("13800000000", "123456");
        // The name still reads as changed after a fresh login, so it was saved beyond the local
        // store.
        assertEquals("小王", SPUtils.getInstance().getString("name"));
    }

    @Test
    public void passwordIsChangedWithSmsCode() throws Exception {
        ChangePasswordActivity change = openChangePassword();
        type(change, R.id.register_phone_et, "13800000000");
        tap(change, R.id.register_get_code_tv);
        idleUntil(() -> smsCode("13800000000") != null);
        type(change, R.id.register_code_et, smsCode("13800000000"));
        type(change, R.id.register_password_tv, "654321");
        type(change, R.id.register_confirm_password_et, "654321");
        tap(change, R.id.login_commit);
        idleUntil(change::isFinishing);
        // The expected success text ends in a space and is matched exactly.
        assertEquals("修改密码成功 ", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password is the last step of the check.
        loginAs("13800000000", "654321");
    }

    @Test
    public void changePasswordFormStopsAtTheFirstGapAndSendsNothing() {
        ChangePasswordActivity change = openChangePassword();
        // NetHelper.TAG is read before any tap and compared at the end; the test takes an
        // unchanged value to mean that no request was sent.
        int sent = NetHelper.TAG;
        String[] toasts = {"请输入手机号", "请输入验证码", "请输入密码", "请输入确认密码", "两次输入不一致"};
        int[] fields = {R.id.register_phone_et, R.id.register_code_et, R.id.register_password_tv,
                R.id.register_confirm_password_et};
        String[] values = {"13800000000", "123456", "pw1", "pw2"};
        // Five taps meet four fields: after each toast the field it names is filled. On the fifth
        // tap pw1 meets pw2, which gives the mismatch message.
        for (int i = 0; i < toasts.length; i++) {
            tap(change, R.id.login_commit);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) type(change, fields[i], values[i]);
        }
        assertEquals(sent, NetHelper.TAG);
        // The screen stays open after every rejected tap.
        assertTrue(!change.isFinishing());
    }
}
