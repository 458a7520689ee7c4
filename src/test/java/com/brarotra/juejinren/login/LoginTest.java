/*
 * Drives the login screens end to end: password login reached from code login, SMS login,
 * registration, password reset, form checks on the device and server rejections. Each test types
 * into fields, taps through tap, and waits for the activity to finish or a toast to appear. Stored
 * session data is read back from SPUtils, and LoginEvent codes are collected by an EventBus
 * subscriber registered in setUp. RxJava's computation scheduler is swapped for a TestScheduler,
 * so the buttons' throttle is passed by advancing virtual time.
 */
package com.brarotra.juejinren.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brarotra.juejinren.AppTestCase;
import com.brarotra.juejinren.MainActivity;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.login.model.LoginEvent;
import com.brarotra.juejinren.network.NetHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Password login, SMS login, register and password reset against the API stand-in. */
public class LoginTest extends AppTestCase {

    /**
     * This virtual clock only moves when tap calls advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Each test instance creates its own collector, so the codes seen start empty in every test.
     */
    private final Events events = new Events();

    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(LoginEvent event) {
            // Codes are appended in the order they are posted, so tests can assert an exact
            // sequence such as a single LOGIN_SUCCESS.
            codes.add(event.code);
        }
    }

    @Before
    public void setUp() {
        // The buttons' 500 ms throttle runs on this clock, which each tap moves past.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Restores RxJava's default scheduler handlers so that later test classes run on real
        // time.
        RxJavaPlugins.reset();
    }

    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // One second is longer than the throttle window, so two taps in a row on the same button
        // are both handled.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void agree(Activity a) {
        ((CheckBox) a.findViewById(R.id.register_rule)).setChecked(true);
    }

    /** Asks for a code on the screen and types in the one the server printed. */
    private void requestCode(Activity a, int getCode, int codeField, String phone) {
        tap(a, getCode);
        // The code only exists once the server has printed it, so the test waits until smsCode
        // returns it for this phone before typing it.
        idleUntil(() -> smsCode(phone) != null);
        type(a, codeField, smsCode(phone));
    }

    private static String session() {
        return SPUtils.getInstance().getString("access_token");
    }

    @Test
    public void passwordLoginFromCodeLoginStoresSessionAndPostsLogin() {
        LoginCodeActivity codeLogin = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        tap(codeLogin, R.id.login_code_tv);
        Intent next = shadowOf(codeLogin).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The code-login screen must finish as it hands over to password login.
        assertTrue(codeLogin.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, R.id.login_phone_et, "13800000000");
        // LoginActivity uses login_code_et for the password; 123456 is the same password loginAs
        // uses for the seeded user.
        type(login, R.id.login_code_et, "123456");
        agree(login);
        tap(login, R.id.login_commit);
        // Finishing marks the login reply as handled, so SPUtils is read only after it.
        idleUntil(login::isFinishing);
        SPUtils sp = SPUtils.getInstance();
        assertFalse(session().isEmpty());
        assertEquals("1", sp.getString("user_id"));
        assertEquals("13800000000", sp.getString("phone"));
        assertEquals("测试用户", sp.getString("name"));
        assertEquals(List.of(LoginEvent.LOGIN_SUCCESS), events.codes);
    }

    @Test
    public void smsLoginWithPrintedCodeStoresSessionAndPostsLogin() {
        LoginCodeActivity login = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        type(login, R.id.login_phone_et, "13800000000");
        requestCode(login, R.id.login_by_code_get_code, R.id.login_code_et, "13800000000");
        agree(login);
        tap(login, R.id.login_commit);
        idleUntil(login::isFinishing);
        assertFalse(session().isEmpty());
        assertEquals("1", SPUtils.getInstance().getString("user_id"));
        // SMS login also stores auth_status, which is expected to be "0" for the seeded user.
        assertEquals("0", SPUtils.getInstance().getString("auth_status"));
        assertEquals(List.of(LoginEvent.LOGIN_SUCCESS), events.codes);
    }

    @Test
    public void registerCreatesAccountAndStoresItsSession() throws Exception {
        // MainActivity is built and switched to the profile tab first, so the test can check later
        // that its phone field updates.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button_profile).performClick();
        LoginCodeActivity codeLogin = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        // RegisterActivity is reached from the code-login screen's register link and built from
        // the intent that link started.
        tap(codeLogin, R.id.login_code_register);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(codeLogin).getNextStartedActivity()).setup().get();
        type(register, R.id.register_phone_et, "13900000001");
        requestCode(register, R.id.register_get_code_tv, R.id.register_code_et, "13900000001");
        type(register, R.id.register_password_tv, "abc123");
        type(register, R.id.register_confirm_password_et, "abc123");
        agree(register);
        tap(register, R.id.login_commit);
        idleUntil(register::isFinishing);
        assertFalse(session().isEmpty());
        assertEquals("13900000001", SPUtils.getInstance().getString("phone"));
        // The profile tab of the MainActivity that is already open must show the new phone without
        // being rebuilt.
        assertEquals("13900000001", ((TextView) main.findViewById(R.id.profile_phone)).getText().toString());
        // A separate password login with abc123 checks that the account was stored with the chosen
        // password.
        loginAs("13900000001", "abc123");
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_forget_tv);
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(forget, R.id.register_phone_et, "13800000000");
        requestCode(forget, R.id.register_get_code_tv, R.id.register_code_et, "13800000000");
        type(forget, R.id.register_password_tv, "newpass");
        type(forget, R.id.register_confirm_password_et, "newpass");
        tap(forget, R.id.login_commit);
        idleUntil(forget::isFinishing);
        // The toast is the only check on the reset reply before the new password is tried.
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        loginAs("13800000000", "newpass");
    }

    @Test
    public void loginAndRegisterFormsStopAtTheFirstGapAndSendNothing() {
        // The value of NetHelper.TAG is saved here and must be unchanged after all the rejected
        // submits below.
        int sent = NetHelper.TAG;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // LoginActivity checks the agreement box first, then the code, then the phone. Each tap
        // fills only the gap the previous toast named, so the order of the toasts proves the order
        // of the checks.
        tap(login, R.id.login_commit);
        assertEquals(login.getString(R.string.please_input_right_read), ShadowToast.getTextOfLatestToast());
        agree(login);
        tap(login, R.id.login_commit);
        assertEquals(login.getString(R.string.please_input_right_code_num), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_code_et, "123456");
        tap(login, R.id.login_commit);
        assertEquals(login.getString(R.string.please_input_right_phone_num), ShadowToast.getTextOfLatestToast());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each step pairs the toast a submit must show with the value typed just before it.
        // fields[i] is the field that takes the value, and 0 marks a step that types nothing. Step
        // 0 submits empty and asks for the phone, and step 1 types the phone and asks for the
        // code. Step 3 types pw1 and asks for the confirmation, step 4 types pw2 and still asks
        // for the agreement, and step 5 ticks the box and gets the mismatch.
        String[][] steps = {{"请输入手机号", null}, {"请输入验证码", "13900000002"}, {"请输入密码", "123456"},
                {"请输入确认密码", "pw1"}, {register.getString(R.string.please_input_right_read), "pw2"},
                {"两次输入不一致", null}};
        int[] fields = {0, R.id.register_phone_et, R.id.register_code_et, R.id.register_password_tv,
                R.id.register_confirm_password_et, 0};
        for (int i = 0; i < steps.length; i++) {
            if (steps[i][1] != null) type(register, fields[i], steps[i][1]);
            // The box is ticked only at the last step, so registration is shown to check the
            // agreement before it compares the two passwords.
            if (i == 5) agree(register);
            tap(register, R.id.login_commit);
            assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(sent, NetHelper.TAG);
        // None of the rejected forms stored a session token.
        assertTrue(session().isEmpty());
    }

    @Test
    public void serverRejectionsShowResultMsgAndStoreNoSession() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone_et, "13800000000");
        type(login, R.id.login_code_et, "wrong");
        agree(login);
        tap(login, R.id.login_commit);
        // With a wrong password, the server's message is expected as the toast and the activity
        // stays open.
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        LoginCodeActivity codeLogin = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        type(codeLogin, R.id.login_phone_et, "13800000000");
        requestCode(codeLogin, R.id.login_by_code_get_code, R.id.login_code_et, "13800000000");
        // Picks a code that always differs from the printed one: if the printed code is 000000,
        // 111111 is used instead.
        String wrong = smsCode("13800000000").equals("000000") ? "111111" : "000000";
        type(codeLogin, R.id.login_code_et, wrong);
        agree(codeLogin);
        tap(codeLogin, R.id.login_commit);
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(codeLogin.isFinishing());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone_et, "13800000000");
        type(register, R.id.register_code_et, "123456");
        type(register, R.id.register_password_tv, "abc123");
        type(register, R.id.register_confirm_password_et, "abc123");
        agree(register);
        tap(register, R.id.login_commit);
        // The phone belongs to the seeded user, so the expected reply is the already-registered
        // message rather than a code error.
        idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());

        assertTrue(session().isEmpty());
        // No LoginEvent was posted for any rejection, so the subscriber's list stays empty.
        assertTrue(events.codes.isEmpty());
    }
}
