/*
 * Checks the profile tab of the main screen. It covers the header through login, real-name
 * verification and logout, the message shown when loading the profile fails, and the update offer
 * that downloads a package and starts its install. openMe builds a fresh main screen and returns
 * only once the profile fragment's views exist. Stored values are read back through SPUtils to
 * confirm what each step saved.
 */
package com.brarotra.juejinren.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brarotra.juejinren.MainActivity;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ProfileFragmentTest extends MeTestCase {

    private MainActivity openMe() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button_profile).performClick();
        // The header views exist only after the tab switch has been processed.
        idleUntil(() -> main.findViewById(R.id.profile_phone) != null);
        return main;
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void headerFollowsLoginRealNameCheckAndLogout() throws Exception {
        MainActivity out = openMe();
        assertEquals("登录/注册", text(out, R.id.profile_phone));
        // Logged out, the header shows the login prompt and the logout control is hidden.
        assertEquals(View.GONE, out.findViewById(R.id.logout).getVisibility());

        loginAs("13800000000", "123456");
        // A new main screen is opened after login so the header loads for the stored user.
        MainActivity me = openMe();
        idleUntil(() -> text(me, R.id.profile_name).equals("测试用户"));
        assertEquals("13800000000", text(me, R.id.profile_phone));
        assertEquals("未认证", text(me, R.id.auth_tv));

        me.findViewById(R.id.auth_ll).performClick();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The verification dialog comes prefilled with the stored phone, so only the name and ID
        // number are typed.
        assertEquals("13800000000", ((EditText) form.findViewById(R.id.dialog_phone)).getText().toString());
        ((EditText) form.findViewById(R.id.dialog_name)).setText("张三");
        ((EditText) form.findViewById(R.id.dialog_number)).setText("11010119900307123X");
        form.findViewById(R.id.home_dialog_confirm).performClick();
        idleUntil(() -> text(me, R.id.auth_tv).equals("已认证"));
        // The verified state is also saved as auth_status "1".
        assertEquals("1", SPUtils.getInstance().getString("auth_status"));

        me.findViewById(R.id.logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(textOf(confirm.getWindow().getDecorView()).contains("是否退出登录"));
        assertTrue(clickText(confirm.getWindow().getDecorView(), "确定"));
        // The token and header are checked straight after the click with no wait, so logout clears
        // them on this same screen before the click returns.
        assertEquals("", SPUtils.getInstance().getString("access_token"));
        assertEquals("登录/注册", text(me, R.id.profile_phone));
        assertEquals(View.GONE, me.findViewById(R.id.logout).getVisibility());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_code_et)).setText("123456");
        ((CheckBox) login.findViewById(R.id.register_rule)).setChecked(true);
        login.findViewById(R.id.login_commit).performClick();
        idleUntil(login::isFinishing);
        // Logging back in on a separate login screen updates the header of the earlier main
        // screen, and the verification done above shows again.
        assertEquals("已认证", text(me, R.id.auth_tv));
    }

    @Test
    public void profileThatFailsShowsTheServersMessage() throws Exception {
        loginAs("13800000000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start-up work runs with the valid token before the token is swapped, so the profile
        // request made by the tab switch is the one that meets the rejected token.
        settle();
        SPUtils.getInstance().put("access_token", "expired-token");
        main.findViewById(R.id.radio_button_profile).performClick();
        idleUntil(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage and install permissions are granted before the screen opens so the update path
        // can reach the install step.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        openMe();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("优化任务列表"));
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新"));

        Intent[] install = new Intent[1];
        // Each poll consumes the next intent started from the application, so intents that are not
        // ACTION_VIEW are skipped until the install intent appears.
        idleUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        // The install intent carries the Android package MIME type and points at the downloaded
        // file, which must be non-empty.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("360jiedai.apk", apk.getName());
        assertTrue(apk.length() > 0);
    }
}
