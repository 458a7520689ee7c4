/*
 * Drives the me-area information screens through Robolectric: follow-us, common problems, about-us
 * with its rules and cancellation links, and account cancellation against the test server. Each
 * test opens a screen from the me tab through openFromMe or builds it directly. It then builds the
 * next screen from the intent the previous one started, read with next. Waits go through idleUntil
 * because loading runs asynchronously, and the cancellation tests log in first because they check
 * the stored access token afterwards.
 */
package com.brarotra.juejinren.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brarotra.juejinren.MainActivity;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.CommonWebActivity;
import com.brarotra.juejinren.me.about.AboutUsActivity;
import com.brarotra.juejinren.me.about.CommonProblemActivity;
import com.brarotra.juejinren.me.about.CommonProblemDetailActivity;
import com.brarotra.juejinren.me.about.FollowUsActivity;
import com.brarotra.juejinren.me.about.LogoutConfirmActivity;
import com.brarotra.juejinren.me.about.LogoutPhoneConfirmActivity;
import com.brarotra.juejinren.me.about.RulesActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutTest extends MeTestCase {

    /**
     * Robolectric hands out each started intent once, so a call consumes it and the following call
     * returns the intent started after it.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void followUsShowsTheServiceAccountAndCode() throws Exception {
        // The generic result is cast at this assignment, so the test fails with a
        // ClassCastException if the row starts a different screen.
        FollowUsActivity screen = openFromMe(R.id.logout_ll);
        ImageView qr = screen.findViewById(R.id.follow_us_qr);
        // The drawable shown before loading is kept so the second wait can tell when the image
        // view has been given a different one.
        Drawable placeholder = qr.getDrawable();
        idleUntil(() -> ((TextView) screen.findViewById(R.id.follow_us_wx)).getText().toString().equals("微信号：kefu_helper"));
        idleUntil(() -> qr.getDrawable() != placeholder);
    }

    @Test
    public void commonProblemsListOpensTheAnswer() throws Exception {
        CommonProblemActivity screen = openFromMe(R.id.feedback_ll);
        ViewGroup list = screen.findViewById(R.id.excellent_goods_recycler_view);
        // Four rows are expected from the server's data; the click on index 1 opens the second
        // entry, whose title and text are checked on the detail screen.
        idleUntil(() -> list.getChildCount() == 4);
        list.getChildAt(1).performClick();
        CommonProblemDetailActivity detail = Robolectric.buildActivity(CommonProblemDetailActivity.class, next(screen)).setup().get();
        assertTrue(textOf(detail.getWindow().getDecorView()).contains("为什么要实名认证？"));
        assertEquals("实名认证用于保障用户和企业双方的权益。",
                ((TextView) detail.findViewById(R.id.common_problem_detail_content)).getText().toString());
    }

    @Test
    public void aboutUsShowsTheTextAndOpensRulesAndCancellation() throws Exception {
        loginAs("13800000000", "123456");
        AboutUsActivity about = openFromMe(R.id.profile_about_us_ll);
        idleUntil(() -> ((TextView) about.findViewById(R.id.about_us_content)).getText().toString().contains("连接企业与求职者"));
        about.findViewById(R.id.about_us_logout).performClick();
        // Only the target class is checked and the confirm screen is not built; this call also
        // removes its intent, so the rules screen's intent is the one read next.
        assertEquals(LogoutConfirmActivity.class.getName(), next(about).getComponent().getClassName());
        about.findViewById(R.id.about_us_rules).performClick();
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class, next(about)).setup().get();
        rules.findViewById(R.id.rules_gov).performClick();
        Intent web = next(rules);
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://service.example/#/privacy", web.getStringExtra("url"));
    }

    @Test
    public void cancellationThatCannotReachTheServerSaysSo() throws Exception {
        loginAs("13800000000", "123456");
        LogoutPhoneConfirmActivity phone = Robolectric.buildActivity(LogoutPhoneConfirmActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.login_phone_et)).setText("13800000000");
        ((EditText) phone.findViewById(R.id.login_code_et)).setText("123456");
        // Requests go to port 1 on the loopback address, so the cancellation request fails to
        // connect.
        System.setProperty("api.base", "http://127.0.0.1:1");
        phone.findViewById(R.id.login_commit).performClick();
        // The network error is only awaited after the confirm button in the dialog has been
        // clicked.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        idleUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        // A failed request must leave the screen open and the stored token in place.
        assertFalse(phone.isFinishing());
        assertFalse(SPUtils.getInstance().getString("access_token").isEmpty());
    }

    @Test
    public void cancellingTheAccountClearsTheSession() throws Exception {
        loginAs("13800000000", "123456");
        // The main screen is opened before cancelling so that this same instance can be checked
        // afterwards for a reset profile header.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button_profile).performClick();
        idleUntil(() -> main.findViewById(R.id.profile_name) != null
                && ((TextView) main.findViewById(R.id.profile_name)).getText().toString().equals("测试用户"));

        LogoutConfirmActivity confirm = Robolectric.buildActivity(LogoutConfirmActivity.class).setup().get();
        // The stored phone is shown with its middle four digits masked: 13800000000 becomes
        // 138****0000.
        assertEquals("将138****0000所绑定的账号注销",
                ((TextView) confirm.findViewById(R.id.logout_confirm_phone)).getText().toString());
        confirm.findViewById(R.id.login_commit).performClick();
        LogoutPhoneConfirmActivity phone = Robolectric.buildActivity(LogoutPhoneConfirmActivity.class, next(confirm)).setup().get();
        ((EditText) phone.findViewById(R.id.login_phone_et)).setText("13800000000");
        phone.findViewById(R.id.login_by_code_get_code).performClick();
        // The code is read from the test server once it has issued one, then typed in as a user
        // would.
        idleUntil(() -> smsCode("13800000000") != null);
        ((EditText) phone.findViewById(R.id.login_code_et)).setText(smsCode("13800000000"));
        phone.findViewById(R.id.login_commit).performClick();
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否要注销？"));
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The phone screen finishing marks a completed cancellation; the toast, the cleared token
        // and the reset header on the earlier main screen are checked after it.
        idleUntil(phone::isFinishing);

        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getInstance().getString("access_token"));
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.profile_phone)).getText().toString());
        assertEquals("", ((TextView) main.findViewById(R.id.profile_name)).getText().toString());
        // A fresh API login must fail because the account no longer exists.
        JSONObject login = api("/api/userInfo/login", new JSONObject().put("phone", "13800000000").put("password", "123456"));
        assertEquals("该手机号未注册", login.getString("result_msg"));
    }
}
