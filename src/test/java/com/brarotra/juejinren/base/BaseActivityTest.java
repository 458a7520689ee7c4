/*
 * Checks behaviour shared through BaseActivity on three screens: the load-error layer and its
 * retry tap, the login check before an action followed by a confirm dialog, and the call-phone
 * permission flow. MyTaskProbe replaces the real reload with a counter so a tap can be checked
 * without a request. The permission tests start ContactServiceActivity with a phone extra and
 * either grant CALL_PHONE or deliver a denial to the permission result fragment.
 */
package com.brarotra.juejinren.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brarotra.juejinren.AppTestCase;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.login.LoginCodeActivity;
import com.brarotra.juejinren.me.about.LogoutPhoneConfirmActivity;
import com.brarotra.juejinren.me.task.MyTaskActivity;
import com.brarotra.juejinren.trade.ContactServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BaseActivityTest extends AppTestCase {

    /** My tasks, counting the reloads its error layer asks for. */
    public static class MyTaskProbe extends MyTaskActivity {
        int reloads;

        @Override
        public void reloadData() {
            reloads++;
        }
    }

    @Test
    public void errorLayerShowsAndTapReloads() throws Exception {
        // Logs in first, so the screen opens as a signed-in user.
        loginAs("13800000000", "123456");
        MyTaskProbe screen = Robolectric.buildActivity(MyTaskProbe.class).setup().get();
        View list = screen.findViewById(R.id.excellent_goods_recycler_view);
        // Calls the error callback directly with a message, so no failing request is needed.
        screen.onError("网络异常");
        ViewGroup layout = screen.loadService.getLoadLayout();
        assertFalse(list.isShown());
        assertTrue(textOf(layout), textOf(layout).contains("加载失败，点击重试"));
        // Tapping the load layout's second child triggers exactly one reloadData call, which the
        // counter records.
        layout.getChildAt(1).performClick();
        assertEquals(1, screen.reloads);
    }

    @Test
    public void loginCheckConfirmDialogAndCall() throws Exception {
        LogoutPhoneConfirmActivity guest = Robolectric.buildActivity(LogoutPhoneConfirmActivity.class).setup().get();
        // Without a stored session the tap goes to the code login screen and no dialog opens.
        guest.findViewById(R.id.login_commit).performClick();
        assertEquals(LoginCodeActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        loginAs("13800000000", "123456");
        LogoutPhoneConfirmActivity user = Robolectric.buildActivity(LogoutPhoneConfirmActivity.class).setup().get();
        user.findViewById(R.id.login_commit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = textOf(dialog.getWindow().getDecorView());
        assertTrue(text, text.contains("提示") && text.contains("是否要注销？"));
        // Cancel only closes the dialog and shows no toast.
        button(dialog, user.getString(R.string.cancel)).performClick();
        assertFalse(dialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        dialog.show();
        // Confirming with no phone entered yields the phone-number prompt toast.
        button(dialog, user.getString(R.string.sure)).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactServiceActivity.class).putExtra("phone", "4000000000");
        ContactServiceActivity contact = Robolectric.buildActivity(ContactServiceActivity.class, intent).setup().get();
        contact.findViewById(R.id.contact_phone_tv).performClick();
        // The dial intent starts only after the permission check completes on the looper, so the
        // test polls for it.
        idleUntil(() -> shadowOf(contact).peekNextStartedActivity() != null);
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
    }

    @Test
    public void deniedCallAsksForTheSettingsOnlyWhenDeniedForGood() {
        // Runs once for a plain denial and once for a permanent one; when no rationale is to be
        // shown after a denial, the denial counts as permanent.
        for (boolean forGood : new boolean[]{false, true}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, !forGood);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactServiceActivity.class).putExtra("phone", "4000000000");
            ContactServiceActivity contact = Robolectric.buildActivity(ContactServiceActivity.class, intent).setup().get();
            contact.findViewById(R.id.contact_phone_tv).performClick();
            idleUntil(() -> contact.getFragmentManager().findFragmentByTag("AndPermissionResultFragment") != null);
            // Delivers a denial for CALL_PHONE to the permission library's result fragment, as the
            // system would after the user declines.
            contact.getFragmentManager().findFragmentByTag("AndPermissionResultFragment").onRequestPermissionsResult(1,
                    new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The settings prompt must appear for the permanent denial only.
            assertEquals(forGood, dialog != null && textOf(dialog.getWindow().getDecorView()).contains("请在应用里打开电话权限"));
        }
    }

    private static Button button(Dialog dialog, String label) {
        return find(dialog.getWindow().getDecorView(), label);
    }

    private static Button find(View v, String label) {
        // Searches depth-first and returns the first button with the label, or null if none
        // matches.
        if (v instanceof Button && ((Button) v).getText().toString().equals(label)) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }
}
